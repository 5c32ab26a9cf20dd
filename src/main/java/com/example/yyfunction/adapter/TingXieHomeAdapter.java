/*
 * Binds DCbean word pairs into rows: the English text in the rounded asset font, the Chinese text,
 * and a speaker icon whose frame animation plays on at most one row. The caller chooses that row
 * and whether it animates with changeState, which rebinds every row. convert compares the stored
 * type directly with the layout position, with no offset.
 */
package com.example.yyfunction.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;

import java.util.List;

public class TingXieHomeAdapter extends BaseQuickAdapter<DCbean, BaseViewHolder> {
    private Activity activity;
    private boolean isAnime = false;
    private int type = -1;

    public TingXieHomeAdapter(int layoutResId, @Nullable List<DCbean> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void changeState(int istype, boolean isAnime) {
        this.type = istype;
        this.isAnime = isAnime;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DCbean item) {
        int position = helper.getLayoutPosition();
        String ch, en;
        ch = item.getCh();
        en = item.getEn();
        helper.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/arialroundedmtbold.ttf"), R.id.tv_tingxiehome_en);
        helper.setText(R.id.tv_tingxiehome_en, en);
        helper.setText(R.id.tv_tingxiehome_ch, ch);
        // Every bind gives the icon a new imv_anims_shape drawable before starting or stopping it,
        // so the AnimationDrawable cast below depends on that resource.
        ImageView iv = helper.getView(R.id.iv_txhome_icon);
        iv.setBackground(activity.getResources().getDrawable(R.drawable.imv_anims_shape));
        // With type -1, nothing is started or stopped. Otherwise the matching row follows isAnime
        // and every other row is stopped; for example, changeState(2, true) animates only layout
        // position 2.
        if (type != -1) {
            if (type == position) {
                if (isAnime) {
                    ((AnimationDrawable) iv.getBackground()).start();
                } else {
                    ((AnimationDrawable) iv.getBackground()).stop();
                }
            } else {
                ((AnimationDrawable) iv.getBackground()).stop();
            }
        }
    }
}
