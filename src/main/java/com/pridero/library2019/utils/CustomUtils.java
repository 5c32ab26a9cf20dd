package com.pridero.library2019.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Phone or pad: a pad is a device whose screen size class is large or bigger, and it gets the
 * "_pad" layouts.
 */
public class CustomUtils {

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A pad runs in landscape with the pad layout, a phone in portrait with the phone layout. */
    public static void setPadMode(Activity activity, int phoneLayoutId, int padLayoutId) {
        if (isPad(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setContentView(padLayoutId);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setContentView(phoneLayoutId);
        }
    }
}
