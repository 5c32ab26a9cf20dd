/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): not the vendor's code. WeChat is not installed on this machine; nothing is ever paid through it. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request for an order the app's server made (sent with IWXAPI.sendReq, which here sends nothing). */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
