/*
 * Same edge-event scroll view as ObservableScrollView, with two differences. First, the bottom is
 * reached when scrollY plus view height equals the content height exactly. Second, while a finger
 * is down the parent is asked not to intercept touches, so this view keeps the gesture inside an
 * enclosing scrolling container. Edge flags flip once per crossing, and every raw change is also
 * passed to ScrollChangeListener.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView2 extends ScrollView {

    public ObservableScrollView2(Context context) {
        super(context);
    }

    public ObservableScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float downY;

    private ScrollChangeListener mScrollChangeListener;

    /**
     * Set true on entering an edge and false on leaving it. The setters let callers re-arm an
     * event: setting isScrollToEnd false makes the next bottom hit fire onScrollToEnd again.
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
                // Stops the parent from taking the gesture from ACTION_DOWN until ACTION_UP clears
                // the request.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isScrollToEnd) {
                    // At the bottom, this fires only when the finger moved up more than 10 raw
                    // pixels, not dp. Down at 500 and up at 480 gives 20 and fires; up at 495
                    // gives 5 and does not.
                    if ((downY - ev.getY()) > 10) {
                        mOnScrollChangeListener.onScrollUpFromEnd();
                    }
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
                    // No margin is subtracted here. Example: content 2000px and view 1000px report
                    // the end at scrollY 1000; at 999, s > b, so a held end state is cleared.
                    int b = getScrollY() + getHeight();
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

        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(getContext(), x, y, oldX, oldY);
        }
    }
}
