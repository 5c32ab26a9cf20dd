package com.obvovik.xxyw.widget;

import android.content.Context;

import com.obvovik.xxyw.interfaces.TitleClickInterface;

/**
 * The blue title bar of the Chinese screens (back at left with id titleleft, optional middle text,
 * optional button at right with id titleright), taking this package's click interface.
 */
public class TitleView extends com.obvovik.chinese.view.TitleView {

    public TitleView(Context context, String title, boolean bShowRightIv, boolean bShowMiddleLayout, TitleClickInterface mOnTitleClickListener) {
        super(context, title, bShowRightIv, bShowMiddleLayout, mOnTitleClickListener);
    }
}
