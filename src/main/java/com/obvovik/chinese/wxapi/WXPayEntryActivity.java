/*
 * Receives WeChat payment results, restores the pay button on PayActivity and closes itself.
 * Unlike the login entry, it creates its own IWXAPI from WX_APP_ID in onCreate, and onNewIntent
 * reuses that instance.
 */
package com.obvovik.chinese.wxapi;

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

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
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
		
		setIntent(intent);
        WX_api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored, and nothing here finishes the activity.
	 */
	@Override
	public void onReq(BaseReq req) {	//当微信调用本类时处理，就应该是这里。
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onResp(BaseResp resp) {	//支付后的方法
        LogUtils.e("onPayFinish, errCode = " + resp.errCode);
		
		// Codes 0, -1 and -2 each re-enable the pay button and reset its label. Only 0 goes on to
		// click mBtnEmpty; any other code leaves the button as it is.
		switch (resp.errCode) {
		case 0:	//成功
			PayActivity.mBtnConfirmPay.setText(mConfirmPay);
			PayActivity.mBtnConfirmPay.setEnabled(true);
			PayActivity.mBtnEmpty.callOnClick();	//支付后
			break;
		case -1:
			PayActivity.mBtnConfirmPay.setText(mConfirmPay);
			PayActivity.mBtnConfirmPay.setEnabled(true);
			ToastUtils.showShort(this, "支付失败");
			break;
		case -2:
			PayActivity.mBtnConfirmPay.setText(mConfirmPay);
			PayActivity.mBtnConfirmPay.setEnabled(true);
			ToastUtils.showShort(this, "用户取消付款");
			break;
		default:
			break;
		}
		// Closes after any result code, including codes the switch ignores.
		finish();
	}
}
