package com.example.yyfunction.selfview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.yyfunction.Interface.StartActivityListener;

/**
 * The "skip" question between the two text screens: from the text reading (type 1) it offers the
 * speaking practice of the lesson, from the speaking practice (type 2) the text reading. Going on
 * calls the listener's startDirActvity, which the screen set last.
 */
public class TextDialogView {
    public static final int FROM_TEXT = 1;
    public static final int FROM_SPEAKING = 2;

    private static StartActivityListener listener;

    public static void setListener(StartActivityListener startActivityListener) {
        listener = startActivityListener;
    }

    public static void showDialog(Context context, int type) {
        String message = type == FROM_TEXT ? "跳转到复读机，跟读本课句子？" : "跳转到课文点读，听本课课文？";
        new AlertDialog.Builder(context)
                .setTitle("跳转")
                .setMessage(message)
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.startDirActvity();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
