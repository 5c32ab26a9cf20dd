/*
 * Shows the current user's coupons in a RecyclerView. initData posts the user id to the coupon
 * endpoint and parses the reply into MyCouponBean. On status 200 it splits the entries by their
 * tstu flag: entries with "1" go first, the rest follow after a separator item of type 2. The
 * combined list is then handed to MyCouponAdapter. The adapter starts with null data and is only
 * updated when the reply holds at least one entry.
 */
package com.pridero.library2019.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.adapter.MyCouponAdapter;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.bean.MyCouponBean;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvCoupon;
    private String mUserId;
    private MyCouponAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is passed for both the pad and the phone mode.
        CustomUtils.setPadMode(this, R.layout.activity_my_coupon,R.layout.activity_my_coupon);
        // The user id is read once here and used for the request in initData.
        mUserId = ProjectInfo.getUserId();

        initView();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams("http://cp.courseapp.example/yx_ticket/selticket");
        params.addBodyParameter("uid",mUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                MyCouponBean myCouponBean = GsonUtils.parseJsonToBean(s, MyCouponBean.class);
                // A reply that cannot be parsed is logged and leaves the list as it was.
                if (myCouponBean == null) {
                    LogUtils.e("解析异常");
                    return;
                }
                if (myCouponBean.getStatus() == 200) {
                    List<MyCouponBean.DataBean> listEffect = new ArrayList<> ();
                    List<MyCouponBean.DataBean> listNoeffect = new ArrayList<> ();
                    List<MyCouponBean.DataBean> data = myCouponBean.getData();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            MyCouponBean.DataBean dataBean = data.get(i);
                            // Null entries and entries with an empty tstu are dropped and appear
                            // in neither group.
                            if (dataBean != null) {
                                String tstu = dataBean.getTstu();
                                if (!TextUtils.isEmpty(tstu)) {
                                    if (TextUtils.equals("1",tstu)) {
                                        listEffect.add(dataBean);
                                    } else {
                                        listNoeffect.add(dataBean);
                                    }
                                }
                            }
                        }
                        // Only when at least one entry is not "1" is a separator added. For
                        // example, tstu values "1", "0", "1" give [first, third, separator,
                        // second]. With all "1" there is no separator.
                        if (listNoeffect != null && listNoeffect.size() > 0) {
                            // 插入分隔项，区分可用与不可用的优惠券
                            MyCouponBean.DataBean dataBean = new MyCouponBean.DataBean();
                            dataBean.setType(2);
                            listEffect.add(dataBean);
                        }
                        // The other entries are appended after the separator, keeping their order
                        // from the server.
                        listEffect.addAll(listNoeffect);
                        mAdapter.setData(listEffect);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Request failures are only logged, and the list stays as it was.
                LogUtils.e(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("我的优惠券");

        mRvCoupon = findViewById(R.id.rv_coupon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvCoupon.setLayoutManager(layoutManager);

        // The adapter is created with null data. initData fills it later through setData.
        mAdapter = new MyCouponAdapter(null,this);
        mRvCoupon.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
