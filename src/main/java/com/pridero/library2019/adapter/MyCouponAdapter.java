/*
 * Feeds a RecyclerView from a list of coupon beans, using two view kinds. Items whose type is 2
 * inflate the divider layout and bind nothing; all others get a CouponHolder filled from the bean.
 * Order, including where the divider sits, comes from the caller's list. setData swaps the list
 * and redraws every row.
 */
package com.pridero.library2019.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.bean.MyCouponBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons (MyCouponActivity): usable ones (tstu "1"), the divider item (type 2), then the
 * used-up ones, greyed.
 */
public class MyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Matches the type set on a DataBean. Any other type value is shown as a coupon under view
     * type 0.
     */
    private static final int TYPE_DIVIDER = 2;

    private Context context;
    private List<MyCouponBean.DataBean> data;

    public MyCouponAdapter(List<MyCouponBean.DataBean> data, Context context) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and get never see null.
        this.data = data == null ? new ArrayList<MyCouponBean.DataBean>() : data;
    }

    public void setData(List<MyCouponBean.DataBean> data) {
        this.data = data == null ? new ArrayList<MyCouponBean.DataBean>() : data;
        // Redraws every row, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType() == TYPE_DIVIDER ? TYPE_DIVIDER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIVIDER) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract. The divider has
            // no fields to bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_coupon_divider, parent, false)) {
            };
        }
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider holders are left as inflated.
        if (!(holder instanceof CouponHolder)) {
            return;
        }
        CouponHolder h = (CouponHolder) holder;
        MyCouponBean.DataBean bean = data.get(position);
        // TextUtils.equals is null-safe. Only exactly "1" is usable; null or any other value shows
        // "已失效" in grey.
        boolean usable = TextUtils.equals("1", bean.getTstu());
        // Money is shown as given after the yuan sign, e.g. "10" becomes "￥10".
        h.tvMoney.setText("￥" + bean.getMoney());
        h.tvName.setText(bean.getMname());
        h.tvTime.setText("有效期至 " + bean.getEtime2());
        h.tvState.setText(usable ? "可使用" : "已失效");
        // The colour is set on every bind, both ways, so a recycled holder never keeps the grey or
        // accent colour from its last item.
        int color = usable ? context.getResources().getColor(R.color.pay_accent) : Color.GRAY;
        h.tvMoney.setTextColor(color);
        h.tvState.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvName;
        TextView tvTime;
        TextView tvState;

        CouponHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_coupon_money);
            tvName = itemView.findViewById(R.id.tv_coupon_name);
            tvTime = itemView.findViewById(R.id.tv_coupon_time);
            tvState = itemView.findViewById(R.id.tv_coupon_state);
        }
    }
}
