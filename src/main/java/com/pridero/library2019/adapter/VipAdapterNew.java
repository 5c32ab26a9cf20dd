/*
 * Builds a list where each row is one plan group from mData, showing its name and info above a
 * horizontal RecyclerView of that group's price options. The nested list is driven by a
 * VipItemAdapter created anew for each bind. A tap on any option passes its pay string up through
 * PayClick to the PayVipClick set on this adapter. Rows are built from mData alone.
 */
package com.pridero.library2019.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.bean.PayNewBean;
import com.pridero.library2019.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class VipAdapterNew extends BaseAdapter {
    private Context context;
    private boolean is_showPrice = false;
    private HashMap<String, PayNewBean.PayxmlBean> nowPayInfo;
    private List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean> mData;
    private PayVipClick payVipClick;

    public VipAdapterNew(boolean is_showPrice, Context context) {
        this.context = context;
        this.is_showPrice = is_showPrice;
        if (nowPayInfo == null) {
            Log.i("nowPayInfo", "null");
        }
    }

    /**
     * mData decides the row count; a null list yields no rows.
     */
    public void setNowPayInfo(HashMap<String, PayNewBean.PayxmlBean> nowPayInfo, List<PayNewBean.PaymsgBean.VersionCodeBean.NormalBean> mData) {
        this.nowPayInfo = nowPayInfo;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rvVipItem = convertView.findViewById(R.id.rv_vip_item);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvInfo = convertView.findViewById(R.id.tv_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh layout manager and nested adapter are created on every bind, so a recycled row
        // always shows the options for its current position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rvVipItem.setLayoutManager(linearLayoutManager);
        VipItemAdapter vipItemAdapter = new VipItemAdapter(context, mData.get(position).getData());
        viewHolder.rvVipItem.setAdapter(vipItemAdapter);
        viewHolder.tvName.setText(mData.get(position).getName());
        viewHolder.tvInfo.setText(mData.get(position).getInfo());
        // Each bind installs a new forwarding listener. setPayVipClick must be called before any
        // option is tapped, because the forward has no null check.
        vipItemAdapter.setPayClick(new VipItemAdapter.PayClick() {
            @Override
            public void onClick(String pay) {
                LogUtils.e(pay);
                payVipClick.onClick(pay);
            }
        });
        return convertView;
    }

    public void setPayVipClick(PayVipClick payVipClick) {
        this.payVipClick = payVipClick;
    }

    /**
     * Receives the pay string of the tapped option.
     */
    public interface PayVipClick {
        void onClick(String pay);
    }

    /**
     * Caches the row's views through the view tag across recycling.
     */
    public class ViewHolder {
        private TextView tvName;
        private TextView tvInfo;
        private RecyclerView rvVipItem;
    }
}
