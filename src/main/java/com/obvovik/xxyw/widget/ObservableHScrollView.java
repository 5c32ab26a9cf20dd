package com.obvovik.xxyw.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller that reports every scroll position to a listener. With paging enabled, a
 * finished swipe settles on a whole page (the scroller's width).
 */
public class ObservableHScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(Context context, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;
    private boolean pagingEnabled = false;
    private int downScrollX;

    public ObservableHScrollView(Context context) {
        super(context);
    }

    public void setHScrollViewChangeListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(getContext(), x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downScrollX = getScrollX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled || getWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downScrollX = getScrollX();
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the page the swipe went towards: a move of more than a fifth of a page
                // turns it, a shorter one snaps back.
                int page = downScrollX / getWidth();
                int moved = getScrollX() - downScrollX;
                if (moved > getWidth() / 5) {
                    page++;
                } else if (moved < -getWidth() / 5) {
                    page--;
                }
                page = Math.max(0, page);
                smoothScrollTo(page * getWidth(), 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
