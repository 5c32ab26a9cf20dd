/*
 * Shows a settings dialog for a dictation exercise and reports the chosen values through one
 * static listener. Every member is static: showDialog copies the caller's values into static
 * fields, builds the dialog from a pad or phone layout and sets each control from those fields. It
 * then wires listeners that write user changes straight back into the same fields. The OK button
 * passes the fields, plus the flag last given to checkState, to setTingXie, while the cancel
 * button calls changeOkListener. setListener must be called before the user touches a button or
 * switch, and only the latest dialog's switches are held.
 */
package com.example.yyfunction.selfview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.example.yyfunction.Interface.DialogTingXieSetListener;
import com.example.yyfunction.R;
import com.example.yyfunction.widget.rangSeekBar.OnRangeChangedListener;
import com.example.yyfunction.widget.rangSeekBar.RangeSeekBar;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.UIUtils;

public class DialogTingXieSetView {

    /**
     * These references point at the most recently shown dialog, and the dismiss listener sets the
     * context, dialog and switch fields back to null.
     */
    private static Context contexts;
    private static Dialog shareDialog;
    private static SegmentedButtonGroup swSunXu,swPhone;
    private static LinearLayout wx_share_pengyouquan,wx_share_friend;
    static DialogTingXieSetListener dialogTingXieSetListener;

    /**
     * Current settings shared by every dialog: they keep the user's latest choices even after
     * cancel, until the next showDialog overwrites all of them except isState.
     */
    private static int time = 10,number = 1;
    private static String ench = "英文";
    /**
     * isState is changed only by checkState and is passed unchanged on OK.
     */
    private static boolean sunxu=false,isState = false;
    private static String weizi = "纸上";

    public static void showDialog(final Context context, int times, int numbers, String enchs, boolean sunxus, String weizis){
        View view;
        contexts = context;
        time = times;ench = enchs;
        sunxu=sunxus;
        weizi=weizis;number = numbers;

        // Both layouts need the same view ids, since the lookups below do not depend on which one
        // was inflated.
        if (CustomUtils.isPad(contexts)){
            view = LayoutInflater.from(context).inflate(R.layout.tingxie_set_dialog_view_pad, null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.tingxie_set_dialog_view, null);
        }
        shareDialog = new Dialog(context, R.style.dialog_bottom_full);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a dialog that closes after a newer one was shown from
                // clearing the newer dialog's references.
                if (shareDialog == dialog) {
                    contexts = null;
                    shareDialog = null;
                    swSunXu = null;
                    swPhone = null;
                }
            }
        });
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        if (CustomUtils.isPad(contexts)){
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            // On a phone the height is fixed at 400 dp, while on a pad the content decides both
            // sizes.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(400));
        }


        final TextView tvTime = (TextView) view.findViewById(R.id.tv_dialog_settime);
        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_dialog_setnumber);
        final RangeSeekBar sbTime = (RangeSeekBar) view.findViewById(R.id.sb_dialog_settime);
        final RangeSeekBar sbNumber = (RangeSeekBar) view.findViewById(R.id.sb_dialog_setnumber);
        final SegmentedButtonGroup swEnch = (SegmentedButtonGroup) view.findViewById(R.id.sw_dialog_ench);
        swSunXu = (SegmentedButtonGroup) view.findViewById(R.id.sw_dialog_sunxu);
        swPhone = (SegmentedButtonGroup) view.findViewById(R.id.sw_dialog_phone);
        final TextView tvDiassm = (TextView) view.findViewById(R.id.tv_dialog_diessm);
        final TextView tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);

        // Controls are filled from the fields before their listeners are registered below, so any
        // callback fired by setValue or setPosition cannot reach those listeners.
        tvTime.setText("每词间隔("+time+")秒");
        tvNumber.setText("播放次数("+number+")次");
        sbTime.setValue(time);
        sbNumber.setValue(number);
        // Only the exact string 中文 selects position 1; any other value, null included, selects
        // position 0.
        if (TextUtils.equals(ench, "中文")){
            swEnch.setPosition(1);
        }else {
            swEnch.setPosition(0);
        }
        if (TextUtils.equals(weizi, "手机")){
            swPhone.setPosition(1);
        }else {
            swPhone.setPosition(0);
        }
        if (sunxu){
            swSunXu.setPosition(1);
        }else {
            swSunXu.setPosition(0);
        }
        tvDiassm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDiassm.setTextColor(context.getResources().getColor(R.color.ffffff));
                tvDiassm.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_shapbg));
                // Cancel passes no values, and closing the dialog runs the dismiss listener above.
                dialogTingXieSetListener.changeOkListener();
                shareDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOk.setTextColor(context.getResources().getColor(R.color.ffffff));
                tvOk.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_shapbg));
                // The values sent are whatever the listeners below last wrote; for example time is
                // 7 after the time bar reports 7.6.
                dialogTingXieSetListener.setTingXie(time, number, ench, sunxu, weizi, isState);
                shareDialog.dismiss();
            }
        });

        sbTime.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float is truncated toward zero, so a left value of 7.6 gives 7; only the
                // left value is used.
                int mTime = (int) leftValue;
                time = mTime;
                tvTime.setText("每词间隔("+ mTime+ ")秒");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        sbNumber.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same truncation as the time bar: a left value of 2.9 gives 2 plays.
                int mNumber = (int) leftValue;
                number = mNumber;
                tvNumber.setText("播放次数("+ mNumber + ")次");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        swEnch.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                // Any position other than 0 counts as the second choice.
                switch (position){
                    case 0:
                        ench = "英文";
                        break;
                    default:
                        ench = "中文";
                        break;
                }
            }
        });

        swSunXu.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                switch (position){
                    case 0:
                        sunxu = false;
                        break;
                    default:
                        sunxu = true;
                        break;
                }
                // The listener is told after sunxu is updated and receives no value itself.
                dialogTingXieSetListener.sunXuWeiZiListener();
            }
        });
        swPhone.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener() {
            @Override
            public void onClickedButton(int position) {
                switch (position){
                    case 0:
                        weizi = "纸上";
                        break;
                    default:
                        weizi = "手机";
                        break;
                }
                dialogTingXieSetListener.sunXuWeiZiListener();
            }
        });
        shareDialog.show();
    }

    /**
     * Does nothing unless the latest dialog is still open, because the switches are null before
     * showDialog and after it is dismissed. Moves both switches on the latest dialog back to position 0.
     */
    public static void checkSunWeiZi(){
        if (swSunXu == null || swPhone == null) {
            return;
        }
        // Only the switch positions change here; this method does not assign sunxu or weizi.
        swSunXu.setPosition(0);
        swPhone.setPosition(0);
    }

    public static void checkState(boolean state){
        // Kept across dialogs, since showDialog does not reset it, and sent with the next OK
        // press.
        isState = state;
    }

    public static void setListener(DialogTingXieSetListener listener){
        // One listener serves all dialogs, and a later call replaces it.
        dialogTingXieSetListener = listener;
    }
}
