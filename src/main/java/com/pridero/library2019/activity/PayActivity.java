/*
 * Runs the checkout of one plan: onCreate fills the order screen from the intent extras, and
 * onClick sends each tap to WeChat pay, scan pay or the paid-status query. Both pay paths go
 * through createOrder, which posts to the order endpoint and keeps the returned order number in
 * outTradeNo. That field is the state the query and the result extras depend on, so no query is
 * sent before an order exists. The two static views let code outside this activity drive it, and
 * every finish() here goes through finishWith, which stops the countdown and hands the result
 * back.
 */
package com.pridero.library2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library2019.R;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PackageUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.views.CountDownTimerEwm;
import com.pridero.library2019.views.CustomDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pays for one plan of the pay menu (started for request 14 with extras payKey, product, name,
 * info, jia). WeChat pay sends the order to WeChat, whose answer (WXPayEntryActivity) resets
 * mBtnConfirmPay and clicks mBtnEmpty; an order paid by scanning runs a countdown (CountDownTimerEwm)
 * whose end clicks mBtnEmpty as well. mBtnEmpty asks the server whether the order is paid: paid
 * returns result 41 with payStatus 12, payKey and outTradeNo; leaving otherwise returns payStatus -1.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Creating an order and asking about one post to this same endpoint. They differ only in the
     * body: creation sends uid, payid, product and ptype, while the query sends ordern alone.
     */
    private static final String URL_ORDERS = "http://cp.courseapp.example/Pay_ret/orders";
    /**
     * Put back on the pay button whenever a WeChat attempt fails, undoing the "正在支付..." text that
     * payWX sets.
     */
    private static final String mConfirmPay = "确认支付";

    /** Driven by the WeChat pay callback (WXPayEntryActivity). */
    public static Button mBtnConfirmPay;
    /**
     * Static, so it holds the view of the most recently created PayActivity. Calling callOnClick
     * on it runs queryOrder through onClick.
     */
    public static View mBtnEmpty;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvOrder;
    private TextView mTvEwm;
    /**
     * Started only after a scan order is created; finishWith cancels it so it cannot fire a query
     * after the screen is gone.
     */
    private CountDownTimerEwm mEwmTimer;
    private String payKey;
    private String product;
    /**
     * Stays empty until createOrder gets a status-200 answer. While it is empty, queryOrder does
     * nothing and a tap on the scan text creates an order instead of querying. A later successful
     * createOrder overwrites it.
     */
    private String outTradeNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is passed for both modes, so pad and phone show the same screen.
        CustomUtils.setPadMode(this, R.layout.activity_pay, R.layout.activity_pay);
        Intent intent = getIntent();
        payKey = intent.getStringExtra("payKey");
        product = intent.getStringExtra("product");

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("确认订单");
        TextView tvName = findViewById(R.id.tv_pay_name);
        tvName.setText(intent.getStringExtra("name"));
        TextView tvInfo = findViewById(R.id.tv_pay_info);
        tvInfo.setText(intent.getStringExtra("info"));
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        // The "jia" extra is appended as given after the yuan sign; e.g. "30" shows as "￥30".
        tvPrice.setText("￥" + intent.getStringExtra("jia"));
        mTvOrder = findViewById(R.id.tv_pay_order);

        mBtnConfirmPay = findViewById(R.id.btn_confirm_pay);
        mBtnConfirmPay.setOnClickListener(this);
        mTvEwm = findViewById(R.id.tv_pay_ewm);
        mTvEwm.setOnClickListener(this);
        mBtnEmpty = findViewById(R.id.v_pay_empty);
        mBtnEmpty.setOnClickListener(this);
        // Built with a 60 000 ms span and a 1000 ms step, drawing on mTvEwm. Its callback clicks
        // mBtnEmpty, so when the countdown runs out, a paid-status query follows without a tap.
        mEwmTimer = new CountDownTimerEwm(60 * 1000, 1000, mTvEwm, new CountDownTimerEwm.EwmClick() {
            @Override
            public void ewmClick() {
                mBtnEmpty.callOnClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.btn_confirm_pay) {
            payWX();
        } else if (id == R.id.tv_pay_ewm) {
            // The first tap creates a scan order. Once an order number exists, later taps check
            // payment instead of making another order.
            if (TextUtils.isEmpty(outTradeNo)) {
                createOrder("ewm");
            } else {
                mBtnEmpty.callOnClick();
            }
        } else if (id == R.id.v_pay_empty) {
            // Only starts the query; leaving the screen happens inside its callback, and only when
            // the order is paid.
            queryOrder();
        }
    }

    /** WeChat pay: needs WeChat on this device; the order is made only then. */
    private void payWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(this, "尚未安装微信，请使用扫码支付");
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            ToastUtils.showShort(this, "微信版本太低，请升级您的微信!");
            return;
        }
        // Disabled before the request so repeated taps cannot create a second order. orderFailed
        // or a failed sendReq enables it again.
        mBtnConfirmPay.setEnabled(false);
        mBtnConfirmPay.setText("正在支付...");
        createOrder("wx");
    }

    /** Asks the server for a new order of this plan: ptype "wx" (WeChat pay) or "ewm" (scan). */
    private void createOrder(final String ptype) {
        // Closed in onFinished, which the callback runs after success, error or cancel alike.
        CustomDialog.show(this, "正在生成订单", true, null);
        RequestParams params = new RequestParams(URL_ORDERS);
        params.addBodyParameter("uid", ProjectInfo.getUserId());
        params.addBodyParameter("payid", payKey);
        params.addBodyParameter("product", product == null ? "" : product);
        params.addBodyParameter("ptype", ptype);
        // "ufrom" 1 is sent only when PackageUtils.isAdultEnglish() is false.
        if (!PackageUtils.isAdultEnglish()) {
            params.addBodyParameter("ufrom", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any status other than 200 counts as failure. A body that is not JSON throws
                    // and ends in the same orderFailed through the catch.
                    if (object.optInt("status") != 200) {
                        orderFailed();
                        return;
                    }
                    // Stored before branching so both pay kinds can be queried later. A missing
                    // "ordern" gives "" through optString, which leaves the query disabled.
                    outTradeNo = object.optString("ordern");
                    if (ptype.equals("wx")) {
                        sendWXPay(object);
                    } else {
                        // The scan link is shown as text under the order number. Starting the
                        // countdown from here means the automatic query can only follow a created
                        // scan order.
                        mTvOrder.setText("订单号：" + outTradeNo + "\n请用微信扫一扫支付：" + object.optString("code_url"));
                        mEwmTimer.start();
                    }
                } catch (Exception e) {
                    orderFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                orderFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                orderFailed();
            }

            @Override
            public void onFinished() {
                CustomDialog.dismissDialog();
            }
        });
    }

    /**
     * Shared by every failure path of createOrder. It also resets the pay button after a scan
     * order, where that button was never disabled.
     */
    private void orderFailed() {
        ToastUtils.showShort(this, "订单生成失败，请检查网络后重试");
        mBtnConfirmPay.setText(mConfirmPay);
        mBtnConfirmPay.setEnabled(true);
    }

    private void sendWXPay(JSONObject order) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // The app is registered with WeChat before sendReq on the same api instance.
        api.registerApp(Constants.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.WX_APP_ID;
        req.partnerId = Constants.WX_SHANGHU_ID;
        // Each field is copied from the order answer; a missing key becomes "" through optString
        // rather than null.
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package");
        req.sign = order.optString("sign");
        // When sendReq returns false, nothing reached WeChat, so the button is restored here.
        // Otherwise it stays disabled.
        if (!api.sendReq(req)) {
            ToastUtils.showShort(this, "支付失败");
            mBtnConfirmPay.setText(mConfirmPay);
            mBtnConfirmPay.setEnabled(true);
        }
    }

    /** Asks the server whether the order is paid; paid ends this screen with payStatus 12. */
    private void queryOrder() {
        // Nothing to ask before an order number exists; this covers the timer or mBtnEmpty firing
        // early.
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        RequestParams params = new RequestParams(URL_ORDERS);
        params.addBodyParameter("ordern", outTradeNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Paid requires both status 200 and pay 1. A missing key reads as 0 through
                    // optInt, so such an answer shows "订单尚未支付" and the screen stays open.
                    if (object.optInt("status") == 200 && object.optInt("pay") == 1) {
                        ToastUtils.showShort(PayActivity.this, "支付成功");
                        finishWith(12);
                    } else {
                        ToastUtils.showShort(PayActivity.this, "订单尚未支付");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(PayActivity.this, "查询订单失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(PayActivity.this, "查询订单失败，请稍后重试");
            }

            // Cancellation is silent; the user can tap the scan text again to ask once more.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Result code 41 carries payStatus (12 paid, -1 left), payKey and outTradeNo. outTradeNo is ""
     * when no order was ever created.
     */
    private void finishWith(int payStatus) {
        mEwmTimer.cancel();
        Intent intent = new Intent();
        intent.putExtra("payStatus", payStatus);
        intent.putExtra("payKey", payKey);
        intent.putExtra("outTradeNo", outTradeNo);
        setResult(41, intent);
        finish();
        overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
    }

    private void goBack() {
        // Used for leaving without a confirmed payment, even when an order exists and may be paid
        // later.
        finishWith(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the result extras are always set before finishing. Other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
