package com.obvovik.chinese.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i is fragments.get(i). A page already made is
 * handed back as it is (callers ask for the current page with instantiateItem), not added twice.
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private final SparseArray<Object> made = new SparseArray<>();

    public VPFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = made.get(position);
        if (page == null) {
            page = super.instantiateItem(container, position);
            made.put(position, page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        made.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
