/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): not the vendor's code. A plain local
 * stand-in written from the app's callers: it speaks and judges nothing, it only lets the app's code
 * run its path. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The text-to-speech engine, one per app. startSpeaking "speaks" a text for a time that grows with
 * its length (no sound: there is no voice here), reporting begin, progress and completion to the
 * listener on the main thread; pause holds the time, resume goes on, stop ends the session
 * without further events.
 */
public class SpeechSynthesizer {
    /** Speaking time per character and its bounds, in ms. */
    static final long MS_PER_CHAR = 60;
    static final long MIN_MS = 300;
    static final long MAX_MS = 4000;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private Runnable completion;
    private long remaining;
    private long startedAt;
    private boolean speaking;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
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

    /** Starts speaking text, ending any session still running (that one gets no more events). */
    public int startSpeaking(final String text, final SynthesizerListener l) {
        cancelSession();
        if (text == null || text.trim().isEmpty()) {
            if (l != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onCompleted(new SpeechError(ErrorCode.ERROR_EMPTY_TEXT, "empty text"));
                    }
                });
            }
            return ErrorCode.ERROR_EMPTY_TEXT;
        }
        listener = l;
        speaking = true;
        paused = false;
        remaining = Math.min(MAX_MS, Math.max(MIN_MS, text.length() * MS_PER_CHAR));
        final SynthesizerListener session = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null && listener == session && speaking) {
                    session.onSpeakBegin();
                    session.onBufferProgress(100, 0, text.length(), null);
                }
            }
        });
        schedule();
        return ErrorCode.SUCCESS;
    }

    private void schedule() {
        final SynthesizerListener session = listener;
        startedAt = SystemClock.uptimeMillis();
        completion = new Runnable() {
            @Override
            public void run() {
                speaking = false;
                paused = false;
                completion = null;
                listener = null;
                if (session != null) {
                    session.onSpeakProgress(100, 0, 0);
                    session.onCompleted(null);
                }
            }
        };
        handler.postDelayed(completion, remaining);
    }

    private void cancelSession() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
        }
        speaking = false;
        paused = false;
        listener = null;
    }

    public void pauseSpeaking() {
        if (speaking && !paused && completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
            paused = true;
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            if (listener != null) {
                listener.onSpeakResumed();
            }
            schedule();
        }
    }

    public void stopSpeaking() {
        cancelSession();
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
