/*
 * Backs a ViewPager with a list of views built by the caller. instantiateItem adds the view at the
 * given index to the container and returns that same view as the page key, isViewFromObject
 * matches keys by identity, and destroyItem removes the view again. The views live as long as the
 * list, so a returning page is reattached rather than rebuilt.
 */
package com.example.yyfunction.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TingXiePagerAdapter extends PagerAdapter {
    private List<View> viewLists;

    public TingXiePagerAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        // Read from the list on each call; a changed list needs notifyDataSetChanged before the
        // pager sees it.
        return viewLists.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ViewGroup.addView throws IllegalStateException if the view still has a parent, so
        // destroyItem must already have removed it.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
