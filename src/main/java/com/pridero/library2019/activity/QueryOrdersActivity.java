/*
 * Shows the signed-in user's orders and restores the paid ones. onCreate checks the uid extra and,
 * if there is one, calls restore, whose callback fills mLvOrders and mTvMsg. The only state
 * carried out is huifuST, which goBack returns with result code 41. goBack runs for both the
 * title's back arrow and the back key.
 */
package com.pridero.library2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Restore purchases (started for request 17 with extra uid): lists the user's orders the server
 * holds and restores the paid ones. Returns result 41 with HuifuST 1 when a purchase was restored,
 * else 0.
 */
public class QueryOrdersActivity extends BaseActivity {

    /**
     * Posted with the uid as its only body parameter.
     */
    private static final String URL_RESTORE = "http://cp.courseapp.example/Pay_ret/restore";

    private TextView mTvMsg;
    private ListView mLvOrders;
    /**
     * Stays 0 until a status-200 answer lists at least one paid order. Once set to 1, nothing in
     * this activity resets it.
     */
    private int huifuST = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_query_orders, R.layout.activity_query_orders);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("恢复购买");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTvMsg = findViewById(R.id.tv_query_msg);
        mLvOrders = findViewById(R.id.lv_orders);
        String uid = getIntent().getStringExtra("uid");
        // With no uid, no request is sent, and leaving returns HuifuST 0.
        if (TextUtils.isEmpty(uid)) {
            mTvMsg.setText("请先登录，再恢复购买");
        } else {
            mTvMsg.setText("正在查询您的订单......");
            restore(uid);
        }
    }

    private void restore(String uid) {
        RequestParams params = new RequestParams(URL_RESTORE);
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // On any status other than 200, the list stays as it was and only the message
                    // changes.
                    if (object.optInt("status") != 200) {
                        mTvMsg.setText("查询订单失败，请稍后重试");
                        return;
                    }
                    List<String> rows = new ArrayList<>();
                    int paid = 0;
                    JSONArray orders = object.optJSONArray("data");
                    // When "data" is missing or not an array, orders is null and the loop runs
                    // zero times. The result is an empty list and the "没有找到可恢复的购买记录" message. An
                    // element that is not an object throws and ends in the catch before the
                    // adapter is set.
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        // Only pay exactly 1 counts as paid; a missing key reads as 0.
                        boolean isPaid = order.optInt("pay") == 1;
                        if (isPaid) {
                            paid++;
                        }
                        // For cname "A", ordern "123" and pay 1, the row reads "A  订单号 123  已支付".
                        rows.add(order.optString("cname") + "  订单号 " + order.optString("ordern") + (isPaid ? "  已支付" : "  未支付"));
                    }
                    // A new adapter is built on each answer, replacing any list shown before.
                    mLvOrders.setAdapter(new ArrayAdapter<>(QueryOrdersActivity.this, android.R.layout.simple_list_item_1, rows));
                    // For example, three orders with two at pay 1 give paid 2, huifuST 1 and the
                    // message "已恢复 2 个已购课程".
                    if (paid > 0) {
                        huifuST = 1;
                        // the purchases are read again by the next VIP check
                        SharePreferenceUtils.setString(QueryOrdersActivity.this, "isweek", "0");
                        mTvMsg.setText("已恢复 " + paid + " 个已购课程");
                    } else {
                        mTvMsg.setText("没有找到可恢复的购买记录");
                    }
                } catch (Exception e) {
                    mTvMsg.setText("查询订单失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error, the list and huifuST keep their earlier values.
                mTvMsg.setText("查询订单失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Result code 41 is set on every exit, with HuifuST telling the caller whether anything was
     * restored.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("HuifuST", huifuST);
        setResult(41, intent);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
