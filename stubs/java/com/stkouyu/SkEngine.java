/* Stand-in for the stkouyu oral evaluation SDK (com.stkouyu): not the vendor's code. A plain local
 * stand-in written from the app's callers: it records and answers a result for the words it was given,
 * judging nothing. */
package com.stkouyu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stkouyu.listener.OnRecordListener;

import standin.speech.ReadingResult;
import standin.speech.WavRecorder;

/**
 * The evaluation engine: startRecord records the reading of refText (core type e.g. "sent.eval"
 * for a sentence, "word.eval" for a word) into wavPath; stopRecord saves it and answers the result
 * to the listener. Every word gets the same middle score.
 */
public class SkEngine {
    private static SkEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WavRecorder recorder;
    private OnRecordListener listener;
    private String refText;
    private String wavPath;
    private long startedAt;

    private SkEngine() {
    }

    public static synchronized SkEngine getInstance(Context context) {
        if (instance == null) {
            instance = new SkEngine();
        }
        return instance;
    }

    /** Starts a recording; false when one is already running. */
    public boolean startRecord(String coreType, String refText, String wavPath, final OnRecordListener l) {
        if (recorder != null) {
            return false;
        }
        this.refText = refText;
        this.wavPath = wavPath;
        this.listener = l;
        startedAt = System.currentTimeMillis();
        recorder = new WavRecorder();
        recorder.start(new WavRecorder.VolumeListener() {
            @Override
            public void onVolume(final int volume) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == l && l != null) {
                            l.onRecording(volume, (int) (System.currentTimeMillis() - startedAt));
                        }
                    }
                });
            }
        });
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecordStart();
                }
            });
        }
        return true;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        recorder.stop(wavPath);
        recorder = null;
        final OnRecordListener l = listener;
        final String result = ReadingResult.json(refText);
        listener = null;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onRecordEnd(result);
                }
            });
        }
    }
}
