package com.pridero.library2019.thread;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

/**
 * Plays a recording (16 kHz mono 16-bit PCM, as the recorder writes it) and sends message 36 to
 * the handler when it has played to the end. Interrupting the thread stops the playback, and then
 * no message is sent.
 */
public class MyThread implements Runnable {

    public static final int MSG_PLAY_END = 36;

    private static final int SAMPLE_RATE = 16000;

    private final byte[] pcm;
    private final Handler handler;

    public MyThread(byte[] pcm, Handler handler) {
        this.pcm = pcm;
        this.handler = handler;
    }

    @Override
    public void run() {
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int chunk = Math.max(minSize, 2048);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, chunk, AudioTrack.MODE_STREAM);
        boolean interrupted = false;
        try {
            track.play();
            for (int off = 0; off < pcm.length; off += chunk) {
                if (Thread.currentThread().isInterrupted()) {
                    interrupted = true;
                    break;
                }
                int written = track.write(pcm, off, Math.min(chunk, pcm.length - off));
                if (written < 0) {
                    break;
                }
            }
            if (!interrupted) {
                track.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            track.release();
        }
        if (!interrupted && !Thread.currentThread().isInterrupted() && handler != null) {
            handler.sendEmptyMessage(MSG_PLAY_END);
        }
    }
}
