/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): not the vendor's code. WeChat is not installed on this machine. */
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
