/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

import android.os.Bundle;

/** Events of one startSpeaking session, on the main thread. */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** The session ended: error null when the text was spoken to its end. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
