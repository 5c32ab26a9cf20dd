package com.example.yyfunction.Interface;

/**
 * Told by StickyItemDecoration where the pinned section head must stand.
 */
public interface OnStickyChangeListener {
    /**
     * A head is pinned and pushed up by offset px (0 when not pushed).
     */
    void onScrollable(int offset);

    /**
     * No head is pinned.
     */
    void onInVisible();
}
