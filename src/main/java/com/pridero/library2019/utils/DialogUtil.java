/*
 * Shows standard alert dialogs on an activity. Each method returns without showing anything when
 * the activity is null or already finishing, since a dialog cannot attach its window to a
 * finishing activity.
 */
package com.pridero.library2019.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Common dialogs.
 */
public class DialogUtil {

    /** Tells that there is no network connection. */
    public static void dialogNetworkError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("网络连接失败，请检查网络设置")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog on the only button.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** The pay-success dialog: icon, title, message and one button. */
    public static void dialogPaySuccessful(Activity activity, int iconId, String title, String msg, String button,
                                           boolean cancelable, DialogInterface.OnClickListener onButton) {
        // Same guard as the network dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With cancelable false, only the button closes the dialog, and the click goes to
        // onButton.
        new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, onButton)
                .show();
    }
}
