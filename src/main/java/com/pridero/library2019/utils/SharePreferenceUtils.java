/*
 * Static getters and setters over one SharedPreferences file named by NAME, opened anew on each
 * call through sp(). Every setter ends with apply(), which updates the in-memory copy at once and
 * writes to disk in the background, so a get right after a set in the same process sees the new
 * value. A getter returns the caller's default when the key is absent; a key must be read with the
 * type it was written with, or SharedPreferences throws ClassCastException.
 */
package com.pridero.library2019.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app (every package reads and writes the same keys).
 */
public class SharePreferenceUtils {

    private static final String NAME = "config";

    /**
     * Goes through the application context, so callers holding an activity, a service or the
     * application all reach the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Removes every key (a failed login starts over). */
    public static void clear(Context context) {
        // Also drops keys other classes keep here, such as SqIdUtils' "sqid", so getSqId returns
        // "" until setSqId runs again.
        sp(context).edit().clear().apply();
    }
}
