/*
 * Receives WeChat Pay results through its own IWXAPI created for Constants.WX_APP_ID, which
 * decodes each incoming intent and calls onResp. onResp logs the code, re-enables PayActivity's
 * confirm button, reports the outcome and finishes. On success it clicks PayActivity.mBtnEmpty
 * instead of showing a toast.
 */
package com.pridero.library2019.wxapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pridero.library2019.activity.PayActivity;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI WX_api;
    private static final String mConfirmPay = "确认支付";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WX_api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        WX_api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity is reused for a new pay callback.
        setIntent(intent);
        WX_api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("onPayFinish, errCode = "+resp.errCode);
        // Codes 0, -1 and -2 all restore the confirm button's label and enable it again. Any other
        // code just finishes.
        switch (resp.errCode) {
            case 0:
                //支付成功
                PayActivity.mBtnConfirmPay.setText(mConfirmPay);
                PayActivity.mBtnConfirmPay.setEnabled(true);
                // A programmatic click on mBtnEmpty passes the success to whatever listener the
                // pay screen set on that button.
                PayActivity.mBtnEmpty.callOnClick();
                break;
            case -1:
                //支付失败
                PayActivity.mBtnConfirmPay.setText(mConfirmPay);
                PayActivity.mBtnConfirmPay.setEnabled(true);
                ToastUtils.showShort(this,"支付失败");
                break;
            case -2:
                //用户取消
                PayActivity.mBtnConfirmPay.setText(mConfirmPay);
                PayActivity.mBtnConfirmPay.setEnabled(true);
                ToastUtils.showShort(this,"用户取消付款");
                break;
        }
        finish();
    }
}
