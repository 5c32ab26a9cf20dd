/*
 * Reads a JSON text file from the app's assets and returns the string stored under one fixed key:
 * "TB" for getTB and "ZH" for getZH. Both return null when the file content is empty, when the
 * text is not valid JSON, or when the key is absent, because getString throws JSONException for a
 * missing key.
 */
package com.obvovik.chinese.utils;

import android.text.TextUtils;

import com.pridero.library2019.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetUtils {
    public static String getTB(String fileName) {
        String zh = null;
        String content = FileUtils.readFromAssert(fileName);
        try {
            if (!TextUtils.isEmpty(content)){
                JSONObject object = new JSONObject(content);
                zh = object.getString("TB");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zh;
    }

    public static String getZH(String fileName) {
        String zh = null;
        String content = FileUtils.readFromAssert(fileName);
        try {
            if (!TextUtils.isEmpty(content)){
                JSONObject object = new JSONObject(content);
                zh = object.getString("ZH");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zh;
    }
}
