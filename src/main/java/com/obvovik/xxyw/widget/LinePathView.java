/*
 * Collects finger strokes into one Path and paints it over whatever background the view has.
 * onTouchEvent extends the path on each touch step and invalidates, onDraw paints the whole path
 * so far, and clear() resets it, so strokes stay until clear is called.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handwriting pad: the finger draws strokes over the background (a practice grid); clear() wipes
 * them.
 */
public class LinePathView extends View {
    /**
     * One Path holds every stroke; each ACTION_DOWN starts a new contour with moveTo, so a new
     * stroke is not joined to the last one.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint();

    public LinePathView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is 6dp in pixels, e.g. 18px at density 3.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // The parent scroller must not take the stroke away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(event.getX(), event.getY());
                // Touch interception goes back to the parent once the stroke ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                // Other actions, such as a second pointer, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        invalidate();
    }
}
