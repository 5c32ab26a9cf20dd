/*
 * Wraps one MediaPlayer at a time: Play releases the previous one, prepares the new file
 * asynchronously and, once prepared, starts it and notifies. The prepared flag guards every
 * control and query method, so they do nothing or return 0 before onPrepared, after an error and
 * after release. Listeners are kept one per status.
 */
package com.example.yyfunction.utilbeifen;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pridero.library2019.utils.LogUtils;

/**
 * Plays one audio file at a time and reports what happens through listeners registered by
 * status: 1 prepared (playback has started; callers seek there), 4 completed, 9 error.
 */
public class MediaPlayerUtils {
    public static final int STATUS_PREPARED = 1;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_ERROR = 9;

    public interface OnStatusChangedListener {
        void onStatusChanged(MediaPlayerUtils player, int status, @Nullable Object extra);
    }

    /**
     * One listener per status; registering again for the same status replaces it, and the setter
     * returns this for chaining.
     */
    private final SparseArray<OnStatusChangedListener> listeners = new SparseArray<>();
    private MediaPlayer player;
    private boolean prepared;

    public MediaPlayerUtils setStatusChangedListener(int status, OnStatusChangedListener listener) {
        listeners.put(status, listener);
        return this;
    }

    private void notifyStatus(int status, Object extra) {
        OnStatusChangedListener l = listeners.get(status);
        if (l != null) {
            l.onStatusChanged(this, status, extra);
        }
    }

    /**
     * Starts the file at path from its beginning, replacing whatever played before. An empty
     * path reports an error.
     */
    public void Play(String path) {
        // The old player is released with its callbacks, so it reports nothing more.
        release();
        if (TextUtils.isEmpty(path)) {
            // The extra passed to the error listener is the string "no file".
            notifyStatus(STATUS_ERROR, "no file");
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Playback starts here, so callers do not need Resume after Play.
                mp.start();
                notifyStatus(STATUS_PREPARED, null);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyStatus(STATUS_COMPLETED, null);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                notifyStatus(STATUS_ERROR, what);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("MediaPlayerUtils", "cannot play " + path + ": " + e);
            prepared = false;
            notifyStatus(STATUS_ERROR, e);
        }
    }

    public void Pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void Resume() {
        // Also restarts after completion; MediaPlayer then plays from the beginning.
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void playSeekTo(int ms) {
        if (prepared) {
            // Negative positions are clamped, e.g. playSeekTo(-500) seeks to 0.
            player.seekTo(Math.max(0, ms));
        }
    }

    /**
     * Length of the file in ms, 0 before it is prepared.
     */
    public int getPlaySize() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Position in ms, 0 before the file is prepared.
     */
    public int getPlayCurrentSize() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public boolean getIsPlaying() {
        return prepared && player.isPlaying();
    }

    public void release() {
        // Cleared before release so the getters return 0 instead of touching a released player.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
