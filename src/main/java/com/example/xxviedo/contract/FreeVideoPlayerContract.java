package com.example.xxviedo.contract;

import com.example.xxviedo.bean.TeacherDataBean;
import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;

/**
 * Free video player: the view plays the address the presenter gets from freevideo/getFreeVideoByVid
 * and shows the teacher card; the presenter keeps the progress of each video (by vid).
 */
public class FreeVideoPlayerContract {
    public interface IView extends BaseIView<IPresenter> {

        void setPlayPosition(int playPosition);

        void videoPlayer(String url);

        void loadTeacher(TeacherDataBean.Teacher data);
    }

    public interface IPresenter extends BaseIPresenter {

        void setVideoMsg(String vid, String vkname, String teacherId);

        int getHistoryProgress();

        boolean getHistoryPlaying();

        void saveProgress(int progress, boolean playing);
    }
}
