/*
 * Binds grade entries to equally sized grid cells, each showing the grade name with a vertical
 * divider beside it, and marks one cell as selected. The constructor fixes the cell height and the
 * row width count based on whether the device is a tablet. convert applies that height to the cell
 * and its divider on every bind. changeState records the chosen position and redraws all cells.
 */
package com.example.xxviedo.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xxviedo.R;
import com.example.yyfunction.bean.Grade;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.List;

/**
 *    说明：选择年级书籍的 adapter
 */

public class ChooseNianJiAdapterZX extends BaseQuickAdapter<Grade, ChooseNianJiAdapterZX.ChooseHolder> {
    private Activity activity;
    private int position = -1;

    private final int nj_heigh;
    private boolean isPad = false;
    /**
     * Count used to find the first cell of each row for the divider rule: 2 on tablets, 3
     * otherwise.
     */
    private final int Icount;

    public ChooseNianJiAdapterZX(int layoutResId, @Nullable List<Grade> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        // On a tablet, the screen height minus 198 dp is split into 7 rows. For example, a 1920 px
        // screen where 198 dp is 594 px gives (1920-594)/7 = 189 px per cell. Phones use a fixed
        // 45 dp.
        if (CustomUtils.isPad(activity)) {
            isPad = true;

            //按7排算
            nj_heigh = (UIUtils.getScreenH() - UIUtils.dip2px(activity, 292 - 94)) / 7;
            Icount = 2;
        } else {
            nj_heigh = UIUtils.dip2px(activity, 45);
            Icount = 3;
        }

    }

    public void changeState(int adapterPosition) {

        position = adapterPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ChooseHolder helper, Grade item) {
        int layoutPosition = helper.getLayoutPosition();

        RelativeLayout.LayoutParams newDrawablePram = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, nj_heigh);
        // Layout params are rebuilt on each bind so the computed height applies to every reused
        // cell.
        helper.rl_nj_zx.setLayoutParams(newDrawablePram);

        RelativeLayout.LayoutParams newDrawablePram2 = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 2), nj_heigh);
        helper.check_line_v.setLayoutParams(newDrawablePram2);
        helper.setText(R.id
                .item_book_nj, item.getName())
                .addOnClickListener(R.id.item_book_nj);


        // While nothing is chosen (-1), selection states are left unchanged.
        if (position != -1) {
            if (layoutPosition == position) {
                helper.item_book_nj.setSelected(true);
            } else {
                helper.item_book_nj.setSelected(false);

            }
        }

        // the first item of each row has no divider line
        if (layoutPosition % Icount == 0) {
            helper.check_line_v.setVisibility(View.GONE);
        } else {
            helper.check_line_v.setVisibility(View.VISIBLE);
        }
    }

    class ChooseHolder extends BaseViewHolder {
        private TextView item_book_nj;
        private RelativeLayout rl_nj_zx;
        private ImageView check_line_v;

        public ChooseHolder(View view) {
            super(view);
            item_book_nj = (TextView) view.findViewById(R.id.item_book_nj);
            rl_nj_zx = (RelativeLayout) view.findViewById(R.id.rl_nj_zx);
            check_line_v = (ImageView) view.findViewById(R.id.check_line_v);
        }
    }
}
