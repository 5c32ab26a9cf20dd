package com.example.xxviedo.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cover image with rounded corners: the maths package's RoundedImageView, under the name the
 * video-course layouts use.
 */
public class RoundedImageView extends com.pridero.xxsx.course.widget.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
