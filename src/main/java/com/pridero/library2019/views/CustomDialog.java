/*
 * Shows a centred, lightly dimmed message dialog through static methods that share one static
 * instance. Each call to show builds and displays a new dialog and stores it. The previous
 * reference is replaced without dismissing that dialog. isDialogShowing and dismissDialog act only
 * on the latest one.
 */
package com.pridero.library2019.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.library2019.R;

public class CustomDialog extends Dialog {

    /**
     * Latest dialog created by show; null until show first runs.
     */
    public static CustomDialog dialog;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    public static CustomDialog show(Context context, CharSequence message, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        dialog = new CustomDialog(context, R.style.CustomDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);

        TextView msg = (TextView) dialog.findViewById(R.id.tv_message);

        // A null or empty message hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.VISIBLE);
            msg.setText(message);
        }

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dims the content behind the dialog lightly, on a scale where 0 is no dimming and 1 is
        // fully dark.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        return dialog;
    }

    public static boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public static void dismissDialog() {
        // Dismisses only the latest dialog and keeps the reference, so isDialogShowing then
        // reports false through isShowing.
        if (dialog != null)
            dialog.dismiss();
    }

}
