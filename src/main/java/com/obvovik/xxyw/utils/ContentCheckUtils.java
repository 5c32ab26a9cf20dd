/*
 * Runs a remote content check and saves the comma-separated values from the "u" field of its JSON
 * reply into shared preferences, in order under the keys url, ywfw_path, math_content and url_sx.
 * The callback's finish is called after both success and error, so the caller goes on either way.
 */
package com.obvovik.xxyw.utils;

import android.content.Context;

import com.pridero.library2019.SecurityCheck;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentCheckUtils {
    public static void check(Context context, final ContentCheckCallBack callBack) {

        SecurityCheck.contentCheck("kid_yw", "3", new SecurityCheck.Security() {
            @Override
            public void success(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String value = jsonObject.optString("u");
                    // A missing "u" gives "", which splits into one empty part, so split[0] stores
                    // "" and split[1] throws; values stored before the throw stay stored.
                    String[] split = value.split(",");
                    SharePreferenceUtils.setString(context, "url", split[0]);
                    SharePreferenceUtils.setString(context, "ywfw_path", split[1]);
                    SharePreferenceUtils.setString(context, "math_content", split[2]);
                    SharePreferenceUtils.setString(context, "url_sx", split[3]);
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.finish();
                }
            }

            @Override
            public void error(String error) {
                if (callBack != null) {
                    callBack.finish();
                }
            }
        });

    }

    public interface ContentCheckCallBack {
        void finish();
    }
}
