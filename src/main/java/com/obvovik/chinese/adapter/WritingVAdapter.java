/*
 * Lists writing entries as single-line titles, with rows built in code, a badge after each title
 * and an arrow at the right edge. The list starts empty and is filled by refresh, which replaces
 * its contents; refreshVip switches the badge mode; both redraw the list. For VIP users the badge
 * is hidden and the title may be wider; otherwise row 0 shows one badge image and every other row
 * another.
 */
package com.obvovik.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.bean.BeanRespWriting;

import java.util.ArrayList;
import java.util.List;

public class WritingVAdapter extends BaseAdapter {
    private Context context;
    private List<BeanRespWriting.Writing> writings;
    /**
     * Decides, for every row, whether the badge is shown and how wide the title may grow.
     */
    private boolean isVip;

    public WritingVAdapter(Context context, boolean isVip) {
        this.context = context;
        this.isVip = isVip;
        writings = new ArrayList<>();
    }

    public void refresh(List<BeanRespWriting.Writing> data) {
        // The entries are copied into the adapter's own list, so changes to the passed list are
        // not seen until refresh is called again; a null argument throws on addAll.
        writings.clear();
        writings.addAll(data);
        this.notifyDataSetChanged();
    }


    public void refreshVip(boolean isVip) {
        this.isVip = isVip;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return writings.size();
    }

    @Override
    public Object getItem(int position) {
        return writings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each new row is a horizontal LinearLayout 53 dp tall holding the title, a 26×14 dp
        // badge, a spacer and a 15 dp arrow; the holder is stored in the view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout main = new LinearLayout(context);
            AbsListView.LayoutParams mainparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 53));
            main.setLayoutParams(mainparams);
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.setGravity(Gravity.CENTER_VERTICAL);

            holder.tvTitle = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.leftMargin = UIUtils.dip2px(context, 16);
            holder.tvTitle.setLayoutParams(titleParams);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.a6530e));
            // The size is 36 px converted to sp and then applied as sp, so the text comes out at
            // about 36 pixels.
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(context, 36));
            holder.tvTitle.getPaint().setFakeBoldText(true);
            holder.tvTitle.setSingleLine();
            holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            main.addView(holder.tvTitle);

            holder.ivFree = new ImageView(context);
            LinearLayout.LayoutParams freeparams = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 26), UIUtils.dip2px(context, 14));
            freeparams.leftMargin = UIUtils.dip2px(context, 7);
            freeparams.rightMargin = UIUtils.dip2px(context, 6);
            holder.ivFree.setLayoutParams(freeparams);
            main.addView(holder.ivFree);

            View magin = new View(context);
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the spacer take the leftover width, which pushes the arrow to the
            // right edge.
            marginParams.weight = 1;
            magin.setLayoutParams(marginParams);
            main.addView(magin);

            ImageView imv = new ImageView(context);
            LinearLayout.LayoutParams imvParams = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 15), UIUtils.dip2px(context, 15));
            imvParams.rightMargin = UIUtils.dip2px(context, 15);
            imv.setLayoutParams(imvParams);
            imv.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.zw_jt));
            main.addView(imv);

            convertView = main;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Title, badge visibility and max width are set on every call, because a recycled row
        // still carries the previous row's state.
        holder.tvTitle.setText(writings.get(position).getTitle());
        if (isVip) {
            holder.ivFree.setVisibility(View.GONE);
            // The title may use the screen width minus 114 dp without the badge, or minus 147 dp
            // with it; the 33 dp difference equals the badge's 26 dp width plus its 7 dp left
            // margin.
            holder.tvTitle.setMaxWidth(UIUtils.getScreenW() - UIUtils.dip2px(context, 114));
        } else {
            holder.ivFree.setVisibility(View.VISIBLE);
            holder.tvTitle.setMaxWidth(UIUtils.getScreenW() - UIUtils.dip2px(context, 147));
            // Only position 0 gets classlist_mf; every other row gets classlist_vip.
            if (position == 0) {
                holder.ivFree.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.classlist_mf));
            } else {
                holder.ivFree.setImageDrawable(BitMapUtils.getDrawable(context, R.mipmap.classlist_vip));
            }
        }
        return convertView;
    }


    /**
     * Holds the two child views that change from row to row, so a recycled row needs no child
     * lookups.
     */
    class ViewHolder {
        TextView tvTitle;
        ImageView ivFree;
    }
}
