/*
 * Clips an ImageView's drawing to a rounded rectangle whose four corners share one radius, fixed
 * at construction.
 */
package com.pridero.xxsx.course.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridero.library2019.utils.UIUtils;

/**
 * 能设置圆角的ImageView
 * 使用方法与集成ImageView一样
 */
@SuppressLint("AppCompatCustomView")
public class RoundedImageView extends ImageView {

    /**
     * Eight values: an x and a y radius for each corner, in the order Path.addRoundRect expects.
     */
    private float[] rids;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Doubled below, so every radius is 5dp converted to pixels.
        float round = 2.5F;
        rids = new float[]{Float.parseFloat(UIUtils.dip2px(context, round * 2) + ""), Float.parseFloat
                (UIUtils.dip2px(context, round * 2) + ""), Float.parseFloat(UIUtils.dip2px(context, round * 2) + "")
                , Float.parseFloat(UIUtils.dip2px(context, round * 2) + ""), Float.parseFloat(UIUtils.dip2px(context
                , round * 2) + ""), Float.parseFloat(UIUtils.dip2px(context, round * 2) + ""), Float.parseFloat
                (UIUtils.dip2px(context, round * 2) + ""), Float.parseFloat(UIUtils.dip2px(context, round * 2) + "")};

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so the clip follows layout changes.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        //设置圆角的半径
        path.addRoundRect(new RectF(0, 0, w, h), rids,
                Path.Direction.CW);
        // Clipping before super.onDraw makes the image itself lose its corners, not just a
        // background.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
