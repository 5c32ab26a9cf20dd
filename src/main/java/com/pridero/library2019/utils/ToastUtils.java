package com.pridero.library2019.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pridero.library2019.MyApplication;

/**
 * Short toasts. Callers may be on any thread (download callbacks), so the toast is shown on the
 * main thread.
 */
public class ToastUtils {

    public static void showShort(Context context, final String msg) {
        final Context app = context != null ? context.getApplicationContext() : MyApplication.mContext;
        if (app == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
