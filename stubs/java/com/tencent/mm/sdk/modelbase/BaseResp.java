/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): not the vendor's code. WeChat is not installed on this machine. */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request, handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** 1 = auth (SendAuth), 5 = pay. */
    public abstract int getType();
}
