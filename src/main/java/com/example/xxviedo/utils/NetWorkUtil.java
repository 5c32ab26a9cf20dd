package com.example.xxviedo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.xxviedo.tools.CustomProgres;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.NetWorkUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Catalogue requests: a form POST on a background thread whose answer comes back on the main
 * thread with the caller's request code, position and extra string. A loading dialog shows over
 * the calling activity while requests are out.
 */
public class NetWorkUtil {

    public interface HttpDataCallBack {
        /** The body of an HTTP 200 answer. */
        void requestSuccess(int requestCode, String result, String extra, int position);

        /** No answer or not HTTP 200; url and params allow sending the same request again. */
        void fail(int requestCode, String url, HashMap<String, String> params);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xxviedo-net");
        t.setDaemon(true);
        return t;
    });
    /** Requests out per calling screen; its loading dialog closes when the last one is answered. */
    private static final Map<Context, Integer> PENDING = new WeakHashMap<>();

    /** True when a network connection is up. */
    public static boolean noteIntent(Context context) {
        return NetWorkUtils.noteIntent(context);
    }

    /** Stamps today (yyyyMMdd) as the day the cached data was saved (SP "savedatatime"). */
    public static void saveDate(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!today.equals(SharePreferenceUtils.getString(context, "savedatatime", ""))) {
            SharePreferenceUtils.setString(context, "savedatatime", today);
        }
    }

    /**
     * POSTs params (copied now, so the caller may reuse its map) to url as a form. The callback
     * runs on the main thread, unless the calling activity has been destroyed meanwhile.
     */
    public static void getNetWorkData(final Context context, final int requestCode, final String url,
                                      HashMap<String, String> params, final HttpDataCallBack callBack,
                                      final int position, final String extra) {
        final HashMap<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        Integer out = PENDING.get(context);
        PENDING.put(context, out == null ? 1 : out + 1);
        CustomProgres.showProgress(context);
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            String body = post(url, copy);
            main.post(() -> {
                Integer left = PENDING.get(context);
                if (left == null || left <= 1) {
                    PENDING.remove(context);
                    CustomProgres.dismissProgress();
                } else {
                    PENDING.put(context, left - 1);
                }
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                if (body != null) {
                    callBack.requestSuccess(requestCode, body, extra, position);
                } else {
                    callBack.fail(requestCode, url, copy);
                }
            });
        });
    }

    /** The answer body, or null when there is no HTTP 200 answer. */
    static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            byte[] data = form.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            if (conn.getResponseCode() != 200) {
                LogUtils.e("NetWorkUtil", url + " -> HTTP " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            LogUtils.e("NetWorkUtil", url + " -> " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
