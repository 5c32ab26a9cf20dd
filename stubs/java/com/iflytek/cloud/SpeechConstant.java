/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

/** Parameter names of setParameter. */
public final class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String CATEGORY = "category";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String RESULT_LEVEL = "result_level";
    /** Where an evaluation saves the recorded voice. */
    public static final String ISE_AUDIO_PATH = "ise_audio_path";
    public static final String AUDIO_FORMAT = "audio_format";

    private SpeechConstant() {
    }
}
