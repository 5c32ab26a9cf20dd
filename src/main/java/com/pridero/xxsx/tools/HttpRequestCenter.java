package com.pridero.xxsx.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.oss.OssDownLoadAsyncTask;
import com.pridero.library2019.tools.SdCardInfo;

/**
 * 数学数据下载: the book package and the units of the maths books, from the "feiyiapp" bucket (key
 * prefix: preference math_content). Results reach the handler as 4 (done), 5 (failure) and
 * 6 (already current); downloadUnit also sends 7 once the unit's data starts to arrive.
 */
public class HttpRequestCenter {

    private static final String MATH_BUCKET = "feiyiapp";

    /**
     * 下载套餐(书的数据包): <math_content><bid>/mod.zip, extracted into /<bid> (catalogue
     * /<bid>/mod/dir.p).
     */
    public static void downloadTaoCan(String bid, Handler handler) {
        new OssDownLoadAsyncTask(MyApplication.mContext, MATH_BUCKET, "", SdCardInfo.getInstance().getSdCardsList(),
                1, bid, 0, "", handler, "").execute();
    }

    /**
     * 下载单元: <math_content><taoid>/<unitId>.zip, extracted into /<taoid>/abb (unit folder
     * /<taoid>/abb/<unitId>).
     */
    public static void downloadUnit(String unitId, String taoid, final Handler handler) {
        @SuppressLint("HandlerLeak")
        Handler relay = new Handler(Looper.getMainLooper()) {
            private boolean started;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what >= 1000) {
                    // 开始下载: the first progress message shows the caller's view
                    if (!started) {
                        started = true;
                        handler.sendEmptyMessage(7);
                    }
                    return;
                }
                handler.sendEmptyMessage(msg.what);
            }
        };
        new OssDownLoadAsyncTask(MyApplication.mContext, MATH_BUCKET, "", SdCardInfo.getInstance().getSdCardsList(),
                1, taoid, Integer.parseInt(unitId), "", relay, "").execute();
    }
}
