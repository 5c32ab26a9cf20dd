package com.pridero.library2019;

import com.pridero.library2019.tools.HttpRequestCenter;

import org.xutils.http.RequestParams;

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
        SecurityCheck.sign(params);
        params.addBodyParameter("checkcode", code);
        SecurityCheck.post(params, new SecurityCheck.Security() {
            @Override
            public void success(String json) {
                callBack.successCallback(code);
            }

            @Override
            public void error(String msg) {
                callBack.failureCallback(msg);
            }
        });
    }
}
