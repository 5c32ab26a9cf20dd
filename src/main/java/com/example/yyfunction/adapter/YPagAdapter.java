/*
 * Serves a caller-built list of views as pages through YPagerAdapter. instantiateItem adds the
 * view at each index to the container and returns it as the page key, isViewFromObject matches
 * keys by identity, and destroyItem removes the view. The adapter keeps the views for its whole
 * life, so a returning page reuses its earlier view.
 */
package com.example.yyfunction.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.example.yyfunction.selfview.selfviewpager.YPagerAdapter;

import java.util.List;

public class YPagAdapter extends YPagerAdapter {
    private List<View> viewLists;

    public YPagAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        // Read from the list on every call, so the count follows changes to the shared list.
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must have no parent here, because ViewGroup.addView throws
        // IllegalStateException otherwise.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
