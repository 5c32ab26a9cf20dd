/* Stand-in for the stkouyu oral evaluation SDK (com.stkouyu): not the vendor's code. A plain local
 * stand-in written from the app's callers: it records and answers a result for the words it was given,
 * judging nothing. */
package com.stkouyu.listener;

/** Events of one recording, on the main thread. */
public interface OnRecordListener {
    void onRecordStart();

    /** The recording ended; resultJson is {"result":{"overall":..,"words":[{"word":..,"scores":{"overall":..}}]}}. */
    void onRecordEnd(String resultJson);

    void onRecording(int volume, int vadTime);
}
