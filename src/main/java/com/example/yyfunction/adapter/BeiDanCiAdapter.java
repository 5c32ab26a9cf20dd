/*
 * Binds a list of words for a word-choice screen and changes each row's look according to a single
 * shared answer state. changeState sets the state and redraws every row. type is the row position
 * being marked, and -1 means no state, so every row looks plain. isCheck, isTijiao and the third
 * case (neither flag set) pick which drawables go on the marked row and on the others. strEn is
 * used only in that third case, to find the row whose English text matches it.
 */
package com.example.yyfunction.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;

import java.util.List;

public class BeiDanCiAdapter extends BaseQuickAdapter<DCbean, BaseViewHolder> {

    private boolean isCheck = false;
    private boolean isTijiao = false;
    private int type = -1;
    private String strEn;
    private Activity activity;

    public BeiDanCiAdapter(int layoutResId, @Nullable List<DCbean> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * The state can only be changed through this method, which always calls notifyDataSetChanged,
     * so all visible rows are redrawn against the new values together.
     */
    public void changeState(int type, boolean isCheck, boolean isTijiao, String strEn) {
        this.type = type;
        this.isCheck = isCheck;
        this.isTijiao = isTijiao;
        this.strEn = strEn;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DCbean item) {
        // Rows are matched by layout position and not by word, so type must be a position in the
        // current data list.
        int layoutPosition = helper.getLayoutPosition();

        item.getCh();
        String en = item.getEn();

        // A new Typeface is loaded from the assets font each time a row is bound.
        helper.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/arialroundedmtbold.ttf"), R.id.tv_bdcitem_text);
        helper.setText(R.id.tv_bdcitem_text, en);
        ImageView iv_bdcitem_left = helper.getView(R.id.iv_bdcitem_left);
        ImageView iv_bdcitem_end = helper.getView(R.id.iv_bdcitem_end);
        RelativeLayout rl_bdcitem = helper.getView(R.id.rl_bdcitem);

        // Every branch sets the left icon and the row background on both the marked and the
        // unmarked rows, because recycled holders would otherwise keep the drawables of the row
        // they showed before.
        if (type != -1) {
            // In the isCheck case only the marked row gets anniu_select and the white round shape,
            // and the visibility of the end icon is left as it was.
            if (isCheck) {
                //选中
                if (type == layoutPosition) {
                    iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_select));
                    rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.round_writhe_shape));
                } else {
                    iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_normal));
                    rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.border_c15_solid_cfeefc));
                }
            } else if (isTijiao) {
                //提交
                if (type == layoutPosition) {
                    iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_right));
                    iv_bdcitem_end.setVisibility(View.VISIBLE);
                    iv_bdcitem_end.setBackground(activity.getResources().getDrawable(R.drawable.xzt_dg));
                    rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.round_writhe_shape));
                } else {
                    iv_bdcitem_end.setVisibility(View.GONE);
                    iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_normal));
                    rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.border_c15_solid_cfeefc));
                }
            } else {
                // The case where neither flag is set marks two rows. For example, with type 2 and
                // strEn "apple", row 2 gets anniu_wrong with xzt_x, and the row whose en equals
                // "apple" gets anniu_right with xzt_dg.
                if (type==layoutPosition){
                    iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_wrong));
                    iv_bdcitem_end.setVisibility(View.VISIBLE);
                    iv_bdcitem_end.setBackground(activity.getResources().getDrawable(R.drawable.xzt_x));
                    rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.round_writhe_shape));
                } else {
                    // TextUtils.equals is exact and case-sensitive, and it is null-safe, so a null
                    // strEn matches only a row whose en is also null.
                    if (TextUtils.equals(en, strEn)) {
                        iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_right));
                        iv_bdcitem_end.setVisibility(View.VISIBLE);
                        iv_bdcitem_end.setBackground(activity.getResources().getDrawable(R.drawable.xzt_dg));
                        rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.round_writhe_shape));
                    } else {
                        iv_bdcitem_end.setVisibility(View.GONE);
                        iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_normal));
                        rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.border_c15_solid_cfeefc));
                    }
                }
            }
        } else {
            iv_bdcitem_end.setVisibility(View.GONE);
            iv_bdcitem_left.setBackground(activity.getResources().getDrawable(R.drawable.anniu_normal));
            rl_bdcitem.setBackground(activity.getResources().getDrawable(R.drawable.border_c15_solid_cfeefc));
        }
    }


}
