/*
 * List item that inflates a tablet or phone layout, chosen by CustomUtils.isPad, and then looks up
 * its thumbnail, progress text, title and badge icon. The setters change the text, the badge image
 * and the visibility of the badge and progress text. The thumbnail view is public so callers can
 * load images into it.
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

public class MyItemView extends LinearLayout {
    public ImageView iv_item_video;
    private TextView tv_item_video_progress;
    private TextView tv_item_video_titles;
    private ImageView iv_item_video_vip;

    public MyItemView(Context context) {
        super(context);
        initView(context);
    }

    public MyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Both layouts must provide the four ids looked up below.
        if (CustomUtils.isPad(context)){
            LayoutInflater.from(context).inflate(R.layout.item_stub1_leftcontent_pad, this, true);
        }else {
            LayoutInflater.from(context).inflate(R.layout.item_stub1_leftcontent, this, true);
        }

        iv_item_video =  findViewById(R.id.iv_item_video);
        tv_item_video_progress =(TextView) findViewById(R.id.tv_item_video_progress);
        tv_item_video_titles =(TextView) findViewById(R.id.tv_item_video_titles);
        iv_item_video_vip = (ImageView) findViewById(R.id.iv_item_video_vip);
    }
    /**
     * A null or empty title keeps the existing text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_item_video_titles.setText(title);
        }
    }
    /**
     * Takes a drawable resource id and sets it directly on the badge image.
     */
    public void setIvResource(int resource){
        iv_item_video_vip.setImageResource(resource);
    }
    /**
     * Sets the progress label; like setTitle, it ignores null or empty input.
     */
    public void setprogress(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_item_video_progress.setText(title);
        }
    }
    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVipVisibility(int visibility){
        iv_item_video_vip.setVisibility(visibility);
    }
    /**
     * Shows or hides the progress label without changing its text.
     */
    public void setProgressVisibility(int visibility){
        tv_item_video_progress.setVisibility(visibility);
    }
}
