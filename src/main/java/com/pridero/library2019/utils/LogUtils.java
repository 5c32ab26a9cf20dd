/*
 * Logs to logcat, by default under one fixed tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.pridero.library2019.utils;

import android.util.Log;

/**
 * Logging of the whole app under one tag.
 */
public class LogUtils {

    private static final String TAG = "library2019";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // A null tag falls back to the default tag.
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
