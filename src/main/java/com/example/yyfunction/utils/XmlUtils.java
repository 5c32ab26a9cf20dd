package com.example.yyfunction.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlUtils {
    private static final int WAV_HEADER = 44;

    /**
     * The sound of a recording: the samples of a wav file after its 44-byte header (16-bit PCM, as
     * the evaluation engines record it). Null when the file does not exist or cannot be read.
     */
    public static byte[] getPCMData(String wavPath) {
        if (wavPath == null) {
            return null;
        }
        File file = new File(wavPath);
        if (!file.isFile() || file.length() <= WAV_HEADER) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            long skipped = 0;
            while (skipped < WAV_HEADER) {
                long n = in.skip(WAV_HEADER - skipped);
                if (n <= 0) {
                    return null;
                }
                skipped += n;
            }
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
