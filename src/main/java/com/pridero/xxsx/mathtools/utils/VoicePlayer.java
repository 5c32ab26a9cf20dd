/*
 * Plays a short bundled sound. Each playSound call builds its own MediaPlayer, points it at the
 * asset's part of the package through the AssetFileDescriptor, prepares it synchronously and
 * starts it. The player is released when playback completes, or at once after logging if any step
 * throws, so calls never share a player.
 */
package com.pridero.xxsx.mathtools.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.UIUtils;

/**
 * 数学工具的音效: playSound(id) plays the short effect assets/sx_sound/<id>.ogg once
 * (3: 单元完成).
 */
public class VoicePlayer {

    public void playSound(int id) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // The offset and length are needed because an asset descriptor covers the packaged file,
        // of which the asset is only one part.
        try (AssetFileDescriptor fd = UIUtils.getContext().getAssets().openFd("sx_sound/" + id + ".ogg")) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Release happens here because playSound keeps no reference to the player once
                    // it returns.
                    mp.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e("playSound " + id + ": " + e.getMessage());
            mediaPlayer.release();
        }
    }
}
