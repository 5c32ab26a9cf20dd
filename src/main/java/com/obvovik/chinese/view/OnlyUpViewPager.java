/*
 * A YViewPager that refuses downward drags: a move whose Y is larger than the previous event's
 * returns false, so only upward finger motion reaches the pager.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvovik.chinese.view.YViewPager.YViewPager;

public class OnlyUpViewPager extends YViewPager {
    public OnlyUpViewPager(Context context) {
        super( context );
    }

    public OnlyUpViewPager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    float lastY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction()== MotionEvent.ACTION_MOVE){
            if (lastY-ev.getY() < 0){
                lastY  = ev.getY();
                return false;
            }
        }
        // Refreshed on every event, so each move is compared with the one before it.
        lastY  = ev.getY();
        return super.onTouchEvent( ev );

    }
}
