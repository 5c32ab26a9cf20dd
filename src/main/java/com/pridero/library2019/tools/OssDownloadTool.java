/*
 * Reports whether a network is connected, and fetches one OSS object as text unless a marker file
 * shows the local copy is current. OssDownloadFile first asks OSS only for the object's metadata
 * and builds a version string from its last-modified date and length. If the marker file on the
 * storage root holds that string and the local file exists, the saved text goes to httpNoUpdate.
 * Otherwise download reads the whole object, writes the local file, records the new version in the
 * marker and hands the text to httpSuccess. Any network, OSS or file error goes to httpFailure.
 */
package com.pridero.library2019.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.pridero.library2019.MyApplication;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OSS 下载工具: the network check of the downloads and the download of one small text object (the
 * pay information), with the same version marker as OssDownLoadAsyncTask ("lastModified" +
 * length, kept in a marker file).
 */
public class OssDownloadTool {

    /** 默认的 Bucket */
    private static final String DEFAULT_BUCKET = "appbbs";

    /**
     * A call of OssDownloadFile ends in httpSuccess, httpNoUpdate or httpFailure; httpProgress
     * comes only while the object's body is being read.
     */
    public interface requestCallBack {
        void httpSuccess(String content);

        void httpNoUpdate(String result);

        void httpFailure(String errorInfo);

        void httpProgress(int progress);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        // Without the application context there is no ConnectivityManager to ask, so the check
        // answers "no network".
        if (MyApplication.mContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) MyApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active; isConnected also rules out a
        // network that is still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads the object ossKey into localPath and hands its text to httpSuccess; when the marker
     * file (markerPath, relative to the storage root) already holds the object's version, the
     * local copy is current and httpNoUpdate gets its text. style is the caller's download style
     * (21: a text file kept at localPath); bucket "" means the default bucket.
     */
    public static void OssDownloadFile(final String ossKey, final String localPath, int style, String bucket,
                                       final String markerPath, final requestCallBack callBack) {
        // The check runs before any OSS request, so an offline device gets the failure text
        // "network" at once.
        if (!isNetworkAvailable()) {
            callBack.httpFailure("network");
            return;
        }
        // An empty or null bucket falls back to "appbbs".
        final String bucketName = TextUtils.isEmpty(bucket) ? DEFAULT_BUCKET : bucket;
        // A HEAD request returns only the metadata, so the version can be compared without
        // transferring the body.
        MyApplication.oss.asyncHeadObject(new HeadObjectRequest(bucketName, ossKey), new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                String version = version(result.getMetadata());
                // The marker path is resolved against the storage roots, while localPath is used
                // as a full path as given.
                String oldMarker = FileUtils.checkFilePath(markerPath, SdCardInfo.getInstance().getSdCardsList());
                // All three must hold: a marker exists, it equals the current version, and the
                // local file is still there. A deleted local file with an intact marker is
                // downloaded again.
                if (!TextUtils.isEmpty(oldMarker) && version.equals(FileUtils.readFromFile(oldMarker))
                        && new File(localPath).isFile()) {
                    callBack.httpNoUpdate(FileUtils.readFromFile(localPath));
                    return;
                }
                download(bucketName, ossKey, localPath, markerPath, callBack);
            }

            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.httpFailure(error(clientException, serviceException));
            }
        });
    }

    private static void download(String bucketName, String ossKey, final String localPath, final String markerPath,
                                 final requestCallBack callBack) {
        MyApplication.oss.asyncGetObject(new GetObjectRequest(bucketName, ossKey), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // A content length of 0 or less counts as unknown, and no progress is reported
                // then. For a length of 10000, after three full 2048-byte reads the progress is
                // 6144 * 100 / 10000 = 61.
                long length = result.getMetadata().getContentLength();
                InputStream in = result.getObjectContent();
                OutputStream out = null;
                try {
                    // The whole object is buffered before the file is opened, so a failed read
                    // leaves the previous local file untouched.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, len);
                        if (length > 0) {
                            callBack.httpProgress((int) (bytes.size() * 100 / length));
                        }
                    }
                    in.close();
                    File file = new File(localPath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(file);
                    out.write(bytes.toByteArray());
                    out.close();
                    // The marker is written only after the file. If writing the file fails, the
                    // old marker stays and the next call downloads again.
                    FileUtils.writeStringFilePath(version(result.getMetadata()), markerPath);
                    callBack.httpSuccess(new String(bytes.toByteArray(), "UTF-8"));
                } catch (Exception e) {
                    LogUtils.e("OssDownloadFile: " + e.getMessage());
                    // String.valueOf turns a null exception message into "null" rather than
                    // passing null on.
                    callBack.httpFailure(String.valueOf(e.getMessage()));
                } finally {
                    // The input may already be closed and the output may never have been opened;
                    // closeQuietly copes with both.
                    closeQuietly(in);
                    closeQuietly(out);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.httpFailure(error(clientException, serviceException));
            }
        });
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The version string OssDownLoadAsyncTask keeps in its markers. */
    private static String version(ObjectMetadata metadata) {
        // The date's text is followed directly by the byte count, with no separator, the same
        // format OssDownLoadAsyncTask writes to its markers.
        return metadata.getLastModified().toString() + metadata.getContentLength();
    }

    private static String error(ClientException clientException, ServiceException serviceException) {
        // The client message is followed by the service error code; either may be missing, and
        // with both missing the text is empty.
        return (clientException != null ? clientException.getMessage() : "")
                + (serviceException != null ? serviceException.getErrorCode() : "");
    }
}
