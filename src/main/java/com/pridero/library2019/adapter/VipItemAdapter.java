/*
 * Shows a group's payment options as RecyclerView items, each with its info, time and price text.
 * Tapping an item's layout reports that item's pay string to the PayClick set through setPayClick,
 * which VipAdapterNew uses to forward taps up to its own listener.
 */
package com.pridero.library2019.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.bean.PayNewBean;

import java.util.List;

public class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.ViewHolder> {
    private Context context;
    private List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean.DataBean> data;
    private PayClick payClick;

    public VipItemAdapter(Context context, List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click listener captures the position at bind time and reads the item when tapped.
        // setPayClick must be called before a tap, because payClick is used without a null check.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payClick.onClick(data.get(position).getPay());
            }
        });
        holder.tvInfo.setText(data.get(position).getInfo());
        holder.tvTime.setText(data.get(position).getTime());
        // The price is set as the raw string, with no currency prefix added.
        holder.tvPrice.setText(data.get(position).getJia());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of an exception.
        return data != null ? data.size() : 0;
    }

    public void setPayClick(PayClick payClick) {
        this.payClick = payClick;
    }

    /**
     * This interface is package-private, so only classes in this package, such as VipAdapterNew,
     * can implement it.
     */
    interface PayClick {
        void onClick(String pay);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvPrice;

        /**
         * Each view is looked up once per holder; RecyclerView then reuses the holder across
         * binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rl = itemView.findViewById(R.id.rl);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
