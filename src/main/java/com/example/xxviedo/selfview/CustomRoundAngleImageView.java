/*
 * Image view that clips its drawing to a rectangle with 10-pixel rounded corners. Its size is
 * cached in onLayout and used in onDraw to build the clip path.
 */
package com.example.xxviedo.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角图片
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    public CustomRoundAngleImageView(Context context) {
        this(context,null);
        init(context,null);
    }
    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
        init(context,attrs);
    }
    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // switches to a software layer there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }


    /**
     * Filled in onLayout; both stay 0 until the first layout.
     */
    float width,height;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view narrower than 20 or no taller than 20 draws unclipped, since two 10-pixel corners
        // would meet.
        if(width<20||height<=20){
           super.onDraw(canvas);
            return;
        }
        Path path = new Path();

        // This is the corner size. Each corner is a quadratic curve whose control point is the
        // corner itself; for a 100x60 view the straight top edge runs from x 10 to 90, and the
        // right edge from y 10 to 50.
        float a ;
        a=10;
        path.moveTo(a,0);
        path.lineTo(width-a,0);
        path.quadTo(width,0,width,a);
        path.lineTo(width,height-a);
        path.quadTo(width,height,width-a,height);
        path.lineTo(a,height);
        path.quadTo(0,height,0,height-a);
        path.lineTo(0,a);
        path.quadTo(0,0,a,0);

        // Anti-aliasing and bitmap filtering are turned on for the canvas before the clip is
        // applied.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
