/*
 * Shows a directory list that mixes section headers and entries, each wrapped in a
 * StickyHeadEntity, through the base RecyclerViewAdapter, which asks getItemLayoutId for layouts
 * and calls bindData for each row. View type 1 is an entry and type 2 a header, each with separate
 * phone and pad layouts chosen by CustomUtils.isPad. The caller sets the selected entry, a
 * membership flag and a mode through changeBg, which rebinds every row. bindData then applies the
 * selection highlight, the free or paid badge and, in mode 1, a text colour from the entry's is_dc
 * value.
 */
package com.example.yyfunction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.example.yyfunction.R;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.pridero.library2019.utils.CustomUtils;

import java.util.List;

/**
 * @description 目录adapter
 */
public class SpokenTextAdapter extends RecyclerViewAdapter<DirectorItemBean.NavdataBean.ChildBean, StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> {
    private Context activity;
    /**
     * Data position of the highlighted entry. -1 leaves entry backgrounds and text colours as the
     * recycled views last had them.
     */
    private int postion=-1;
    private boolean isVip;
    private int Type;
    /**
     * Created once in the constructor and reused for every row.
     */
    private final Typeface typeface;


    public SpokenTextAdapter(List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> entities, Context activity) {
        super(entities);
        this.activity = activity;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arialroundedmtbold.ttf");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Both attach hooks pass view type 2, the header type returned by getItemLayoutId, to
        // FullSpanUtil.
        super.onAttachedToRecyclerView(recyclerView);
        //recyclerView与当前adapter进行绑定操作,只需要在onAttachedToRecyclerView中设置即可
        FullSpanUtil.onAttachedToRecyclerView(recyclerView,this,2);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //recyclerviewholder显示的时候设置，也就是可见的时候设置
        FullSpanUtil.onViewAttachedToWindow(holder, this, 2);
    }
    /**
     * Stores the selection, membership flag and mode, then rebinds all rows. Type 1 turns on the
     * is_dc colouring in bindData.
     */
    public void changeBg(boolean isVip,int postion,int Type){
        this.postion=postion;
        this.isVip=isVip;
        this.Type=Type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            //显示当前条目
            case 1:
                if (CustomUtils.isPad(activity)){
                    return R.layout.text_dialogitem_view_pad;
                }else {
                    return R.layout.text_dialogitem_view;
                }

            //显示标题
            case 2:
                if (CustomUtils.isPad(activity)){
                    return  R.layout.text_dialogitemtop_view_pad;
                }else {
                    return  R.layout.text_dialogitemtop_view;
                }

        }

        // Any view type other than 1 or 2 gets 0, which is not a layout resource.
        return 0;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, int dataPosition, DirectorItemBean.NavdataBean.ChildBean item) {
        switch (holder.getItemViewType()){
            case 1:
                // The selected entry gets dir_dialogitem_shape with R.color.ffffff text. Every
                // other entry gets dir_dialogitem_shapes with R.color.e303030 text.
                if (postion!=-1){
                    if (dataPosition==postion){
                        holder.setBackgroundRes(R.id.rl_itemdialog_bg, R.drawable.dir_dialogitem_shape);
                        holder.setTextColor(R.id.tv_dialog_view,activity.getResources().getColor(R.color.ffffff));
                    }else {
                        holder.setTextColor(R.id.tv_dialog_view,activity.getResources().getColor(R.color.e303030));
                        holder.setBackgroundRes(R.id.rl_itemdialog_bg, R.drawable.dir_dialogitem_shapes);
                    }
                }

                    String isdc=item.getIs_dc();
                    String isFree=item.getIs_free();//是否免费
                    item.getBid();
                    item.getNid();
                    // For members, setViewInvisible is called on the badge. Otherwise, is_free
                    // equal to "1" picks ml_mianfei, and any other value, null included, picks
                    // ml_vip, because TextUtils.equals treats null as unequal to "1".
                    if (isVip){
                        holder.setViewInvisible(R.id.iv_dialog_dirvip,true);
                    }else {
                        if (TextUtils.equals(isFree,"1")){
                            //免费
                            holder.setBackgroundRes(R.id.iv_dialog_dirvip, R.drawable.ml_mianfei);
                        }else {
                            //收费
                            holder.setBackgroundRes(R.id.iv_dialog_dirvip, R.drawable.ml_vip);
                        }
                    }

                    holder.setText(R.id.tv_dialog_view, item.getName());
                    holder.setTypeface(typeface,R.id.tv_dialog_view);
                    // Runs after the selection colours, so in mode 1 it overrides them. For
                    // example, a selected entry with is_dc "1" ends with R.color.e303030 text, not
                    // R.color.ffffff. An empty or null is_dc leaves the selection colour in place.
                    if (Type==1&&!TextUtils.isEmpty(isdc)){
                        if (TextUtils.equals(isdc,"1")){
                            holder.setTextColor(R.id.tv_dialog_view,activity.getResources().getColor(R.color.e303030));
                        }else {
                            holder.setTextColor(R.id.tv_dialog_view,activity.getResources().getColor(R.color.ecccccc));
                        }
                    }
                break;
            case 2:
                // Headers show the entity's sticky head name in the same typeface and ignore the
                // selection and badge state.
                holder.setText(R.id.tv_dialog_topview, item.getStickyHeadName());
                holder.setTypeface(typeface,R.id.tv_dialog_topview);
                break;
        }
    }

}
