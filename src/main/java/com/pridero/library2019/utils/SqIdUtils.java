package com.pridero.library2019.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The "sqid" (device id) sent with video requests: the device's ANDROID_ID, or a random id where
 * there is none. Kept in the prefs.
 */
public class SqIdUtils {

    private static final String KEY = "sqid";

    /** The stored id, "" when none was set. */
    public static String getSqId(Context context) {
        return SharePreferenceUtils.getString(context, KEY, "");
    }

    public static void setSqId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        SharePreferenceUtils.setString(context, KEY, id);
    }
}
