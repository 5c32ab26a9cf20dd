/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import standin.speech.ReadingResult;
import standin.speech.WavRecorder;

/**
 * The reading evaluation engine, one per app. startEvaluating records the microphone;
 * stopEvaluating saves the recording to ISE_AUDIO_PATH (when set) and answers a result naming the
 * words of the text that was read. It judges nothing: every word gets the same middle score.
 */
public class SpeechEvaluator {
    private static SpeechEvaluator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private WavRecorder recorder;
    private EvaluatorListener listener;
    private String text;

    private SpeechEvaluator() {
    }

    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener initListener) {
        if (instance == null) {
            instance = new SpeechEvaluator();
        }
        if (initListener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return instance;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts recording the reading of text; params (may be null) is not used by this stand-in. */
    public int startEvaluating(String text, String params, final EvaluatorListener l) {
        if (recorder != null) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        if (text == null || text.trim().isEmpty()) {
            if (l != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(new SpeechError(ErrorCode.ERROR_EMPTY_TEXT, "empty text"));
                    }
                });
            }
            return ErrorCode.ERROR_EMPTY_TEXT;
        }
        this.text = text;
        this.listener = l;
        recorder = new WavRecorder();
        recorder.start(new WavRecorder.VolumeListener() {
            @Override
            public void onVolume(final int volume) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == l && l != null) {
                            l.onVolumeChanged(volume, null);
                        }
                    }
                });
            }
        });
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onBeginOfSpeech();
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isEvaluating() {
        return recorder != null;
    }

    /** Ends the recording, saves it and answers the result. */
    public void stopEvaluating() {
        if (recorder == null) {
            return;
        }
        recorder.stop(params.get(SpeechConstant.ISE_AUDIO_PATH));
        recorder = null;
        final EvaluatorListener l = listener;
        final String result = ReadingResult.xml(text);
        listener = null;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onResult(new EvaluatorResult(result), true);
                }
            });
        }
    }
}
