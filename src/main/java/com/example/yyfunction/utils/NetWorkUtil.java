package com.example.yyfunction.utils;

import android.content.Context;

import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.NetWorkUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Network for the English screens: whether a connection is up, and a POST whose answer comes back
 * on the main thread together with the type and key the caller gave, so one callback can serve
 * several requests.
 */
public class NetWorkUtil {

    public interface HttpDataCallBack {
        void requestSuccess(int type, String data, String key);
    }

    public static boolean noteIntent(Context context) {
        return NetWorkUtils.noteIntent(context);
    }

    /**
     * Posts params to url. Only an answer reaches the callback; a failed request is logged.
     */
    public static void getNetWorkData(Context context, String url, final int type, final String key,
                                      Map<String, String> params, final HttpDataCallBack callBack) {
        if (!noteIntent(context)) {
            LogUtils.e("NetWorkUtil", "no network for " + url);
            return;
        }
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                requestParams.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.requestSuccess(type, result, key);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("NetWorkUtil", "request failed: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
