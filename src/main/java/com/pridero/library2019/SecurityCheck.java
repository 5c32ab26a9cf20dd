package com.pridero.library2019;

import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PackageUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The app server's checks: the startup check (licence of this app package, server time "timestp",
 * the "pf" switch and the coupon on offer) and the content check (where the content of a course
 * kid lives: "u"). Every call ends in exactly one of success(json) or error(msg), on the main
 * thread; success only for an answer with status 200.
 */
public class SecurityCheck {

    static final String URL_STARTUP = "http://app-server.example/APP_/docheck";
    static final String URL_CONTENT = "http://app-server.example/APP_/contentcheck";

    public interface Security {
        void success(String json);

        void error(String msg);
    }

    public static void startupCheck(Security security) {
        RequestParams params = new RequestParams(URL_STARTUP);
        sign(params);
        params.addBodyParameter("package", MyApplication.mContext.getPackageName());
        params.addBodyParameter("version", PackageUtils.getVersionName(MyApplication.mContext));
        params.addBodyParameter("uid", ProjectInfo.getUserId());
        post(params, security);
    }

    /**
     * @param kid  course id, e.g. "kid_yw"
     * @param type what is asked: "1" the essay folder, "3" the content paths of the course
     */
    public static void contentCheck(String kid, String type, Security security) {
        RequestParams params = new RequestParams(URL_CONTENT);
        sign(params);
        params.addBodyParameter("package", MyApplication.mContext.getPackageName());
        params.addBodyParameter("kid", kid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("uid", ProjectInfo.getUserId());
        post(params, security);
    }

    static void sign(RequestParams params) {
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(MyApplication.mContext, "timestp", ""));
    }

    static void post(RequestParams params, final Security security) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String error;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("status") == 200) {
                        security.success(result);
                        return;
                    }
                    error = json.optString("msg", "status " + json.optInt("status"));
                } catch (JSONException e) {
                    error = "bad answer";
                }
                security.error(error);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An exception thrown by success() comes here too; the caller has had its answer.
                if (isOnCallback) {
                    LogUtils.e("check callback: " + ex);
                    return;
                }
                security.error(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                security.error("cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
