package com.example.yyfunction.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.example.yyfunction.R;

/**
 * The quiz's two short effects: one for a right answer, one for a wrong one. Both are loaded when
 * the object is made, so they play without delay.
 */
public class SoundPoolUtils {
    private final SoundPool soundPool;
    private final int rightId;
    private final int wrongId;

    public SoundPoolUtils(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        rightId = soundPool.load(context, R.raw.yy_answer_right, 1);
        wrongId = soundPool.load(context, R.raw.yy_answer_wrong, 1);
    }

    public void playAnswer_right() {
        soundPool.play(rightId, 1f, 1f, 1, 0, 1f);
    }

    public void playAnswer_wrong() {
        soundPool.play(wrongId, 1f, 1f, 1, 0, 1f);
    }
}
