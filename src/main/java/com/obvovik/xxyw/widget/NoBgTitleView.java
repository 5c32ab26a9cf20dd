/*
 * Builds a transparent title bar in code: a back image at left, a centred single-line title and an
 * optional image at right. Both images share one click listener. That listener hands the tapped
 * view to the TitleClickInterface given to the constructor, so the receiver tells the buttons
 * apart by view id. setTitle replaces the text after construction.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

/**
 * Title bar without a background, laid over the screen's own background: back button at left (id
 * titleleft), the lesson title in the middle, the catalogue button at right (id titleright). Both
 * buttons report to the TitleClickInterface, which tells them apart by id.
 */
public class NoBgTitleView extends RelativeLayout {
    private TitleClickInterface titleClickInterface;
    private TextView tvTitle;

    public NoBgTitleView(Context context, String title, boolean showRight, TitleClickInterface titleClickInterface) {
        super(context);
        this.titleClickInterface = titleClickInterface;
        setBackgroundColor(Color.TRANSPARENT);
        // The bar is 49dp high across the width unless the caller sets other layout params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 49)));

        ImageView left = new ImageView(context);
        left.setId(R.id.titleleft);
        // The back button is a 49dp square, so its tap area fills the bar's height. With no
        // horizontal rule it sits at the left edge.
        LayoutParams leftParams = new LayoutParams(UIUtils.dip2px(context, 49), UIUtils.dip2px(context, 49));
        leftParams.addRule(CENTER_VERTICAL);
        left.setLayoutParams(leftParams);
        left.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.title_back_white));
        left.setOnClickListener(clickListener);
        addView(left);

        tvTitle = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // The 55dp side margins keep the title clear of both buttons. The back button is 49dp
        // wide, and the right one is 40dp plus a 9dp margin, also 49dp. A long title is cut with
        // an ellipsis at the end instead of overlapping them.
        titleParams.leftMargin = UIUtils.dip2px(context, 55);
        titleParams.rightMargin = UIUtils.dip2px(context, 55);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(getResources().getColor(R.color.ffffff));
        // The title is 22dp on a pad and 18dp otherwise.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constant.isPad(context) ? 22 : 18);
        tvTitle.setText(title);
        addView(tvTitle);

        ImageView right = new ImageView(context);
        right.setId(R.id.titleright);
        LayoutParams rightParams = new LayoutParams(UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 49));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.rightMargin = UIUtils.dip2px(context, 9);
        right.setLayoutParams(rightParams);
        right.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.kwyd_ml));
        right.setOnClickListener(clickListener);
        // GONE rather than INVISIBLE: a hidden right button can't be tapped, and the title keeps
        // its 55dp margins either way.
        right.setVisibility(showRight ? VISIBLE : GONE);
        addView(right);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Instance field initializers run after super() and before the constructor body. This listener
     * is therefore already set when the constructor attaches it to both buttons, even though it is
     * declared below.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SingleClick
        public void onClick(View v) {
            // The tapped view itself is passed on, so v.getId() is titleleft or titleright.
            titleClickInterface.OnClick(v);
        }
    };
}
