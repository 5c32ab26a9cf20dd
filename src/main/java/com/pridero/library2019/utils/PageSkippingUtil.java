package com.pridero.library2019.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens of other packages by class name, so the library needs no compile-time link to
 * them (the original routed "/tb/activity" and "/zh/activity" the same way).
 */
public class PageSkippingUtil {

    /** Activity classes of the two video catalogues. */
    static final String TB_ACTIVITY = "com.example.xxviedo.activity.TBActivity";
    static final String ZH_ACTIVITY = "com.example.xxviedo.activity.ZHActivity";

    /**
     * Opens a video catalogue: kind "TB" the textbook course of subject xueke (0 英语, 1 语文,
     * 2 数学, ...), kind "ZH" the interest course xueke (11..22). Other kinds open nothing.
     */
    public static void startVideoCatalogActivity(Activity activity, String kind, int xueke) {
        String target;
        if ("TB".equals(kind)) {
            target = TB_ACTIVITY;
        } else if ("ZH".equals(kind)) {
            target = ZH_ACTIVITY;
        } else {
            LogUtils.e("PageSkippingUtil: no catalogue of kind " + kind);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, target);
        intent.putExtra("xueke", xueke);
        activity.startActivity(intent);
    }

    /**
     * Opens the study screen of one unit: functionId is the class name of the screen, which gets
     * the course id, the unit and the list of units that may be opened.
     */
    public static void startStudyActivity(Activity activity, String functionId, String cid, int unitId, String canList) {
        Intent intent = screen(activity, functionId);
        if (intent != null) {
            intent.putExtra("cid", cid);
            intent.putExtra("unitId", unitId);
            intent.putExtra("canList", canList);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the catalogue screen of a course: functionId is the class name of the screen, which
     * gets the course id and the list of units that may be opened.
     */
    public static void startCatalogActivity(Activity activity, String functionId, String cid, String canList) {
        Intent intent = screen(activity, functionId);
        if (intent != null) {
            intent.putExtra("cid", cid);
            intent.putExtra("canList", canList);
            activity.startActivity(intent);
        }
    }

    /** An intent for the app's activity named className, or null when the app has no such screen. */
    private static Intent screen(Activity activity, String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtils.e("PageSkippingUtil: no screen " + className);
            return null;
        }
        return intent;
    }
}
