/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

/** Told when an engine is ready (code ErrorCode.SUCCESS). */
public interface InitListener {
    void onInit(int code);
}
