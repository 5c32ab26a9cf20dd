/*
 * Counts down on a verification-code label. start disables the label, sets a stop time on the
 * elapsed-realtime clock, and posts the first message to mHandler. Each message either calls
 * cancel once the stop time has passed, which re-enables the label, or shows the count left and
 * posts itself again one interval later. start, cancel and the handler all lock the timer, so a
 * cancel cannot run in the middle of a tick. The Handler binds to the looper of the thread that
 * builds the timer, so that thread must have one.
 */
package com.pridero.library2019.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Countdown on the "get verification code" label: "(n)" each interval while disabled, then the
 * label is enabled again as "获取验证码".
 */
public class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final TextView mTv;

    private static final int MSG = 100;

    private long mStopTimeInFuture;

    public CountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mTv = tv;
    }

    public final synchronized void cancel() {
        mHandler.removeMessages(MSG);
        if (mTv != null) {
            mTv.setEnabled(true);
            mTv.setText("获取验证码");
        }
    }

    public final synchronized CountDownTimer start() {
        if (mTv != null) {
            mTv.setEnabled(false);
        }
        // A zero or negative duration restores the label at once without ticking.
        if (mMillisInFuture <= 0) {
            cancel();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Dropping pending ticks keeps a restart from running two tick chains.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    cancel();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (mTv != null) {
                        // The count rounds up: with 59,500 ms left and a 1,000 ms interval,
                        // 59500/1000 + 1 shows "(60)"; with 500 ms left it shows "(1)".
                        mTv.setText("(" + (millisLeft / mCountdownInterval + 1) + ")");
                    }
                    // The time spent setting the text is taken off the delay; if a whole interval
                    // passed, the loop skips ahead to the next one.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
