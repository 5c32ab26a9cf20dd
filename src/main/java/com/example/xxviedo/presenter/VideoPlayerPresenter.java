/*
 * Drives the player for a checked video. setVideoMsg stores the video id, name and teacher id, and
 * requestVideoUrl then restores the saved position and posts the id, name, user id and an sqid to
 * a play-check endpoint. The URL at result.url is handed to the view. When Constant.XX_ZX is "1"
 * and there is no function view, the matching teacher is then loaded from a local JSON file.
 * Progress and play state are kept in shared preferences keyed by video id, so setVideoMsg must be
 * called before the progress methods.
 */
package com.example.xxviedo.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.example.xxviedo.bean.BeanVideoMsg;
import com.example.xxviedo.bean.TeacherDataBean;
import com.example.xxviedo.contract.VideoPlayerContract;
import com.example.xxviedo.tools.CustomProgres;
import com.example.xxviedo.utils.Constant;
import com.pridero.library2019.AppSigning;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.SqIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoPlayerPresenter implements VideoPlayerContract.IPresenter {

    private VideoPlayerContract.IView mView;
    /**
     * Replaced on each setVideoMsg call; both the callback and the preference keys read it.
     */
    private BeanVideoMsg.VideoMsg videoMsg;
    /**
     * When true, the teacher lookup after a successful response is skipped.
     */
    private boolean hasFuctionView;
    /**
     * With xueke, builds the folder path of the teachers file in getTeacher.
     */
    String bid;
    private int xueke;
    private Gson gson = new Gson();

    public VideoPlayerPresenter(VideoPlayerContract.IView view, int xueke, String bid, boolean hasFuctionView) {
        mView = view;
        this.bid = bid;
        this.xueke = xueke;
        this.hasFuctionView = hasFuctionView;
        // Hands this presenter to the view so the view can call back into it.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setVideoMsg(String vid, String vkname, String teacherId) {
        videoMsg = new BeanVideoMsg.VideoMsg();
        videoMsg.setId(vid);
        videoMsg.setVkname(vkname);
        videoMsg.setTeacher_id(teacherId);

        // The request runs only after the fields are set, because both the callback and
        // getHistoryProgress read videoMsg.
        requestVideoUrl();
    }

    private void requestVideoUrl() {
        // Sets the stored position first; a video never saved starts at 0.
        mView.setPlayPosition(getHistoryProgress());

        RequestParams params = new RequestParams("http://video.example/pay_ret/check_play");
        // Adds signing headers built from the stored "timestp" value, which falls back to an empty
        // string.
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(MyApplication.mContext, "timestp",""));
        params.addBodyParameter("vid",videoMsg.getId());
        params.addBodyParameter("vkname",videoMsg.getVkname());
        params.addBodyParameter("uid", ProjectInfo.getUserId());
        // An empty sqid from SqIdUtils is replaced by "1", so the parameter is always sent.
        if (!TextUtils.isEmpty(SqIdUtils.getSqId(mView.getContext().getApplicationContext()))){
            params.addBodyParameter("sqid", SqIdUtils.getSqId(mView.getContext().getApplicationContext()));
        }else {
            params.addBodyParameter("sqid", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("视频url==vid=="+videoMsg.getId()+"vkname=="+videoMsg.getVkname());
                LogUtils.e("视频url==" + s);

                try {
                    JSONObject object = new JSONObject(s);

                    // There is no status check here; a missing "result" object or "url" key throws
                    // and reaches the catch below.
                    String videoUrl = object.getJSONObject("result").getString("url");
                    mView.videoPlayer(videoUrl);
                    // The teacher lookup runs only after the URL has been handed to the view, and
                    // only for XX_ZX "1", no function view and a non-empty teacher id.
                    if (TextUtils.equals("1", Constant.XX_ZX)) {
                        if (!hasFuctionView) {
                            String id = videoMsg.getTeacher_id();
                            if (!TextUtils.isEmpty(id)) {
                                getTeacher(id);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure dismisses the progress dialog and shows a short load-failure
                    // toast.
                    e.printStackTrace();
                    CustomProgres.dismissProgress();
                    Toast.makeText(mView.getContext(), "视频加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error just dismisses the progress dialog.
                CustomProgres.dismissProgress();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取老师信息
     * @param teacherId
     */
    private void getTeacher(String teacherId) {
        // For xueke 2 and bid "a7" this gives "viedo/scs/2/a7/teachers.t", which is then prefixed
        // with a slash and matched against the SD card list.
        String path = "viedo/scs/"+xueke+"/"+bid+"/teachers.t";
        String tPath = "/"+path;
        String newPath = FileUtils.checkFilePath(tPath,
                SdCardInfo.getInstance().getSdCardsList());
        if(!TextUtils.isEmpty(newPath)){
            String json = FileUtils.getStringByPath(newPath);
            // The file holds a JSON array of teachers, parsed with a Gson TypeToken into a list.
            if(!TextUtils.isEmpty(json)) {

                List<TeacherDataBean.Teacher> data = gson.fromJson(json,new TypeToken<List<TeacherDataBean.Teacher>>(){}.getType());
                // The loop does not stop at the first match, so each teacher with a matching id is
                // sent to the view.
                for (int i=0;i<data.size();i++){
                    if(data.get(i).getId().equals(teacherId)){
                        mView.loadTeacher(data.get(i));
                    }
                }
            }
        }
    }

    @Override
    public int getHistoryProgress() {
        // Reads "progress" plus the video id, defaulting to 0.
        return SharePreferenceUtils.getInt(mView.getContext(), "progress"+videoMsg.getId(), 0);
    }

    @Override
    public boolean getHistoryPlaying() {
        // Reads "playing" plus the video id, defaulting to true.
        return SharePreferenceUtils.getBoolean(mView.getContext(), "playing"+videoMsg.getId(), true);
    }

    @Override
    public void saveProgress(int progress, boolean playing) {
        // Stores the position and play state under the keys the two getters read.
        SharePreferenceUtils.setInt(mView.getContext(), "progress"+videoMsg.getId(), progress);
        SharePreferenceUtils.setBoolean(mView.getContext(), "playing"+videoMsg.getId(), playing);
    }
}
