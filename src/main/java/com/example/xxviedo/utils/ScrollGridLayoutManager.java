package com.example.xxviedo.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid whose own scrolling can be switched off, for a grid inside a scroll view.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean mCanVerticalScroll = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setmCanVerticalScroll(boolean canVerticalScroll) {
        this.mCanVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return mCanVerticalScroll && super.canScrollVertically();
    }
}
