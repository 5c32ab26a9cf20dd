/*
 * Runs a countdown on a text view while an order is processed. start disables the view and posts
 * to a handler, which each interval shows a processing label with the remaining whole intervals
 * and a busy background, then reposts itself until the stop time passes. At the end it re-enables
 * the view, shows a completed label and background, and calls the EwmClick callback given to the
 * constructor. Backgrounds differ when CustomUtils.isPad reports a pad. cancel, start and the
 * handler all lock the same instance.
 */
package com.pridero.library2019.views;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;

/**
 * 倒计时控件
 */
public class CountDownTimerEwm {
    /**
     * 总时间
     */
    private final long mMillisInFuture;
    /**
     * 倒计时间隔
     */
    private final long mCountdownInterval;
    /**
     * 倒计时按钮
     */
    private final TextView mTv;

    private static final int MSG = 100;

    private long mStopTimeInFuture;

    /**
     * The callback is kept in a public field and is called only when the countdown reaches zero.
     */
    public CountDownTimerEwm(long millisInFuture, long countDownInterval, TextView tv,EwmClick ewmClick) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mTv = tv;
        this.ewmClick = ewmClick;
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(MSG);
        if (mTv != null) {
            mTv.setEnabled(true);
            mTv.setText("获取验证码");
        }
    }

    public final synchronized CountDownTimerEwm start() {
        if (mTv != null) {
            mTv.setEnabled(false);
        }
        if (mMillisInFuture <= 0) {
            cancel();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            synchronized (CountDownTimerEwm.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                // The remaining time comes from the stop time fixed in start, so a delayed message
                // still ends the countdown on time.
                if (millisLeft <= 0) {
                    mHandler.removeMessages(MSG);

                    if (mTv != null) {
                        mTv.setEnabled(true);
                        mTv.setText("已完成订单");
                        if (CustomUtils.isPad(MyApplication.mContext)) {
                            mTv.setBackgroundResource(R.drawable.zf_ywc_pad);
                        } else {
                            mTv.setBackgroundResource(R.drawable.anniu);
                        }
                        // Reached only when mTv is non-null; with a null view the countdown ends
                        // without calling back.
                        ewmClick.ewmClick();
                    }
                }
                else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (mTv != null) {
                        // Unlike the payment countdown, the count here is truncated, not rounded
                        // up: 2500 ms left with a 1000 ms interval shows (2).
                        mTv.setText("订单处理中..."+"("+millisLeft/mCountdownInterval+")");
                        if (CustomUtils.isPad(MyApplication.mContext)) {
                            mTv.setBackgroundResource(R.drawable.zf_ywc3_pad);
                        } else {
                            mTv.setBackgroundResource(R.drawable.anniu2);
                        }
                        LogUtils.e(millisLeft/mCountdownInterval+"秒后重发");
                    }
                    // Aims the next tick one interval after this one started. A negative delay is
                    // raised by whole intervals, e.g. -300 with a 1000 ms interval becomes 700.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }

                    mHandler.sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };


    /**
     * Set by the constructor; public, so callers may replace it before the countdown ends.
     */
    public EwmClick ewmClick;

    /**
     * Single-method callback fired once the countdown reaches zero.
     */
    public interface EwmClick {
        void ewmClick();
    }
}
