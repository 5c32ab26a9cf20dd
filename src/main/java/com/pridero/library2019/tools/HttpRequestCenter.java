package com.pridero.library2019.tools;

import android.text.TextUtils;

import com.pridero.library2019.AppSigning;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The signed-in user's learning record (成绩) on the app server: the learning-time file
 * Constants.FILE_HISTIME on the storage root is uploaded when the app goes to the background and
 * after each result (postChengji), and fetched after a login (getChenhengji). A user without a
 * record on the server is answered with "NoSuchKey".
 */
public class HttpRequestCenter {

    private static final String URL_POST_CHENGJI = "http://app-server.example/APP_/upchengji";
    private static final String URL_GET_CHENGJI = "http://app-server.example/APP_/getchengji";

    public interface httpCenterCallBack {
        void successCallback(String success);

        void failureCallback(String error);
    }

    /**
     * Uploads the record file of the signed-in user. Without a user or a record there is nothing to
     * send: failure "nouser", success "norecord".
     */
    public static void postChengji(final httpCenterCallBack callBack) {
        String uid = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(uid)) {
            callBack.failureCallback("nouser");
            return;
        }
        String path = FileUtils.checkFilePath(Constants.FILE_HISTIME, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(path)) {
            callBack.successCallback("norecord");
            return;
        }
        RequestParams params = signed(URL_POST_CHENGJI);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("data", FileUtils.readFromFile(path));
        post(params, callBack, null);
    }

    /**
     * Fetches the signed-in user's record into Constants.FILE_HISTIME. Failure "NoSuchKey" when the
     * server holds none; any other failure text when it could not be asked.
     */
    public static void getChenhengji(final httpCenterCallBack callBack) {
        String uid = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(uid)) {
            callBack.failureCallback("nouser");
            return;
        }
        RequestParams params = signed(URL_GET_CHENGJI);
        params.addBodyParameter("uid", uid);
        post(params, callBack, Constants.FILE_HISTIME);
    }

    static RequestParams signed(String url) {
        RequestParams params = new RequestParams(url);
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(MyApplication.mContext, "timestp", ""));
        return params;
    }

    /**
     * Posts and answers the callback: {"status":200,"data":...} is a success (data saved to saveTo
     * when given), {"status":404,"code":"NoSuchKey"} and network errors are failures.
     */
    static void post(RequestParams params, final httpCenterCallBack callBack, final String saveTo) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 200) {
                        String data = object.optString("data");
                        if (saveTo != null) {
                            FileUtils.writeStringFilePath(data, saveTo);
                        }
                        callBack.successCallback(data);
                    } else {
                        callBack.failureCallback(object.optString("code", "" + object.optInt("status")));
                    }
                } catch (Exception e) {
                    LogUtils.e("record: " + e.getMessage());
                    callBack.failureCallback("jsonexception");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("record: " + ex.getMessage());
                callBack.failureCallback("" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.failureCallback("cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
