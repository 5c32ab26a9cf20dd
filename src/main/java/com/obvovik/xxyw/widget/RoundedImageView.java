package com.obvovik.xxyw.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with rounded corners, as the maths package's
 * {@link com.pridero.xxsx.course.widget.RoundedImageView} draws it (the layouts of this package
 * name this class).
 */
public class RoundedImageView extends com.pridero.xxsx.course.widget.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
