/*
 * Binds a list of purchased-course beans to one row layout, with a single view type. setData
 * replaces the list and redraws it. Rows appear in list order, so any grouping of valid courses
 * first comes from the caller's list.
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
import com.pridero.library2019.bean.VipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's purchased courses (PurchasedCoursesActivity), those in force (is_valid 1) first, the
 * expired ones greyed.
 */
public class PurchasedCoursesAdapter extends RecyclerView.Adapter<PurchasedCoursesAdapter.ViewHolder> {

    private Context context;
    private List<VipBean.PdataBean> data;

    public PurchasedCoursesAdapter(Context context, List<VipBean.PdataBean> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and get never see null.
        this.data = data == null ? new ArrayList<VipBean.PdataBean>() : data;
    }

    public void setData(List<VipBean.PdataBean> data) {
        this.data = data == null ? new ArrayList<VipBean.PdataBean>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_purchased_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipBean.PdataBean bean = data.get(position);
        // Only is_valid exactly 1 counts as valid; any other value shows "已过期" in grey.
        boolean valid = bean.getIs_valid() == 1;
        // Falls back to the course id when the name is empty.
        holder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? bean.getCid() : bean.getName());
        // An empty expiry leaves the time line blank rather than showing the label alone.
        holder.tvTime.setText(TextUtils.isEmpty(bean.getEtime()) ? "" : "到期时间：" + bean.getEtime());
        holder.tvState.setText(valid ? "有效" : "已过期");
        // Both colours are set on every bind, both ways, so a recycled row does not keep the grey
        // of an expired course.
        holder.tvState.setTextColor(valid ? context.getResources().getColor(R.color.pay_accent) : Color.GRAY);
        holder.tvName.setTextColor(valid ? context.getResources().getColor(R.color.c303030) : Color.GRAY);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_course_name);
            tvTime = itemView.findViewById(R.id.tv_course_time);
            tvState = itemView.findViewById(R.id.tv_course_state);
        }
    }
}
