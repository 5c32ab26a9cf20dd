/*
 * RecyclerView that measures its full content height rather than a bounded one, for use inside
 * another scrolling parent.
 */
package com.example.xxviedo.selfview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefindRecyclerView extends RecyclerView {
    public DefindRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, because the top two bits
        // store the mode; with AT_MOST, all rows get measured.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
