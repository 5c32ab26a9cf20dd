/*
 * Binds each String of the list into tv_item_vpkewen in the rounded asset font through
 * BaseQuickAdapter's convert. The stored Context is used only to reach the assets.
 */
package com.example.yyfunction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyfunction.R;

import java.util.List;

public class VpKenWenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public VpKenWenAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A new Typeface is created from the asset on every bind, not once per adapter.
        helper.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/arialroundedmtbold.ttf"), R.id.tv_item_vpkewen);
        helper.setText(R.id.tv_item_vpkewen, item);
    }
}
