package com.obvovik.xxyw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.TextView;

/**
 * TextView with a left drawable (a bullet) of a set size. By default TextView centres the left
 * drawable on the whole text; with setAliganCenter(false) it sits beside the first line instead.
 */
public class TextViewDrawable extends TextView {
    private boolean aliganCenter = true;
    private int drawableLeftWidth;
    private int drawableLeftHeight;

    public TextViewDrawable(Context context) {
        super(context);
    }

    public void setAliganCenter(boolean aliganCenter) {
        this.aliganCenter = aliganCenter;
        invalidate();
    }

    public void setDrawableLeftWidth(int width) {
        drawableLeftWidth = width;
        applyLeftSize();
    }

    public void setDrawableLeftHeight(int height) {
        drawableLeftHeight = height;
        applyLeftSize();
    }

    /**
     * Gives the left drawable its size. TextView reads a compound drawable's size when it is set,
     * so the drawables are set again.
     */
    private void applyLeftSize() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        if (left != null && drawableLeftWidth > 0 && drawableLeftHeight > 0) {
            left.setBounds(0, 0, drawableLeftWidth, drawableLeftHeight);
            setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        Layout layout = getLayout();
        if (left != null && layout != null && layout.getLineCount() > 0) {
            int h = left.getBounds().height();
            int offset = 0;
            if (!aliganCenter) {
                // TextView draws the drawable centred on the text block; move it up to the middle
                // of the first line.
                int vspace = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
                int firstLineMiddle = layout.getLineBaseline(0)
                        + (int) ((getPaint().ascent() + getPaint().descent()) / 2);
                offset = firstLineMiddle - vspace / 2;
            }
            left.setBounds(0, offset, left.getBounds().width(), offset + h);
        }
        super.onDraw(canvas);
    }
}
