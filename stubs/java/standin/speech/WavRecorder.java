/*
 * Part of the speech stand-ins (com.iflytek.cloud, com.stkouyu): not the vendors' code. Records
 * the microphone as 16 kHz mono 16-bit PCM and writes it as a wav file when stopped, the way the
 * evaluation engines save the pupil's voice.
 */
package standin.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records 16 kHz mono 16-bit microphone audio into memory and saves it as a wav file. start opens
 * the microphone and runs a background thread that appends each read buffer and reports its volume
 * (0-30, from the loudest sample). stop ends the thread (waiting up to one second), releases the
 * microphone and writes a 44-byte header followed by everything recorded. When the microphone
 * could not be opened, stop still writes a header with no sound data.
 */
public final class WavRecorder {
    public interface VolumeListener {
        void onVolume(int volume);
    }

    private static final int RATE = 16000;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private volatile boolean running;
    private Thread thread;
    private AudioRecord record;

    /** Starts recording; a microphone that cannot be opened leaves an empty recording. */
    public void start(final VolumeListener volumeListener) {
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int size = Math.max(min, 3200);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            Log.e("WavRecorder", "no microphone: " + e);
            record = null;
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[size];
                while (running) {
                    int n = record.read(buf, 0, buf.length);
                    if (n > 0) {
                        synchronized (pcm) {
                            pcm.write(buf, 0, n);
                        }
                        if (volumeListener != null) {
                            volumeListener.onVolume(volume(buf, n));
                        }
                    } else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }, "wav-recorder");
        thread.start();
    }

    /** 0-30 from the loudest sample of a buffer. */
    private static int volume(byte[] buf, int n) {
        int max = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            max = Math.max(max, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
        }
        return max * 30 / 32768;
    }

    /** Stops recording and writes what was heard to wavPath (folders made as needed). */
    public void stop(String wavPath) {
        running = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            record.release();
            record = null;
        }
        if (wavPath != null && !wavPath.isEmpty()) {
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            write(new File(wavPath), data);
        }
    }

    private static void write(File file, byte[] data) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header(data.length));
            out.write(data);
        } catch (IOException e) {
            Log.e("WavRecorder", "cannot write " + file + ": " + e);
        }
    }

    private static byte[] header(int dataLength) {
        int byteRate = RATE * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
