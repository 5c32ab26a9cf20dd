package com.obvovik.xxyw.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;

import java.util.List;

/**
 * New characters and dictation: the view gets the new-character sections (stpid 9) of lesson nid,
 * the catalogue, and the title and prompts of the step to the next lesson.
 */
public class ShengZiContract {
    public interface IView extends BaseIView<IPresenter> {

        void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> sections);

        void setTitle(String title);

        void prompt(String message);

        void initNavDialog(List<BeanRespCatalogue.Catalogue> list);

        void showNav();

    }

    public interface IPresenter extends BaseIPresenter {

        int getPositionFromNav(String nid);

        void requestScs(String nid);

        void requestNavData(boolean isCatalogue);

        List<BeanRespCatalogue.Catalogue> getNav();

        /**
         * The next catalogue load moves to the lesson after the current one.
         */
        void requestNextWords();

    }
}
