package com.example.yyfunction.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag flow of com.example.xxviedo.flowlayout, as the English panel's layouts name it.
 */
public class TagFlowLayout extends com.example.xxviedo.flowlayout.TagFlowLayout implements FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
