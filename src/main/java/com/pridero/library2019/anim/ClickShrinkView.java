/*
 * A ConstraintLayout that shrinks on press and springs back on release, move-away or cancel. It
 * delivers a click only when the finger lifts inside its bounds and within touch slop of the down
 * point. The listener is captured here instead of being given to View, so clicks come only from
 * onTouchEvent. pressMoveOut marks a press that has been abandoned, so later move and up events
 * ignore it. While pressed, the view asks its parent not to intercept, and it lets the parent
 * intercept again once the press ends or leaves.
 */
package com.pridero.library2019.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pridero.library2019.utils.LogUtils;

/**
 * 可以添加点击缩放动画效果的布局控件.
 */
public class ClickShrinkView extends ConstraintLayout {

    /**
     * With the default 0.95 scales, the view shrinks to 95% of its size over 50 ms.
     */
    private int duration = 50;//缩放动画持续时间(ms)
    private float scaleX = 0.95f;//x缩放比例
    private float scaleY = 0.95f;//y缩放比例
    private float downX;
    private float downY;
    /**
     * The system's touch slop, in pixels, is the farthest a finger may drift and still count as a
     * tap.
     */
    private int touchSlop;
    private boolean pressMoveOut = false;//触摸是否已经移出
    private OnClickListener clickListener;

    public ClickShrinkView(Context context) {
        this(context, null);
    }

    public ClickShrinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickShrinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * super is not called, so View's own click dispatch never sees this listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAnimScaleX(float anim_scaleX) {
        this.scaleX = anim_scaleX;
    }

    public void setAnimScaleY(float anim_scaleY) {
        this.scaleY = anim_scaleY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // This stops a scrolling parent from taking the gesture while the view is pressed.
            getParent().requestDisallowInterceptTouchEvent(true);
            downX = event.getX();
            downY = event.getY();
            ObjectAnimator.ofFloat(this, "scaleX", scaleX).setDuration(duration).start();
            ObjectAnimator.ofFloat(this, "scaleY", scaleY).setDuration(duration).start();
            pressMoveOut = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!pressMoveOut) {
                // The drift is the straight-line distance from the down point. For example, down
                // at (10,10) and moving to (13,14) gives 5, which stays pressed when the slop is
                // 8.
                double length = Math.sqrt(Math.pow((event.getX() - downX), 2) + Math.pow((event.getY() - downY), 2));
                if (length > touchSlop) {
                    // Once drift passes the slop, the parent may intercept again, so a scroll can
                    // take over.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchOut();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!pressMoveOut) {
                getParent().requestDisallowInterceptTouchEvent(false);
                touchOut();
                double length = Math.sqrt(Math.pow((event.getX() - downX), 2) + Math.pow((event.getY() - downY), 2));
                // The bounds checks are strict, so lifting exactly on an edge is not a click.
                if (event.getX() > 0 && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight() && length <= touchSlop) {
                    //松开手指在View范围内,并且在允许的误差范围内,才认为是在点击操作
                    LogUtils.i("点击");
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                // After a live press the up event returns false; when the press was already
                // abandoned, it falls through and returns true.
                return false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The gesture was taken away: always spring back, even if the shrink has not started yet.
            getParent().requestDisallowInterceptTouchEvent(false);
            ObjectAnimator.ofFloat(this, "scaleX", 1).setDuration(duration).start();
            ObjectAnimator.ofFloat(this, "scaleY", 1).setDuration(duration).start();
            pressMoveOut = true;
        }

        return true;
    }

    /**
     * The view springs back and marks the press abandoned only when its x scale is below 1, that
     * is, after the shrink animation has started moving.
     */
    private void touchOut() {
        if (getScaleX() < 1) {
            ObjectAnimator.ofFloat(this, "scaleX", 1).setDuration(duration).start();
            ObjectAnimator.ofFloat(this, "scaleY", 1).setDuration(duration).start();
            pressMoveOut = true;
        }
    }
}
