package com.pridero.library2019;

import com.pridero.library2019.tools.HttpRequestCenter;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Uploads to the app server.
 */
public class UpLoadFiles {

    static final String URL_UP_CODE = "http://app-server.example/APP_/upcode";

    /**
     * Leaves an empty marker named after the verification code on the server, which sendcode then
     * expects for that code. successCallback(code) once it is there, failureCallback(msg) otherwise.
     */
    public static void postCode(final String code, final HttpRequestCenter.httpCenterCallBack callBack) {
        RequestParams params = new RequestParams(URL_UP_CODE);
        AppSigning.addHeaderParams(params, SharePreferenceUtils.getString(MyApplication.mContext, "timestp", ""));
        params.addBodyParameter("checkcode", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String error;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("status") == 200) {
                        callBack.successCallback(code);
                        return;
                    }
                    error = json.optString("msg", "status " + json.optInt("status"));
                } catch (Exception e) {
                    error = "bad answer";
                }
                callBack.failureCallback(error);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    LogUtils.e("upcode callback: " + ex);
                    return;
                }
                callBack.failureCallback(String.valueOf(ex.getMessage()));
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
