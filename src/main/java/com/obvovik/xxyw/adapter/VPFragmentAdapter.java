package com.obvovik.xxyw.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The Chinese tools' pager adapter over a fixed list of fragments: page i is fragments.get(i).
 */
public class VPFragmentAdapter extends com.obvovik.chinese.adapter.VPFragmentAdapter {

    public VPFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
