/*
 * Renders one list row per ID in PayID and fills it from the pay-info map and title list given
 * through setNowPayInfo; no rows appear before that call. The first row gets a light background
 * and one text color, while the other rows get a dark translucent background and a second color.
 * When is_showPrice is false and the map is set, each row shows the plan's name, info and price.
 * It also reads a coupon saved as JSON in shared preferences to decide whether the row shows its
 * discount badge. Otherwise the row shows placeholder loading text.
 */
package com.pridero.library2019.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.bean.DoHomeBean;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;

public class VipAdapter extends BaseAdapter {
    private Context context;
    private boolean is_showPrice = false;
    private HashMap<String, PayBean.PayxmlBean> nowPayInfo;
    private List<String> PayID;
    private List<String> PayTitle;

    /**
     * The map is always null here, because only setNowPayInfo assigns it.
     */
    public VipAdapter(boolean is_showPrice, Context context) {
        this.context = context;
        this.is_showPrice = is_showPrice;
        if (nowPayInfo == null) {
            Log.i("nowPayInfo", "null");
        }
    }

    /**
     * The three references are kept, not copied. PayID decides the row count and the lookup keys,
     * and PayTitle is read at the same positions, so it needs at least as many entries as PayID.
     */
    public void setNowPayInfo(HashMap<String, PayBean.PayxmlBean> info, List<String> id, List<String> title) {
        this.nowPayInfo = info;
        this.PayID = id;
        this.PayTitle = title;
    }

    @Override
    public int getCount() {
        // The count follows PayID alone, so a null list gives an empty list view rather than an
        // exception.
        return PayID == null ? 0 : PayID.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the plan ID string at this position, not the bean it maps to.
        return PayID.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; the holder stored in the
        // tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rlBackground = convertView.findViewById(R.id.rl_background);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tvInfo = convertView.findViewById(R.id.tv_info);
            viewHolder.tvBtn = convertView.findViewById(R.id.tv_btn);
            viewHolder.ivDzk = convertView.findViewById(R.id.iv_dzk);
            viewHolder.ivDiscount = convertView.findViewById(R.id.iv_discount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the same four properties, so a recycled view never keeps the first
        // row's styling at a later position, or the other way round.
        if (position == 0) {
            viewHolder.rlBackground.setBackground(context.getResources().getDrawable(R.drawable.shape_c15_solid_ffffff));
            viewHolder.tvName.setTextColor(parent.getContext().getResources().getColor(R.color.cdd8134));
            viewHolder.tvPrice.setTextColor(parent.getContext().getResources().getColor(R.color.cdd8134));
            viewHolder.tvInfo.setTextColor(parent.getContext().getResources().getColor(R.color.cdd8134));
            viewHolder.ivDiscount.setImageResource(R.drawable.dk);
        } else {
            viewHolder.tvName.setTextColor(parent.getContext().getResources().getColor(R.color.cfff0aa));
            viewHolder.rlBackground.setBackground(context.getResources().getDrawable(R.drawable.shape_c15_solid_33000000));
            viewHolder.tvPrice.setTextColor(parent.getContext().getResources().getColor(R.color.cfff0aa));
            viewHolder.tvInfo.setTextColor(parent.getContext().getResources().getColor(R.color.cfff0aa));
            viewHolder.ivDiscount.setImageResource(R.drawable.dk2);
        }
        // The button text comes from PayTitle at the same index as the ID.
        if (PayTitle != null) {
            viewHolder.tvBtn.setText(PayTitle.get(position));
        }
        if (!is_showPrice && nowPayInfo != null) {
            for (String key : nowPayInfo.keySet()) {
                Log.i("key" + key, "" + String.valueOf(nowPayInfo.get(key)));
                Log.i("", "" + nowPayInfo.toString());
            }
            // A missing ID shows the ivDzk image and hides the whole card, then returns before any
            // text is bound. The else branch restores both visibilities, because a recycled view
            // may still have them swapped.
            PayBean.PayxmlBean payxmlBean = nowPayInfo.get(PayID.get(position));
            if (payxmlBean == null) {
                LogUtils.e("获取套餐ID对应的信息失败，套餐id=" + PayID);
                viewHolder.ivDzk.setVisibility(View.VISIBLE);
                viewHolder.rlBackground.setVisibility(View.GONE);
                return convertView;
            } else {
                viewHolder.ivDzk.setVisibility(View.GONE);
                viewHolder.rlBackground.setVisibility(View.VISIBLE);
            }
            viewHolder.tvName.setText(payxmlBean.getName());
            // getInfo must not be null here; an empty string hides the info line.
            if (payxmlBean.getInfo().isEmpty()) {
                viewHolder.tvInfo.setVisibility(View.GONE);
            } else {
                viewHolder.tvInfo.setVisibility(View.VISIBLE);
                viewHolder.tvInfo.setText(payxmlBean.getInfo());
            }
            String jia = payxmlBean.getJia();
            // The price string is shown after a currency sign, exactly as received.
            viewHolder.tvPrice.setText("￥" + jia);
            // An empty stored value means there is no coupon, and the discount badge is then left
            // as the row styling set it.
            String coupon = SharePreferenceUtils.getString(context, "coupon", "");
            if (!TextUtils.isEmpty(coupon)) {
                DoHomeBean doHomeBean = GsonUtils.parseJsonToBean(coupon, DoHomeBean.class);
                DoHomeBean.TicketBean ticket = doHomeBean.getTicket();
                if (ticket == null) return convertView;
                // The end date is parsed from a "yyyy年MM月dd日" string into milliseconds and
                // compared with the current time.
                long endTime = DateUtils.getStringToDate(ticket.getEtime2(), "yyyy年MM月dd日");
                long curTime = DateUtils.getCurTimeLong();
                LogUtils.e(endTime + "," + curTime);
                // An expired coupon is wiped from preferences, so rows bound later skip the coupon
                // check entirely. This row returns without changing the badge.
                if (curTime > endTime) {
                    //优惠券过期了
                    SharePreferenceUtils.setString(context, "coupon", "");
                    return convertView;
                }
                // Both amounts are truncated to int before comparing. For example, with maxmoney
                // "30.5" and jia "29.9", 30 > 29 hides the badge; with "30" and "30.0", 30 is not
                // greater than 30, so the badge shows.
                int maxPrice = (int) Float.parseFloat(ticket.getMaxmoney());
                int jiaInt = (int) Float.parseFloat(jia);
                if (maxPrice > jiaInt) {
                    //最高金额大于套餐价格时不显示折扣标识
                    viewHolder.ivDiscount.setVisibility(View.GONE);
                } else {
                    viewHolder.ivDiscount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // This branch runs when prices are meant to be shown or no map has been set yet, and
            // fills in placeholder text.
            viewHolder.tvPrice.setText("0.00");
            viewHolder.tvInfo.setText("正在获取课程信息......");
            viewHolder.tvName.setText("正在获取课程信息......");
        }

        return convertView;
    }

    /**
     * Holds one row's child views, looked up once at inflation and reused through the view tag.
     */
    public class ViewHolder {
        private RelativeLayout rlBackground;
        private TextView tvName;
        private TextView tvInfo;
        private TextView tvPrice;
        private TextView tvBtn;
        private ImageView ivDzk;
        private ImageView ivDiscount;
    }
}
