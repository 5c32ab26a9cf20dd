/*
 * A ScrollView that turns scroll position changes into edge events: reaching or leaving the top,
 * and reaching or leaving the bottom. Each event is reported once per crossing by tracking two
 * flags. It also forwards every raw scroll change to a second listener, and calls
 * onScrollUpFromEnd on finger release while at the bottom. Callers may reset the flags through the
 * setters to re-arm or silence an edge event.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pridero.library2019.utils.UIUtils;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float downY;
    private ScrollChangeListener mScrollChangeListener;

    /**
     * Each flag is flipped only when its event fires, which keeps a callback from repeating while
     * the view stays at that edge.
     */
    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;



    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollFromStart();

        void onScrollToEnd();

        void onScrollFromEnd();

        void onScrollUpFromEnd();
    }

    public interface ScrollChangeListener {
        void onScrollChanged(Context context, int x, int y, int oldX, int oldY);
    }

    public void setScrollToStart(boolean b) {
        isScrollToStart = b;
    }

    public void setScrollToEnd(boolean b) {
        isScrollToEnd = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // At the bottom, release fires unless the finger moved down by 10dp or more.
                // Example at density 2: down at 500px and up at 420px gives -80, below 20px, so it
                // fires; up at 530px gives 30, so it does not. The edge listener is called here
                // without a null check, so it must be set whenever isScrollToEnd can be true.
                if (isScrollToEnd&&(ev.getY()-downY)<UIUtils.dip2px(getContext(),10)) {
                    mOnScrollChangeListener.onScrollUpFromEnd();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }



    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        mScrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mOnScrollChangeListener != null) {
            if (getScrollY() == 0) {
                if (isScrollToEnd) {
                    isScrollToEnd = false;
                    mOnScrollChangeListener.onScrollFromEnd();
                }
                if (!isScrollToStart) {
                    isScrollToStart = true;
                    mOnScrollChangeListener.onScrollToStart();
                }
            } else {
                if (isScrollToStart) {
                    isScrollToStart = false;
                    mOnScrollChangeListener.onScrollFromStart();
                }
                View view = getChildAt(0);
                if (view != null) {
                    int s = view.getHeight();
                    // The bottom counts as reached only when the content height equals scrollY +
                    // view height minus 36dp (two 18dp amounts). Example at density 2: content
                    // 2000px and view 1000px report the end at scrollY 1072. A taller result (s <
                    // b) changes nothing, while a smaller one clears the end state.
                    int b = getScrollY() + getHeight()- UIUtils.dip2px(getContext(),18)- UIUtils.dip2px(getContext(),18);
                    if (s == b) {
                        if (!isScrollToEnd) {
                            isScrollToEnd = true;
                            mOnScrollChangeListener.onScrollToEnd();
                        }
                    } else if (s > b) {
                        if (isScrollToEnd) {
                            isScrollToEnd = false;
                            mOnScrollChangeListener.onScrollFromEnd();
                        }
                    }
                }
            }
        }

        // Runs on every change, whether or not the edge listener is set.
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(getContext(), x, y, oldX, oldY);
        }
    }
}
