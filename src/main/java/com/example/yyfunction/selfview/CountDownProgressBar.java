/*
 * Draws a two-colour bar whose filled fraction comes from a ValueAnimator running from 0 to 1.
 * setDuration builds a fresh animator after stop() tears down the old one, and each animation
 * frame stores its value in progress and redraws. stop() is shared by setDuration, setVisibility
 * and onDetachedFromWindow: it empties the bar and drops the old run's listeners, so a replaced or
 * stopped run does not report a finish.
 */
package com.example.yyfunction.selfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A thin bar that fills from left to right in the second colour over the first within the given
 * time, then calls its listener (the word cards' auto-play uses it as a 3-second count-down). A
 * new setDuration restarts it; hiding the bar stops it without calling the listener.
 */
public class CountDownProgressBar extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstColor = 0xffdddddd;
    private int secondColor = 0xff91cf21;
    /**
     * Filled fraction from 0 to 1; 0 after stop(), so the bar then shows only firstColor.
     */
    private float progress;
    private ValueAnimator animator;

    public CountDownProgressBar(Context context) {
        super(context);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstColor(int color) {
        firstColor = color;
        invalidate();
    }

    public void setSecondColor(int color) {
        secondColor = color;
        invalidate();
    }

    /**
     * Example: setDuration(3000, l) fills the bar linearly over 3 s, half the width at 1.5 s, then
     * calls l.onFinish once; calling it again mid-run restarts from empty and the earlier listener
     * is not called.
     */
    public void setDuration(int ms, final OnFinishListener listener) {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ms);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too; this per-run flag keeps
            // onFinish for runs that reached their end.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding stops the run; showing the bar again does not restart it, which takes a new
        // setDuration.
        if (visibility != VISIBLE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void stop() {
        if (animator != null) {
            // Listeners go before cancel() so the cancel cannot reach onAnimationEnd of the old
            // run.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        // Reset even when there is no animator, so stop() always leaves an empty bar.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        paint.setColor(firstColor);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(secondColor);
        // Filled width is w * progress, e.g. a 200 px bar at progress 0.25 covers 50 px of the
        // full-width first-colour rectangle.
        canvas.drawRect(0, 0, w * progress, h, paint);
    }
}
