package com.pridero.library2019.utils;

import android.app.Activity;
import android.content.Context;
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

    /** Sets the activity's content to the pad layout on a pad, else the phone layout. */
    public static void setPadMode(Activity activity, int phoneLayoutId, int padLayoutId) {
        activity.setContentView(isPad(activity) ? padLayoutId : phoneLayoutId);
    }
}
