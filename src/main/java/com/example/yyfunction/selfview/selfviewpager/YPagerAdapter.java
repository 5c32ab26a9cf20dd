package com.example.yyfunction.selfview.selfviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a YViewPager: the pages, made and dropped by position.
 */
public abstract class YPagerAdapter extends PagerAdapter {
}
