package com.example.yyfunction.selfview.selfviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of com.obvovik.chinese.view.YViewPager (vertical by default, horizontal with
 * app:yvp_orientation="horizontal"), as the word-card layout names it.
 */
public class YViewPager extends com.obvovik.chinese.view.YViewPager.YViewPager {

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
