package com.example.yyfunction.utils;

import android.os.Bundle;
import android.view.View;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.pridero.library2019.utils.LogUtils;

/**
 * The Chinese tools' player ({@link com.obvovik.xxyw.utils.SpeechSynthesizerPlayer}: same engine,
 * pause, resume and stop) for the English tools: speaks a word or sentence whole and tells the
 * screen when speech begins, how far it got, when it paused and when it ended. One process-wide
 * player; each screen sets its own listener.
 */
public class SpeechSynthesizerPlayer extends com.obvovik.xxyw.utils.SpeechSynthesizerPlayer {

    public interface VoiceCompleteInterface {
        /**
         * Speech ended; error is null when the text was spoken to its end.
         */
        void Complete(SpeechError error);

        void spokenBegrn();

        void paused(View view);

        void progress(int percent, int beginPos, int endPos);
    }

    private static SpeechSynthesizerPlayer instance;
    private VoiceCompleteInterface voiceInterface;

    public static synchronized SpeechSynthesizerPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizerPlayer();
        }
        return instance;
    }

    public void setVoiceInterface(VoiceCompleteInterface voiceInterface) {
        this.voiceInterface = voiceInterface;
    }

    /**
     * Speaks text.
     *
     * @param interrupt true: drop whatever is being spoken and speak text now; false: speak text
     *                  only when nothing is being spoken
     */
    public void play(boolean interrupt, String text) {
        if (isSpeaking() && !interrupt) {
            return;
        }
        stopSpeaking();
        synthesizer.startSpeaking(text, listener);
    }

    private final SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if (voiceInterface != null) {
                voiceInterface.spokenBegrn();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
            if (voiceInterface != null) {
                voiceInterface.paused(null);
            }
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            if (voiceInterface != null) {
                voiceInterface.progress(percent, beginPos, endPos);
            }
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                LogUtils.e("speech error: " + error);
            }
            if (voiceInterface != null) {
                voiceInterface.Complete(error);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
