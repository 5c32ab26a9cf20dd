/*
 * Keeps one shared MediaPlayer behind a lazily created singleton and plays either an asset file or
 * a URL through it. Registered VoiceCompleteInterface callbacks are told Complete(1) when playback
 * ends, and also when starting playback throws, so listeners waiting for the end are not left
 * hanging. onDestroy releases the player and clears the field, so the next playAsset builds a
 * fresh one.
 */
package com.obvovik.chinese.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.interfaces.VoiceCompleteInterface;

import java.util.ArrayList;
import java.util.List;

public class VoicePlayer {
    private MediaPlayer mediaPlayer;
    private static VoicePlayer voicePlayer;
    private List<VoiceCompleteInterface> mInterfaces = new ArrayList<>();

    private VoicePlayer() {
    }

    public static synchronized VoicePlayer getInstance() {
        if (voicePlayer == null) {
            voicePlayer = new VoicePlayer();
        }
        return voicePlayer;
    }

    public void addVoiceInterface(VoiceCompleteInterface vci) {
        mInterfaces.add(vci);
    }

    public void removeCompleteInterface(VoiceCompleteInterface voiceCompleteInterface) {
        mInterfaces.remove(voiceCompleteInterface);
    }

    /**
     * This creates the player without the completion listener. If this runs before playAsset,
     * playAsset finds a non-null player and attaches no listener, so callbacks then come only from
     * the failure paths.
     */
    public MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        return mediaPlayer;
    }

    public void playAsset(String fileName) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }

        try {

            AssetFileDescriptor fd = UIUtils.getContext().getAssets().openFd(fileName);
            // reset returns the player to idle, so a new source can be set even while a previous
            // clip is playing or has finished.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // A null entry is removed and i is stepped back, so the element shifted into slot i is
            // not skipped; every other entry gets Complete(1).
            for (int i =0;i < mInterfaces.size();i++){
                if (mInterfaces.get( i )==null){
                    mInterfaces.remove( i );
                    i--;
                }else {
                    mInterfaces.get(i).Complete( 1 );
                }
            }
        }
    };

    public void playOnline(String voiceurl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voiceurl);
            // prepareAsync returns at once; the prepared listener set on the next line starts
            // playback when the stream is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    public void onDestroy() {
        try {
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
