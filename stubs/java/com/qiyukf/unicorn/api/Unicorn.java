/* Stand-in for the Qiyu (NetEase) customer-service SDK's entry point Unicorn: not the vendor's code.
 * There is no customer-service service here: opening a session only writes it to the log. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public final class Unicorn {
    private Unicorn() {
    }

    /** Would open the chat with the staff named title; the stand-in logs the session. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service: " + title + " (from " + (source == null ? "" : source.uri + " " + source.title) + ")");
    }
}
