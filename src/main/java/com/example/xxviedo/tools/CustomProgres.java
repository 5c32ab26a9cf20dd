package com.example.xxviedo.tools;

import android.app.Activity;
import android.content.Context;

import com.pridero.library2019.views.CustomDialog;

/**
 * The loading dialog shown while catalogue data is requested: the library's CustomDialog.
 */
public class CustomProgres {

    /** Shows the loading dialog over an activity that is still on screen, unless one already shows. */
    public static void showProgress(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isDialogShowing()) {
            return;
        }
        CustomDialog.show(context, "加载中...", true, null);
    }

    public static boolean isDialogShowing() {
        return CustomDialog.isDialogShowing();
    }

    public static void dismissProgress() {
        CustomDialog.dismissDialog();
    }
}
