/*
 * NestedScrollView that reports when scrolling reaches or leaves the top and the bottom, and when
 * a touch ends while at the bottom. The two flags remember the last reported edge, so each
 * transition fires its listener call only once. A second listener receives every raw scroll
 * change.
 */
package com.example.xxviedo.selfview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pridero.library2019.utils.UIUtils;

public class ObservableScrollView extends NestedScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;
    private ScrollChangeListener mScrollChangeListener;
    /**
     * True after onScrollToStart fires; cleared when scrolling leaves the top.
     */
    private boolean isScrollToStart = false;
    /**
     * True after onScrollToEnd fires; cleared when scrolling leaves the bottom or returns to the
     * top.
     */
    private boolean isScrollToEnd = false;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP.
     */
    private float downY;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
            // At the top, any pending end state is reported as left first, and then the top is
            // reported once.
            if (getScrollY() == 0) {
                if(isScrollToEnd) {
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
                    int d = view.getHeight();
                    // The bottom is reached when the scroll position plus the view height, minus
                    // two 18dp amounts, equals the child height. For example, with a 1000-pixel
                    // child, a 400-pixel view and 36 pixels subtracted, this happens at scrollY
                    // 636.
                    int distance = getScrollY()+getHeight()- UIUtils.dp2px(getContext(),18)- UIUtils.dp2px(getContext(),18);
                    // Only an exact match counts as reaching the bottom; a distance above the
                    // child height changes nothing.
                    if (d == distance) {
                        if (!isScrollToEnd) {
                            isScrollToEnd = true;
                            mOnScrollChangeListener.onScrollToEnd();
                        }
                    } else if (d > distance) {
                        if (isScrollToEnd) {
                            isScrollToEnd = false;
                            mOnScrollChangeListener.onScrollFromEnd();
                        }
                    }
                }
            }
        }

        // This listener is called on every scroll change, whether or not the edge listener is set.
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(getContext(),l, t, oldl, oldt);
        }
    }

    /**
     * Lets callers reset the top flag so that the next edge transition fires again.
     */
    public void setScrollToStart(boolean scrollToStart) {
        isScrollToStart = scrollToStart;
    }

    public void setScrollToEnd(boolean scrollToEnd) {
        isScrollToEnd = scrollToEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The check passes when the bottom has been reached and the finger moved down less
                // than 10dp, or moved upward, between down and up.
                if (isScrollToEnd && ev.getY() - downY < UIUtils.dp2px(getContext(),10)) {
                    mOnScrollChangeListener.onScrollUpFromEnd();
                }
                break;
        }

        // The event always goes on to NestedScrollView, so scrolling still works.
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        mScrollChangeListener = scrollChangeListener;
    }

    public interface OnScrollChangeListener {
        /**
         * 滚动到顶部
         */
        void onScrollToStart();

        /**
         * 从顶部滚动
         */
        void onScrollFromStart();

        /**
         * 滚动到底部
         */
        void onScrollToEnd();

        /**
         * 从底部滚动
         */
        void onScrollFromEnd();

        /**
         * 从底部向上滚动
         */
        void onScrollUpFromEnd();
    }

    /**
     * Receives the view's context along with the new and old scroll offsets.
     */
    public interface ScrollChangeListener {
        void onScrollChanged(Context context,int l, int t, int oldl, int oldt);
    }
}
