package com.example.yyfunction.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the section head pinned over the top of a list. When the next section's head comes up
 * under it, scrollChild pushes it up by that much; reset puts it back.
 */
public class StickyHeadContainer extends FrameLayout {

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the pinned head by offset px (0 or negative: up).
     */
    public void scrollChild(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    public void reset() {
        scrollChild(0);
    }
}
