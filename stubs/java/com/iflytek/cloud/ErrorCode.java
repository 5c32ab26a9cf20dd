/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

/** Result codes of the engines. */
public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** The engine was asked to speak or evaluate an empty text. */
    public static final int ERROR_EMPTY_TEXT = 20009;
    /** A session was started while another one was running. */
    public static final int ERROR_ENGINE_BUSY = 20010;

    private ErrorCode() {
    }
}
