package com.example.yyfunction.selfview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The English screens' short notices ("暂停播放", "录音时间太短", ...) and their loading dialog, both
 * drawn by the library's CustomDialog. A notice closes itself after a moment; the loading dialog
 * stays until dismissProgress.
 */
public class CustomDialog {
    private static final long NOTICE_MS = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog notice;
    private static Dialog progress;
    private static final Runnable closeNotice = new Runnable() {
        @Override
        public void run() {
            dismiss(notice);
            notice = null;
        }
    };

    public static void show(Context context, String message) {
        handler.removeCallbacks(closeNotice);
        dismiss(notice);
        notice = com.pridero.library2019.views.CustomDialog.show(context, message, true, null);
        handler.postDelayed(closeNotice, NOTICE_MS);
    }

    /**
     * Shows the loading dialog (one at a time).
     */
    public static void showProgress(Context context, String message) {
        if (progress != null && progress.isShowing()) {
            return;
        }
        progress = com.pridero.library2019.views.CustomDialog.show(context, message, true, null);
    }

    public static void dismissProgress() {
        dismiss(progress);
        progress = null;
    }

    private static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the screen it belonged to is gone
        }
    }
}
