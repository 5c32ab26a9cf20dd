/*
 * Binds grade entries to rows that each offer two volume choices, upper and lower, and highlights
 * the one volume the caller picked. changeState stores the row position and the volume type, then
 * redraws all rows. convert selects the matching text view only in that row and clears both views
 * in every other row. Taps on the two volume views are reported through the base adapter's child
 * click listener.
 */
package com.example.xxviedo.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xxviedo.R;
import com.example.xxviedo.bean.GradeBean;

import java.util.List;

/**
 *    说明：选择年级书籍的 adapter
 */

public class ChooseNianJiAdapter extends BaseQuickAdapter<GradeBean, ChooseNianJiAdapter.ChooseHolder>{
    private Activity activity;
    private int type = -1;
    private int position = -1;
    public ChooseNianJiAdapter(int layoutResId, @Nullable List<GradeBean> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * convert reads type 0 as the upper volume (item_book_sc) and 1 as the lower (item_book_xc).
     * If either argument is -1, the existing selection states are left as they are.
     */
    public void changeState(int adapterPosition, int type) {

        this.position = adapterPosition;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ChooseHolder helper, GradeBean item) {
        int layoutPosition = helper.getLayoutPosition();
        helper.setText(R.id.item_book_nj,item.getGrade())
                .setText(R.id.item_book_sc,"上册")
                .setText(R.id.item_book_xc,"下册")
                .addOnClickListener(R.id.item_book_sc)
                .addOnClickListener(R.id.item_book_xc);



        if (position!=-1 && type!=-1){
            if (layoutPosition==position && type==0){
                helper.item_book_sc.setSelected(true);
                helper.item_book_xc.setSelected(false);
            }else if (layoutPosition==position && type==1){
                helper.item_book_sc.setSelected(false);
                helper.item_book_xc.setSelected(true);

            }else {

                // Rows other than the chosen one are cleared so that a reused view does not carry
                // an earlier selection.
                helper.item_book_sc.setSelected(false);
                helper.item_book_xc.setSelected(false);
            }
        }

    }

    class ChooseHolder extends BaseViewHolder{
        private TextView item_book_nj;
        private TextView item_book_sc;
        private TextView item_book_xc;
        public ChooseHolder(View view) {
            super(view);
            item_book_nj = (TextView)view.findViewById(R.id.item_book_nj);
            item_book_sc = (TextView)view.findViewById(R.id.item_book_sc);
            item_book_xc = (TextView)view.findViewById(R.id.item_book_xc);

        }
    }
}
