/*
 * Binds book entries to rows that show a cover image and a combined name, and marks at most one
 * row as chosen. changeState stores the chosen position in type and redraws every row. convert
 * compares each row's layout position with it to set the background colour and the check mark.
 * Each holder keeps its pending Glide target, so a reused row cancels its old cover load before
 * starting a new one.
 */
package com.example.xxviedo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xxviedo.R;
import com.example.xxviedo.bean.MuLuBooksBean;
import com.example.xxviedo.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.List;

/**
 *    说明：选择书籍的 adapter
 */

public class ChooseBookAdapter extends BaseQuickAdapter<MuLuBooksBean.BooksBean, ChooseBookAdapter.ChooseHolder>{
    private Activity activity;
    /**
     * Position of the chosen row, or -1 when nothing is chosen. changeState writes it and convert
     * reads it.
     */
    private int type = -1;
    public ChooseBookAdapter(int layoutResId, @Nullable List<MuLuBooksBean.BooksBean> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }


    /**
     * Passing -1 clears the choice. All rows are redrawn because the previously chosen row must
     * also lose its highlight.
     */
    public void changeState(int position) {

        type = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ChooseHolder helper, MuLuBooksBean.BooksBean item) {


        int layoutPosition = helper.getLayoutPosition();
        // With no choice made, every row gets the same grey background and hidden check mark as
        // the rows that are not chosen, so a reused view never keeps an old highlight.
        if(type!=-1){
            if (layoutPosition == type){
                helper.ivBg.setBackgroundColor(activity.getResources().getColor(R.color.back_color));
                helper.ivOk.setVisibility(View.VISIBLE);
            }else {
                helper.ivBg.setBackgroundColor(activity.getResources().getColor(R.color.f1f1f1));
                helper.ivOk.setVisibility(View.GONE);
            }
        }else {
            helper.ivBg.setBackgroundColor(activity.getResources().getColor(R.color.f1f1f1));
            helper.ivOk.setVisibility(View.GONE);
        }





        // Clearing the old target stops a slow load for an earlier item from landing in this
        // reused row.
        if (helper.coverTarget != null) {
            Glide.with(activity).clear(helper.coverTarget);
        }
        helper.coverTarget = Glide.with(activity).asBitmap().load(item.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.zhanwei)
                .error(R.mipmap.zhanwei))
                .into(new SimpleTarget<Bitmap>(
                        Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // scale the cover to a fixed height, keeping its aspect ratio
                        int bookW = resource.getWidth();
                        int bookH = resource.getHeight();
                        // The width is scaled by the same factor as the height. For example, a
                        // 300x400 cover with a 369 px target height gives 300*369/400 = 276 after
                        // integer division.
                        int bookWR = bookW * UIUtils.dip2px(mContext,123) / bookH ;
                        Bitmap bitmap = BitMapUtils.changeBitmapSize(resource,bookWR,UIUtils.dip2px(mContext,123));
                        helper.ivBg.setImageBitmap(bitmap);
                    }
                });
        helper.tvName.setText(item.getBname()+item.getEname());

    }

    class ChooseHolder extends BaseViewHolder{

        private final TextView tvName;
        private final ImageView ivBg;
        private final ImageView ivOk;
        private SimpleTarget<Bitmap> coverTarget;

        public ChooseHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_choose_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_choose_bg);
            ivOk = (ImageView) view.findViewById(R.id.iv_choose_ok);

        }
    }
}
