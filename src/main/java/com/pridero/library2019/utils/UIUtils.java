package com.pridero.library2019.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.pridero.library2019.MyApplication;

/**
 * Screen metrics, unit conversions and small view helpers. The methods without a Context use the
 * application context (MyApplication.mContext).
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.mContext;
    }

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? MyApplication.mContext : context).getResources().getDisplayMetrics();
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    /** The same as dip2px. */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /** dp to pixels with the application context. */
    public static int dp2px(float dpValue) {
        return dip2px(null, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    /** Pixels to sp (a text size for setTextSize(COMPLEX_UNIT_SP, ...)). */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    /**
     * A size that follows the screen: size hundredths of the screen's shorter side, in sp (the
     * unit setTextSize(float) takes). So a text keeps its share of the screen on phone and pad.
     */
    public static int setText(Context context, float size) {
        DisplayMetrics dm = metrics(context);
        int shorter = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (shorter * size / 100f / dm.scaledDensity + 0.5f);
    }

    public static int getScreenW() {
        return metrics(null).widthPixels;
    }

    public static int getScreenH() {
        return metrics(null).heightPixels;
    }

    /** Inflates a layout without a parent. */
    public static View getXMLView(int layoutId) {
        return LayoutInflater.from(MyApplication.mContext).inflate(layoutId, null);
    }

    public static void handleMSG(Handler handler, int what) {
        handleMSG(handler, what, null);
    }

    public static void handleMSG(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
