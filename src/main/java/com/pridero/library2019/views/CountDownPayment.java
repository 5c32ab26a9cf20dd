/*
 * Drives a countdown on a button: start disables it and posts a message to a handler. The handler
 * relabels the button with the remaining whole intervals and reposts itself about once per
 * interval until the stored stop time passes. It then re-enables the button with a finished label
 * and color. cancel removes pending messages and restores the initial label. The handler and both
 * public methods lock the same instance, and all timing uses the elapsed-realtime clock.
 */
package com.pridero.library2019.views;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Button;

import com.example.library2019.R;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.utils.LogUtils;

/**
 * 倒计时控件
 */
public class CountDownPayment {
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
    private final Button mBtn;

    private static final int MSG = 100;

    /**
     * Deadline on the elapsedRealtime clock, set by start; each tick computes the remaining time
     * from it rather than counting ticks, so late ticks do not add drift.
     */
    private long mStopTimeInFuture;

    public CountDownPayment(long millisInFuture, long countDownInterval, Button btn) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mBtn = btn;
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(MSG);
        if (mBtn != null) {
            mBtn.setEnabled(true);
            mBtn.setText("获取验证码");
        }
    }

    public final synchronized CountDownPayment start() {
        if (mBtn != null) {
            mBtn.setEnabled(false);
        }
        // A non-positive total skips the countdown and goes straight to cancel, which re-enables
        // the button that was just disabled.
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
            synchronized (CountDownPayment.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    mHandler.removeMessages(MSG);
                    if (mBtn != null) {
                        mBtn.setEnabled(true);
                        mBtn.setText("完成");
                        mBtn.setTextColor(MyApplication.mContext.getResources().getColor(R.color.c16c99a));
                    }
                }
                else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (mBtn != null) {
                        // Shows the remaining whole intervals rounded up: with a 1000 ms interval
                        // and 2500 ms left, 2500/1000+1 = 3.
                        mBtn.setText("(" + (millisLeft/mCountdownInterval + 1) + ")");
                        mBtn.setTextColor(MyApplication.mContext.getResources().getColor(R.color.ca8a8a8));
                        LogUtils.e(millisLeft/mCountdownInterval+"秒后重发");
                    }
                    // Aims the next tick one interval after this tick began, minus the time spent
                    // updating the button. If that moment has already passed, whole intervals are
                    // added until the delay is non-negative, so missed ticks are skipped: -300
                    // with 1000 ms becomes 700.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }

                    mHandler.sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
