/*
 * Builds a title bar in code: a 50dp back button on the left, a centred title in the middle and a
 * 50dp image button on the right, all pinned to the bottom edge. The constructor stores its flags
 * and listener, paints the background, then builds the three parts in order. The left and right
 * parts share one click listener that hands the tapped view to the caller's TitleClickInterface.
 * The caller tells them apart by the ids titleleft and titleright. The setters change the title
 * text, the right icon or either part's visibility after construction.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.tools.singleclick.SingleClick;
import com.obvovik.chinese.R;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.xxyw.utils.Constant;

public class TitleView extends RelativeLayout {
    /**
     * Used once, as the title's first text; setMiddle_tv changes the TextView but leaves this
     * field alone.
     */
    String title;
    boolean bShowRightIv;
    boolean bShowMiddleLayout;
    TitleClickInterface mOnTitleClickListener;
    LinearLayout middle_layout;
    TextView middle_tv;
    ImageView right_iv;
    public TitleView(Context context, String title, boolean bShowRightIv, boolean bShowMiddleLayout, TitleClickInterface mOnTitleClickListener) {
        super(context);
        this.title = title;
        this.bShowRightIv = bShowRightIv;
        this.bShowMiddleLayout = bShowMiddleLayout;
        this.mOnTitleClickListener = mOnTitleClickListener;
        setBackgroundColor(getResources().getColor(R.color.a35a6f2));
        initLeftView();
        initMiddleView();
        initRightView();

    }

    /**
     * The back button is a 50x50dp RelativeLayout holding a centred 50x50dp ImageView, so the
     * whole box takes the click and the image fills it. It has an id so the click handler can
     * recognise it.
     */
    void initLeftView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(R.id.titleleft);
        // clickListener is a field initializer, so it is set right after super() and before this
        // constructor body, and so is non-null here.
        layout.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 50), UIUtils.dip2px(getContext(), 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(params);
        addView(layout);
        ImageView imageView = new ImageView(getContext());
        layout.addView(imageView);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 50), UIUtils.dip2px(getContext(), 50));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params1);
        imageView.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.title_back_white));
    }

    /**
     * The title sits in a LinearLayout as wide as its text and centred horizontally. The middle
     * part has no click listener.
     */
    void initMiddleView() {
        middle_layout = new LinearLayout(getContext());
        addView(middle_layout);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 50));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 50dp side margins match the widths of the left and right buttons, so a long title is
        // kept clear of both.
        params.leftMargin = UIUtils.dip2px(getContext(), 50);
        params.rightMargin = UIUtils.dip2px(getContext(), 50);
        middle_layout.setLayoutParams(params);

        middle_tv = new TextView(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;
        middle_tv.setLayoutParams(params1);
        middle_tv.setText(title);
        middle_tv.setTextColor(getContext().getResources().getColor(R.color.ffffff));
        // On a pad, 22dp is turned into pixels and then into sp, the unit setTextSize takes.
        // Otherwise the pixel count of 7dp is passed straight in as sp, so the size grows with
        // screen density.
        if (Constant.isPad(getContext())) {
            middle_tv.setTextSize(UIUtils.px2sp(getContext(), UIUtils.dip2px(getContext(), 22)));
        } else {
            middle_tv.setTextSize(UIUtils.dip2px(getContext(), 7));
        }
        middle_layout.addView(middle_tv);

        // GONE rather than INVISIBLE, so a hidden title takes no space.
        if (bShowMiddleLayout) {
            middle_layout.setVisibility(VISIBLE);
        } else {
            middle_layout.setVisibility(GONE);
        }
    }


    /**
     * Runs for both the back button and the right icon. It needs a non-null listener from the
     * constructor, since it is called without a null check.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SingleClick
        public void onClick(View v) {
            mOnTitleClickListener.OnClick(v);
        }
    };

    /**
     * It is added GONE when bShowRightIv is false, so setShowRightIv can show it later without
     * building it again.
     */
    private void initRightView() {
        right_iv = new ImageView(getContext());
        right_iv.setId(R.id.titleright);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 50), UIUtils.dip2px(getContext(), 50));
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_iv.setLayoutParams(params1);
        right_iv.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.title_more_0));
        addView(right_iv);
        right_iv.setOnClickListener(clickListener);
        if (bShowRightIv) {
            right_iv.setVisibility(VISIBLE);
        } else {
            right_iv.setVisibility(GONE);
        }
    }

    public void setMiddle_tv(String msg) {
        middle_tv.setText(msg);
    }

    /**
     * imgId must be a drawable resource. It replaces the background, the same slot the default
     * more icon was put in.
     */
    public void setRightIv(int imgId) {
        right_iv.setBackground(BitMapUtils.getDrawable(getContext(), imgId));
    }

    public void setShowRightIv(boolean showRightIv) {
        this.bShowRightIv = showRightIv;
        if (bShowRightIv) {
            right_iv.setVisibility(VISIBLE);
        } else {
            right_iv.setVisibility(GONE);
        }
    }

    public void setShowMiddleLayout(boolean showMiddleLayout) {
        this.bShowMiddleLayout = showMiddleLayout;
        if (bShowMiddleLayout) {
            middle_layout.setVisibility(VISIBLE);
        }else {
            middle_layout.setVisibility(GONE);
        }
    }
}
