/*
 * Both touch and setValue go through change(), which clamps to min..max, rounds, and only on a
 * real change stores the value, redraws and notifies the listener. Touch handling and drawing
 * share one geometry: a track inset by the thumb radius r at each end. A value maps to x = r +
 * track * (value - min) / (max - min), and touch inverts that mapping.
 */
package com.example.yyfunction.widget.rangSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A one-thumb slider over whole numbers from android:min to android:max (layout attributes,
 * default 0-100). Dragging or tapping moves the thumb; every change of value is reported.
 */
public class RangeSeekBar extends View {
    /**
     * The index order is used by the constructor: index 0 is read as max, index 1 as min.
     */
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.min};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float value;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            max = a.getInt(0, 100);
            min = a.getInt(1, 0);
            a.recycle();
        }
        // This keeps max - min at least 1, so onDraw and onTouchEvent never divide by zero; for
        // example, min 5 and max 5 becomes max 6.
        if (max <= min) {
            max = min + 1;
        }
        value = min;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to value (kept within min..max, rounded to a whole number).
     */
    public void setValue(float value) {
        change(value, false);
    }

    private void change(float v, boolean fromUser) {
        // With min 0 and max 100, v 42.6 gives 43 and v -3 gives 0. A drag that stays within the
        // same whole number sends no callback.
        float snapped = Math.round(Math.max(min, Math.min(max, v)));
        if (snapped != value) {
            value = snapped;
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, value, value, fromUser);
            }
        }
    }

    private float radius() {
        // The radius is a third of the view height, never below 4 px; for example, a height of 90
        // gives r 30.
        return Math.max(4f, getHeight() / 3f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float track = getWidth() - 2 * r;
        // When the view is narrower than two radii there is no track, so the touch is not
        // consumed.
        if (track <= 0) {
            return false;
        }
        // With width 260 and r 30, the track is 200, and x 130 gives 0 + 100 / 200 * 100 = 50.
        // Points beyond the track ends are clamped by change().
        float v = min + (event.getX() - r) / track * (max - min);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps scrolling parents from taking over the drag once it has started on
                // the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                change(v, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                change(v, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                change(v, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 30 dp. resolveSize gives an exact spec from the layout priority,
        // and an at-most spec can only shrink the height.
        int h = (int) (getResources().getDisplayMetrics().density * 30);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float cy = getHeight() / 2f;
        float track = getWidth() - 2 * r;
        // This is the inverse of the mapping in onTouchEvent, so the thumb sits where the touch
        // that set it landed.
        float x = r + track * (value - min) / (max - min);
        paint.setStrokeWidth(r / 2);
        paint.setColor(0xffdddddd);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(0xff6291dd);
        // The filled part runs from the start of the track to the thumb, drawn over the grey
        // full-length track.
        canvas.drawLine(r, cy, x, cy, paint);
        canvas.drawCircle(x, cy, r, paint);
    }
}
