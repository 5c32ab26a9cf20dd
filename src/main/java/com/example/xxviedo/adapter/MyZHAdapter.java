/*
 * Binds each unit to a card that shows its name, its first video cover and a free or member badge.
 * On every bind the card gets side margins worked out from the device type and the screen width.
 * The vip flag from Constant hides the badge for every card.
 */
package com.example.xxviedo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xxviedo.R;
import com.example.xxviedo.bean.MuLuBean;
import com.example.xxviedo.selfview.RoundedImageView;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.List;

public class MyZHAdapter extends BaseQuickAdapter<MuLuBean.NavdataBean, MyZHAdapter.ZHHolder> {
   private List<MuLuBean.NavdataBean> data = null;
   private int margin;
   private Context mContext;
   private Activity mActivity;
   private boolean isPad;

   /**
    * The context passed here sets isPad once, and isPad picks the pad or phone badge images.
    */
   public MyZHAdapter(Activity activity, Context context, int layoutResId, @Nullable List<MuLuBean.NavdataBean> data) {
      super(layoutResId, data);
      this.mContext = context;
      this.mActivity = activity;
      this.data = data;
      if (CustomUtils.isPad(context)) {
         isPad = true;
      } else {
         isPad = false;
      }
   }

   public void setData(List<MuLuBean.NavdataBean> data) {
      this.data = data;
      setNewData(data);
   }

   @Override
   protected void convert(ZHHolder helper, MuLuBean.NavdataBean item) {
      String sunit = item.getName();
      helper.child_title.setText(sunit);

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

      // Pads get a fixed margin of 26 dp on each side. Phones split the width left after 324 dp
      // into thirds; for example, a 1080 px screen at density 3 gives (1080 − 972) / 3 = 36 px.
      if(CustomUtils.isPad(mActivity)){
         margin = UIUtils.dip2px(mContext,26);
      }else{
         margin = (UIUtils.getScreenW() - UIUtils.dp2px(mContext,324)) / 3;
      }
      params.leftMargin = margin;
      params.rightMargin = margin;
      helper.ll_recycler2_item.setLayoutParams(params);
      // The cover loads only when the unit has at least one, and the first entry is the one used.
      if (item.getVideocover().size() != 0) {
         String viedoCover = item.getVideocover().get(0);
         Glide.with(mContext)
                 .load(viedoCover)
                 .apply(new RequestOptions().placeholder(R.mipmap.sy_fmh).error(R.mipmap.sy_fmh))
                 .into(helper.viedocover);
      }
      String is_free = item.getIs_free();
      // Members see no badge. Otherwise an is_free of "1" gives the free badge and any other value
      // gives the member badge.
      if (Constant.IsVip) {
         helper.iv_vip.setVisibility(View.GONE);
      } else {

         if (isFree(is_free) || Constant.IsVip) {
            if (isPad) {
               helper.iv_vip.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.mianfei_vdpad));
            } else {
               helper.iv_vip.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.mianfei));
            }
         } else {
            if (isPad) {
               helper.iv_vip.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.huiyuan_vdpad));
            } else {
               helper.iv_vip.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.huiyuan));
            }
         }
      }
   }

   /**
    * Only the exact string "1" counts as free, and null gives false.
    */
   private boolean isFree(String is_free) {
      return "1".equals(is_free);
   }

   class ZHHolder extends BaseViewHolder {
      TextView child_title;
      LinearLayout ll_recycler2_item;
      RoundedImageView viedocover;
      TextView progress;
      ImageView iv_vip;

      public ZHHolder(View view) {
         super(view);
         ll_recycler2_item = view.findViewById(R.id.ll_recycler2_item);
         viedocover = view.findViewById(R.id.iv_stub2_viedocover);
         child_title = view.findViewById(R.id.item_tv_stub2_title);
         progress = view.findViewById(R.id.item_tv_stub2_progress);
          iv_vip = view.findViewById(R.id.item_iv_stub2_vip);
      }
   }
}
