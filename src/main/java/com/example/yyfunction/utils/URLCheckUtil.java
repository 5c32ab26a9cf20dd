package com.example.yyfunction.utils;

import android.content.Context;

import com.pridero.library2019.SecurityCheck;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content check of a course (kid, e.g. "kid_yy"): the app server answers where its content
 * lives, "u" = "url,ywfw_path,math_content,url_sx", stored under those preference names as the
 * Chinese tools' ContentCheckUtils stores them for "kid_yw". The callback's finish() comes once,
 * after success or failure.
 */
public class URLCheckUtil {

    public interface ContentCheckCallBack {
        void finish();
    }

    private static final String[] KEYS = {"url", "ywfw_path", "math_content", "url_sx"};

    public static void startUrlCheck(String cid, final Context context, final ContentCheckCallBack callBack) {
        SecurityCheck.contentCheck(cid, "3", new SecurityCheck.Security() {
            @Override
            public void success(String json) {
                try {
                    String[] split = new JSONObject(json).optString("u").split(",");
                    for (int i = 0; i < KEYS.length && i < split.length; i++) {
                        SharePreferenceUtils.setString(context, KEYS[i], split[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.finish();
                }
            }

            @Override
            public void error(String msg) {
                if (callBack != null) {
                    callBack.finish();
                }
            }
        });
    }
}
