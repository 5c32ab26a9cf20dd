/*
 * Sends form-encoded POST requests off the calling thread and reports the response body through an
 * httpCallBack. GetDataNoSign keeps the request values in static fields, then starts a thread that
 * builds a GetUrlPostTask with its own copies and runs it on AsyncTask's thread pool.
 * doInBackground calls getDataSync, which adds AppSigning headers, posts the parameters as UTF-8
 * and returns the body only for status 200. onPostExecute sends an empty result to requestFailure
 * and any other result to requestSuccess.
 */
package com.obvovik.xxyw.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridero.library2019.AppSigning;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;

public class NetWorkUtils {

    private static Logger logger = Logger.getLogger(NetWorkUtils.class);

    /**
     * GetDataNoSign stores the request's timestamp, URL, parameters and callback in these static
     * fields. Each GetUrlPostTask takes its own copy of the request values when it is created.
     */
    private static String timeStp;

    static String url = "";

    static List<NameValuePair> PostParams = new ArrayList<>();

    static httpCallBack listers;

    /**
     * requestSuccess may throw JSONException; onPostExecute logs it and does not pass it on to
     * requestFailure.
     */
    public interface httpCallBack {

        /**
         * 请求成功
         */
        void requestSuccess(String json) throws JSONException;

        /**
         * 请求失败
         */
        void requestFailure();
    }

    /**
     * 不加签名的
     */
    public static void GetDataNoSign(final String url, final List<NameValuePair> PostParam, final String timeStp, final httpCallBack Listers) {
        // These fields keep the latest request's values; the task gets its own copy below.
        NetWorkUtils.url = url;
        PostParams = PostParam;
        listers = Listers;
        NetWorkUtils.timeStp = timeStp;
        //开启子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetUrlPostTask postTask = new GetUrlPostTask(url, PostParam, timeStp, Listers);
                //开启异步任务
                postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }).start();
    }

    /**
     * Carries one request; its result string is either the response body or "" when the request
     * did not succeed.
     */
    private static class GetUrlPostTask extends AsyncTask<Void, Void, String> {

        private final String url;
        private final List<NameValuePair> postParams;
        private final String timeStp;
        private final httpCallBack listers;

        GetUrlPostTask(String url, List<NameValuePair> postParams, String timeStp, httpCallBack listers) {
            this.url = url;
            this.postParams = postParams;
            this.timeStp = timeStp;
            this.listers = listers;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            String response = getDataSync(url, postParams, timeStp);

            return response;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String response) {

            // getDataSync returns "" for a non-200 status and for protocol or I/O errors, so all
            // of these reach requestFailure; a 200 with an empty body counts as failure too.
            if (TextUtils.isEmpty(response)) {
                listers.requestFailure();
            } else if (response.length() > 0) {
                try {
                    listers.requestSuccess(response);
                } catch (JSONException e) {
                    logger.error("", e);
                }
            }

        }


    }

    /**
     * str starts as "" and is replaced only on status 200, so every failing path returns the empty
     * string.
     */
    private static String getDataSync(String url, List<NameValuePair> data, String timeStp) {

        String str = "";
        //1. 构建POST请求
        HttpPost httpPost = new HttpPost(url);
        // The headers come from AppSigning using the caller's timestamp and are added before the
        // body is set.
        AppSigning.addHeaderParams(httpPost, timeStp);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // Pairs are form-encoded in UTF-8, e.g. a=1 and b="x y" are sent as "a=1&b=x+y".
            httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
            //3. 执行POST请求，获取相应
            HttpResponse httpResponse = httpClient.execute(httpPost);
            //4. 判断是否请求成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //5. 获取服务器返回的数据
                str = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
            logger.error("", e);
        } catch (IOException e) {
            logger.error("", e);
        } finally {
            // Each call makes its own client, and shutting down its connection manager in finally
            // releases the connections on both the success and the exception path.
            httpClient.getConnectionManager().shutdown();
        }
        return str;

    }

    private static String unicodeToString(String str) {

        //Java 有一个十六进制转换API ：Integer.parseInt(string,16)
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }
}
