package com.pridero.library2019;

import org.apache.http.client.methods.HttpPost;
import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Signs the requests to the app server: the app package, the server time of the startup check
 * ("timestp" pref), a one-off nonce and sign = MD5(package + timestp + nonce), as headers.
 */
public class AppSigning {

    public static void addHeaderParams(RequestParams params, String timestp) {
        String[][] headers = headers(timestp);
        for (String[] h : headers) {
            params.addHeader(h[0], h[1]);
        }
    }

    public static void addHeaderParams(HttpPost post, String timestp) {
        String[][] headers = headers(timestp);
        for (String[] h : headers) {
            post.addHeader(h[0], h[1]);
        }
    }

    private static String[][] headers(String timestp) {
        String pkg = MyApplication.mContext == null ? "" : MyApplication.mContext.getPackageName();
        String time = timestp == null ? "" : timestp;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return new String[][]{
                {"package", pkg},
                {"timestp", time},
                {"nonce", nonce},
                {"sign", md5(pkg + time + nonce)},
        };
    }

    /** MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
