/*
 * A ViewPager whose height follows its current page's fragment view. onMeasure records that height
 * so resetHeight can later write it into the layout params.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int height = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.EXACTLY;
        int currentItem = getCurrentItem();
        height = 0;
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            Fragment fragment = (Fragment) getAdapter().instantiateItem(this, currentItem);
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                // An UNSPECIFIED height spec lets the page report its natural height, which then
                // becomes the pager's exact height. Without a fragment view the pager gets height
                // 0, and the adapter must return a Fragment or the cast throws.
                fragmentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                height = fragmentView.getMeasuredHeight();
            }
            int h = MeasureSpec.makeMeasureSpec(height, mode);
            super.onMeasure(widthMeasureSpec, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void resetHeight(int tabs) {
        // Skips until there are more children than tabs. Null layout params are replaced by
        // full-width LinearLayout params with the stored height.
        if (getChildCount() <= tabs) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
    }
}
