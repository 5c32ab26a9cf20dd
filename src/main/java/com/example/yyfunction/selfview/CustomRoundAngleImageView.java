package com.example.yyfunction.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded-corner image of com.example.xxviedo.selfview, as the English panel's layouts name
 * it.
 */
public class CustomRoundAngleImageView extends com.example.xxviedo.selfview.CustomRoundAngleImageView {

    public CustomRoundAngleImageView(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
