/*
 * Shows a list of English words with their Chinese meanings and marks each one as right or wrong.
 * The rule depends on each item's isAre value. For "手机" items, the adapter compares the word with
 * the item's encheck text and sets the icons and row colour itself. For all other items, both
 * icons become clickable, and the item's isOk flag, together with an exact text match, decides the
 * look. isFrist stores a flag and a position and then redraws the list.
 */
package com.example.yyfunction.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyfunction.R;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.utils.CommonaUtils;

import java.util.List;

public class CheckAdapter extends BaseQuickAdapter<DCbean, BaseViewHolder> {
    private boolean isFirst = true;
    private Activity activity;
    private int type = -1;

    public CheckAdapter(int layoutResId, @Nullable List data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Stores the two values and redraws every visible row.
     */
    public void isFrist(boolean isFirst, int type) {
        this.isFirst = isFirst;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DCbean item) {
        helper.getAdapterPosition();

        TextView tv_itemCheckEn = helper.getView(R.id.tv_check_en);
        TextView tv_itemCheckCh = helper.getView(R.id.tv_check_ch);
        ImageView iv_itemCheckOk = helper.getView(R.id.iv_cheeck_ok);
        ImageView iv_itemCheckNo = helper.getView(R.id.iv_cheeck_no);
        RelativeLayout rl_checkContents = helper.getView(R.id.rl_check_bg);

        String ch = item.getCh();
        String en = item.getEn();
        String isAre = item.getIsAre();
        String encheck = item.getEncheck();
        boolean isOk = item.isOk();
        item.isOn();

        tv_itemCheckEn.setText(en);
        tv_itemCheckCh.setText(ch);
        // When isAre is "手机", only the right-hand icon is used. INVISIBLE keeps the space of the
        // left icon, so the row layout does not shift.
        if (TextUtils.equals(isAre, "手机")) {
            iv_itemCheckOk.setVisibility(View.INVISIBLE);

            en.contains(encheck);
            // Both en and encheck must be non-null here, because toLowerCase is called on each.
            // Comparing lowercased text makes "Apple" and "apple" equal, provided StringFilter
            // returns the same result for both.
            if (TextUtils.equals(CommonaUtils.StringFilter((en.toLowerCase())), CommonaUtils.StringFilter((encheck.toLowerCase())))) {
                Glide.with(activity).load(R.drawable.txjc_gou2).into(iv_itemCheckNo);
                rl_checkContents.setBackgroundColor(activity.getResources().getColor(R.color.ffffff));
            } else {
                Glide.with(activity).load(R.drawable.txjc_x2).into(iv_itemCheckNo);
                // The colour fefe69 and the txjc_x2 icon appear together, both here and in the
                // exact-match branch further down.
                rl_checkContents.setBackgroundColor(activity.getResources().getColor(R.color.fefe69));
            }
        } else {
            iv_itemCheckOk.setVisibility(View.VISIBLE);
            // Registering the two icons lets the adapter's child-click listener receive their
            // taps, and only these items get that listener.
            helper.addOnClickListener(R.id.iv_cheeck_ok);
            helper.addOnClickListener(R.id.iv_cheeck_no);
            // An item whose isOk is set shows txjc_gou2 and a white row, whatever its text is.
            if (isOk) {
                Glide.with(activity).load(R.drawable.txjc_gou2).into(iv_itemCheckOk);
                Glide.with(activity).load(R.drawable.txjc_x).into(iv_itemCheckNo);
                rl_checkContents.setBackgroundColor(activity.getResources().getColor(R.color.ffffff));
            } else {
                Glide.with(activity).load(R.drawable.txjc_gou).into(iv_itemCheckOk);
                // Unlike the "手机" branch, this check is case-sensitive and unfiltered, so "Apple"
                // and "apple" count as different, and null values are allowed here.
                if (TextUtils.equals(en, encheck)) {
                    Glide.with(activity).load(R.drawable.txjc_x2).into(iv_itemCheckNo);
                    rl_checkContents.setBackgroundColor(activity.getResources().getColor(R.color.fefe69));
                } else {
                    Glide.with(activity).load(R.drawable.txjc_x).into(iv_itemCheckNo);
                    rl_checkContents.setBackgroundColor(activity.getResources().getColor(R.color.ffffff));
                }
            }
        }
    }
}
