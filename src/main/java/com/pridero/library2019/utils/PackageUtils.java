package com.pridero.library2019.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pridero.library2019.MyApplication;

/**
 * Facts about the app package.
 */
public class PackageUtils {

    /** Package of the adult-English app that shares this library (it signs in and pays differently). */
    private static final String ADULT_ENGLISH_PACKAGE = "com.pridero.adultenglish";

    public static boolean isAdultEnglish() {
        return MyApplication.mContext != null
                && ADULT_ENGLISH_PACKAGE.equals(MyApplication.mContext.getPackageName());
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
