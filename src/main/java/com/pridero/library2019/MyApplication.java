package com.pridero.library2019;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import org.xutils.x;

/**
 * The application of the whole app (named in the manifest). It keeps the application context for
 * the utils that have no Context of their own (UIUtils, FileUtils, OssDownLoadAsyncTask, ...) and
 * starts xUtils, whose x.http() every network call goes through.
 */
public class MyApplication extends Application {

    public static Context mContext;

    /**
     * The OSS client the downloads use (OssDownLoadAsyncTask, OssDownloadTool), made in onCreate.
     */
    public static OSS oss;

    /** OSS 访问域名 (the course data store) */
    private static final String OSS_HOST = "oss.example";
    /** The store's account for this app (the stand-in store's, not a real one). */
    private static final String OSS_ACCESS_KEY_ID = "standin-oss-id";
    private static final String OSS_ACCESS_KEY_SECRET = "standin-oss-secret";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
        initOss();
    }

    private void initOss() {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        conf.setIpWithHeader(OSS_HOST); // Host 头, sent when the SDK takes the endpoint for an IP address
        oss = new OSSClient(mContext, "http://" + OSS_HOST + ":8088", credentialProvider, conf);
    }
}
