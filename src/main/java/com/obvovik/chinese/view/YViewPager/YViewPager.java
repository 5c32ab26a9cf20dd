package com.obvovik.chinese.view.YViewPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvovik.chinese.R;

/**
 * A ViewPager that pages vertically (the default) or horizontally (layout attribute
 * app:yvp_orientation="horizontal"). Vertical paging lays the pages out top to bottom and turns
 * an upward drag into "next page" by swapping the touch coordinates before ViewPager sees them.
 * Page listeners and adapters are ViewPager's own (YViewPager.OnPageChangeListener is
 * ViewPager.OnPageChangeListener).
 */
public class YViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int direction = VERTICAL;

    public YViewPager(Context context) {
        this(context, null);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YViewPager);
            direction = a.getInt(R.styleable.YViewPager_yvp_orientation, VERTICAL);
            a.recycle();
        }
        if (direction == VERTICAL) {
            setPageTransformer(true, new VerticalTransformer());
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * Moves each page from its horizontal slot to the matching vertical one: page at position p
     * (0 = current, 1 = next) is shown p page heights below.
     */
    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }

    /** In vertical mode the event's x and y are exchanged (scaled to the view's size). */
    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        if (w > 0 && h > 0) {
            float newX = ev.getY() / h * w;
            float newY = ev.getX() / w * h;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (direction != VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // give the child the event back with its own coordinates
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction != VERTICAL) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
