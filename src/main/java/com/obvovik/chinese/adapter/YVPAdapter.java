package com.obvovik.chinese.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The fragment list adapter of the (vertical) YViewPager: one page per fragment.
 */
public class YVPAdapter extends VPFragmentAdapter {

    public YVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
