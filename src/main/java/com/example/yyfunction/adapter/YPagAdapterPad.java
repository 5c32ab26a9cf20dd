/*
 * Backs a standard PagerAdapter with a caller-built list of views. Each page's view is added to
 * the container in instantiateItem, returned as its own key, matched by identity in
 * isViewFromObject and removed in destroyItem. The views outlive their pages, so a page shown
 * again reuses the same view.
 */
package com.example.yyfunction.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YPagAdapterPad extends PagerAdapter {
    private List<View> viewLists;

    public YPagAdapterPad(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must be detached before it is added again, because ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returned the page view itself as its
        // key.
        return view == object;
    }
}
