/*
 * Horizontal progress bar built from three stacked children: a full-width grey track, a filled
 * bar, and a round 20dp thumb icon, each centered vertically. setWidth resizes the filled bar and
 * moves the thumb to match.
 */
package com.example.xxviedo.selfview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.xxviedo.R;
import com.pridero.library2019.utils.UIUtils;

public class Progress extends RelativeLayout {

    /**
     * Replaced on each setWidth call instead of being changed in place.
     */
    RelativeLayout.LayoutParams lp_progress;
    RelativeLayout layout_progress;
    ImageView iv_icon;
    Context mContext;

    public Progress(Context context) {
        super(context);
        mContext=context;
        AddView();
    }

    void AddView(){
        RelativeLayout layout=new RelativeLayout(mContext);
        addView(layout);
        // The track fills the width and is 3dp tall.
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext,3));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(lp);
        layout.setBackgroundResource(R.drawable.border_c5_solid_f0f0f0);

        layout_progress=new RelativeLayout(mContext);
        addView(layout_progress);
        // The fill starts 3dp wide, so the bar shows a stub even at zero progress.
        lp_progress=new RelativeLayout.LayoutParams(0+UIUtils.dp2px(mContext,3), UIUtils.dp2px(mContext,3));
        lp_progress.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_progress.setLayoutParams(lp_progress);
        layout_progress.setBackgroundResource(R.drawable.border_c5_solid_4ad8fe);

        iv_icon = new ImageView(mContext);
        iv_icon.setBackgroundResource(R.mipmap.yuandian);
        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,20), UIUtils.dp2px(mContext,20));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_icon.setLayoutParams(lp2);
        addView(iv_icon);
    }

    public void setWidth(int width){
        // The fill is width pixels plus 3dp, matching the starting 3dp stub.
        lp_progress=new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,3)+width, UIUtils.dp2px(mContext,3));
        lp_progress.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_progress.setLayoutParams(lp_progress);


        RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,20), UIUtils.dp2px(mContext,20));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);

        // The thumb's left edge follows the progress width; near the right end it is pulled back
        // by its own 20dp. With a 300-pixel bar and a 60-pixel thumb, a width of 250 places the
        // thumb at 190.
        lp2.leftMargin=width;
        if (width>getWidth()-UIUtils.dp2px(mContext,20))
            lp2.leftMargin=width-UIUtils.dp2px(mContext,20);
        iv_icon.setLayoutParams(lp2);
    }

}
