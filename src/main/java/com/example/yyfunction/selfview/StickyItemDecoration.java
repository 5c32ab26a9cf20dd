/*
 * On every draw of the list, onDraw works out where the pinned section head belongs and reports it
 * to the OnStickyChangeListener rather than moving views itself. It calls onInVisible when no
 * sticky-type row lies above the list's top, otherwise onScrollable with the offset for the head.
 * The container is read only for its height.
 */
package com.example.yyfunction.selfview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yyfunction.Interface.OnStickyChangeListener;

/**
 * Watches a list as it draws: once the list has scrolled past a row of the sticky type, that
 * section's head is pinned in the StickyHeadContainer, pushed up as the next head arrives.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int stickyType;
    private OnStickyChangeListener listener;

    public StickyItemDecoration(StickyHeadContainer container, int stickyType) {
        this.container = container;
        this.stickyType = stickyType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without a listener, an adapter or visible rows there is nothing to report.
        if (listener == null || adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        boolean headAbove = false;
        // Walks back from the first visible row to the nearest sticky row; the head is pinned if
        // that row is above it, or is the first visible row and its top has passed the top
        // padding; with no sticky row found headAbove stays false.
        for (int p = firstPosition; p >= 0; p--) {
            if (adapter.getItemViewType(p) == stickyType) {
                headAbove = p < firstPosition || first.getTop() < parent.getPaddingTop();
                break;
            }
        }
        if (!headAbove) {
            listener.onInVisible();
            return;
        }
        int offset = 0;
        int height = container.getHeight();
        // Starts at 1 to find the next sticky row below the first visible one; e.g. a 60 px
        // container and that row's top at 40 gives offset -20, a top at 80 leaves 0.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == stickyType) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        listener.onScrollable(offset);
    }
}
