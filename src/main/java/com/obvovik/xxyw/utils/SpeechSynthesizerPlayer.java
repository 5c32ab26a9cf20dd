package com.obvovik.xxyw.utils;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.obvovik.xxyw.interfaces.VoiceCompleteInterface;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads Chinese text aloud through the iFlytek synthesizer, one process-wide player. A text is
 * spoken piece by piece (a piece ends at 。！？；or a line break); the listener hears progress(i)
 * as piece i starts and Complete(i) when the last piece i is done. One listener at a time: each
 * screen sets its own.
 */
public class SpeechSynthesizerPlayer {
    private static SpeechSynthesizerPlayer instance;

    protected final SpeechSynthesizer synthesizer;
    private VoiceCompleteInterface voiceInterface;
    private List<String> pieces = new ArrayList<>();
    private int currentTextIndex;
    private boolean continuous;
    /** Paused by pauseSpeaking (the engine still holds the utterance). */
    private boolean paused;

    protected SpeechSynthesizerPlayer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(UIUtils.getContext(), null);
    }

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
     * Speaks text from piece startIndex on, dropping whatever was being spoken.
     *
     * @param continuous true: go on through all later pieces; false: only piece startIndex
     */
    public void play(int startIndex, boolean continuous, String text) {
        stopSpeaking();
        this.continuous = continuous;
        pieces = split(text);
        currentTextIndex = startIndex;
        if (currentTextIndex >= pieces.size()) {
            // Nothing to say: report the end at once so the screen does not wait.
            if (voiceInterface != null) {
                voiceInterface.Complete(currentTextIndex);
            }
            return;
        }
        speakCurrent();
    }

    private void speakCurrent() {
        if (voiceInterface != null) {
            voiceInterface.progress(currentTextIndex);
        }
        synthesizer.startSpeaking(pieces.get(currentTextIndex), listener);
    }

    private final SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                LogUtils.e("speech error: " + error);
            }
            if (error == null && continuous && currentTextIndex < pieces.size() - 1) {
                currentTextIndex++;
                speakCurrent();
            } else if (voiceInterface != null) {
                voiceInterface.Complete(currentTextIndex);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * True while text is being spoken; false once it is done, stopped or paused.
     */
    public boolean isSpeaking() {
        return synthesizer.isSpeaking() && !paused;
    }

    public void pauseSpeaking() {
        if (isSpeaking()) {
            paused = true;
            synthesizer.pauseSpeaking();
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            synthesizer.resumeSpeaking();
        }
    }

    public void stopSpeaking() {
        paused = false;
        synthesizer.stopSpeaking();
    }

    /**
     * The pieces of text: each ends after 。！？；or at a line break; empty pieces are dropped
     * ("。。。" gives none).
     */
    static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        StringBuilder piece = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\n') {
                piece.append(c);
            }
            if (c == '。' || c == '！' || c == '？' || c == '；' || c == '\n') {
                addPiece(list, piece);
            }
        }
        addPiece(list, piece);
        return list;
    }

    private static void addPiece(List<String> list, StringBuilder piece) {
        String s = piece.toString().trim();
        // A piece of nothing but punctuation has nothing to say.
        if (s.replaceAll("[\\p{P}\\s]", "").length() > 0) {
            list.add(s);
        }
        piece.setLength(0);
    }
}
