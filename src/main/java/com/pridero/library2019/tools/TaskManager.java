package com.pridero.library2019.tools;

import android.text.TextUtils;

import com.pridero.library2019.constant.Constants;

import org.xutils.http.RequestParams;

/**
 * The signed-in user's task file (Constants.FILE_TASK), fetched from the app server after a login.
 * A user without one is answered with "NoSuchKey".
 */
public class TaskManager {

    private static final String URL_GET_TASK = "http://app-server.example/APP_/getusertask";

    public static void getUserTask(HttpRequestCenter.httpCenterCallBack callBack) {
        String uid = ProjectInfo.getUserId();
        if (TextUtils.isEmpty(uid)) {
            callBack.failureCallback("nouser");
            return;
        }
        RequestParams params = HttpRequestCenter.signed(URL_GET_TASK);
        params.addBodyParameter("uid", uid);
        HttpRequestCenter.post(params, callBack, Constants.FILE_TASK);
    }
}
