package com.obvovik.xxyw.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside a ScrollView (which then does the
 * scrolling).
 */
public class DefindListView extends ListView {

    public DefindListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
