/*
 * Shows a coupon image that a user can claim. initCoupon parses the server's home response and
 * loads the ticket's image. It shows the view only when the ticket's mid differs from the one
 * saved in shared preferences, and then saves the new mid and the whole response. Tapping the
 * image hides the view and posts a claim request with the user id, logging the reply or the error
 * message. Both constructors inflate the layout and wire the click listener.
 */
package com.pridero.library2019.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.library2019.R;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.bean.DoHomeBean;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.UIUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 领取卡券的界面
 *
 */

public class CouponView extends RelativeLayout {

    /**
     * Filled from layout_coupon in initView; it is both the Glide target and the view that sends
     * the claim when tapped.
     */
    private ImageView mIvCoupon;

    public CouponView(Context context){
        this(context,null);
    }
    public CouponView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView() {
        // Makes the coupon layer fill its parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        View view = UIUtils.getXMLView(R.layout.layout_coupon);
        addView(view);
        mIvCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
        mIvCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击卡券后将当前界面隐藏掉，并提交领取请求
                setVisibility(GONE);

                RequestParams params = new RequestParams("http://cp.service.example/yx_ticket/lqticket");
                params.addBodyParameter("uid", ProjectInfo.getUserId());
                // mid is sent as the fixed value 1, not the ticket's mid read in initCoupon.
                params.addBodyParameter("mid", "1");

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The result is only logged; the view stays hidden whether the claim
                        // succeeds or fails.
                        LogUtils.e(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e(ex.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    /**
     * 根据服务器返回的优惠券数据显示卡券数据，根据tiket中是否有mid判断卡券是否是有卡券数据显示的
     * @param response 服务器返回的json
     */
    public void initCoupon(String response) {
        DoHomeBean doHome = GsonUtils.parseJsonToBean(response, DoHomeBean.class);
        // A response without a ticket hides the view.
        DoHomeBean.TicketBean ticket = doHome.getTicket();
        if(ticket==null){
            setVisibility(GONE);
        } else{
            String mid = ticket.getMid();

            if(!TextUtils.isEmpty(mid)){
                //有卡券数据
                String mimg = ticket.getMimg();
                Glide.with(this).load(mimg).into(mIvCoupon);

                //如果卡券数据在本地存在，则不显示
                String coupon = SharePreferenceUtils.getString(MyApplication.mContext, "mid", "0");
                if(!TextUtils.isEmpty(coupon)){
                    // A match means this coupon was already offered, so the view stays hidden.
                    // Otherwise the view is shown and the mid is saved, so the next call with the
                    // same mid hides it.
                    if(TextUtils.equals(mid,coupon)){
                        setVisibility(GONE);
                    }else{
                        setVisibility(VISIBLE);
                        SharePreferenceUtils.setString(MyApplication.mContext, "mid", mid);
                        SharePreferenceUtils.setString(MyApplication.mContext, "coupon", response);
                    }
                }

            } else{
                // A ticket without a mid has no coupon to show.
                setVisibility(GONE);
            }
        }
    }
}
