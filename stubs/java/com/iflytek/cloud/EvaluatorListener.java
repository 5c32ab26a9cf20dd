/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

import android.os.Bundle;

/** Events of one evaluation, on the main thread. */
public interface EvaluatorListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    /** isLast true for the final result. */
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
