/*
 * List item that inflates a tablet or phone layout, chosen by CustomUtils.isPad, and then looks up
 * its thumbnail, badge icon, play icon and title. The setters change the title, the two icons and
 * the badge visibility. The thumbnail view is public, so callers load images into it directly.
 */
package com.example.xxviedo.selfview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xxviedo.R;
import com.example.xxviedo.utils.CustomUtils;
import com.pridero.library2019.utils.BitMapUtils;

public class MyItem2View extends LinearLayout {
    public ImageView iv_item_video;
    private ImageView iv_item_video_vip,iv_stuball_bf;
    private TextView tv_stuball_title;
    /**
     * Every constructor sets this through initView; the icon setters use it to resolve drawables.
     */
    private Context mContext;

    public MyItem2View(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public MyItem2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyItem2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Both layouts must contain the four ids looked up below.
        if (CustomUtils.isPad(context)){

            LayoutInflater.from(context).inflate(R.layout.item_stub1_allcontent_pad, this, true);
        }else {
            LayoutInflater.from(context).inflate(R.layout.item_stub1_allcontent, this, true);
        }

        iv_item_video =  findViewById(R.id.iv_item_video);
        iv_item_video_vip =  findViewById(R.id.iv_item_video_vip);
        tv_stuball_title=(TextView) findViewById(R.id.tv_stuball_title);

        iv_stuball_bf=(ImageView) findViewById(R.id.iv_stuball_bf);
    }
    /**
     * A null or empty title leaves the current text in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_stuball_title.setText(title);
        }
    }
    public void setIvResource(int resource){
        // Takes a drawable resource id, resolved through BitMapUtils with the stored context.
        iv_item_video_vip.setImageDrawable(BitMapUtils.getDrawable(mContext,resource));
    }
    public void setBfIvResource(int resource){
        // Sets the play icon in the same way as the badge icon.
        iv_stuball_bf.setImageDrawable(BitMapUtils.getDrawable(mContext,resource));
    }
    /**
     * Takes View.VISIBLE, INVISIBLE or GONE for the badge icon.
     */
    public void setVipVisibility(int visibility){
        iv_item_video_vip.setVisibility(visibility);
    }
}
