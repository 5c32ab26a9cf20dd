/*
 * Shows a loading panel while one unit's files are fetched, and reports the outcome through
 * ProgressViewCallback. Building the view with both ids starts the work at once. Offline, it only
 * checks local storage for the unit's files and calls back directly. Online, it starts a download
 * that posts coded messages to the internal Handler, which turns them into finish, failure or
 * visibility changes. The cancel button and the two dialogs also end in callback calls, so the
 * owner learns the outcome through the callback.
 */
package com.pridero.xxsx.course.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pridero.library2019.tools.OssDownloadTool;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.R;
import com.pridero.xxsx.tools.HttpRequestCenter;

public class ProgressView extends RelativeLayout {
    private Button cancelBtn;
    public Context mContext;
    private ImageView load_proim;
    public RelativeLayout download_content;
    private ProgressViewCallback callback;
    private String taoid, unitId;

    /**
     * Codes 4 and 6 mean finish with that code, 5 means failure, and 7 makes the view visible; any
     * other code is ignored. The no-argument Handler binds to the Looper of the thread that builds
     * the view, so callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 4:
                        if (callback != null) {
                            callback.finish(4);
                        }
                        break;
                    case 5:
                        if (callback != null) {
                            callback.failure(5);
                        }
                        break;
                    case 6:
                        if (callback != null) {
                            callback.finish(6);
                        }
                        break;
                    case 7:
                        if (getVisibility() != View.VISIBLE) {
                            setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Visibility is set after the delegated constructor, which may already have started loading.
     * The view stays hidden until a message with code 7 arrives.
     */
    public ProgressView(Context context, String taoid, String unitId, ProgressViewCallback callback) {
        this(context, null, taoid, unitId, callback);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Only replaces the ids. No download starts, because only the constructor calls downloadData.
     */
    public void setId(String taoid, String unitId) {
        this.taoid = taoid;
        this.unitId = unitId;
    }

    public ProgressView(Context context, AttributeSet attrs, String taoid, String unitId, ProgressViewCallback callback) {
        super(context, attrs);
        this.callback = callback;
        this.taoid = taoid;
        this.unitId = unitId;
        this.mContext = context;

        View inflate = UIUtils.getXMLView(R.layout.view_class_progress);
        addView(inflate, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        download_content = (RelativeLayout) inflate.findViewById(R.id.progress_contet);
        cancelBtn = (Button) inflate.findViewById(R.id.btn_cancel);
        load_proim = findViewById(R.id.load_proim);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProgressView.this.callback != null) {
                    ProgressView.this.callback.cancel();
                }
            }
        });

        // If either id is null, nothing loads and the callback is never called from here.
        if (this.taoid != null && this.unitId != null) {
            downloadData(taoid, this.unitId);
        }
    }

    private void downloadData(String taoid, String unitId) {
        //是否有网
        if (!OssDownloadTool.isNetworkAvailable()) {
            // 无网时检查本地是否已有该单元的文件
            String chengjiPath = "/" + this.taoid + "/abb/" + this.unitId;
            if (FileUtils.hasChengJiTempFile(chengjiPath)) {
                if (callback != null) {
                    callback.finish(4);
                }
            } else {
                if (callback != null) {
                    callback.failure(5);
                }
            }
        } else {
            // Online work goes ahead only when a writable card path is found; otherwise neither
            // the panel nor any callback is triggered.
            if (!TextUtils.isEmpty(FileUtils.getWriteSdCard(SdCardInfo.getInstance().getSdCardsList(), 10))) {
                download_content.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(R.drawable.loading)
                        .into(load_proim);
                // Results come back as messages to handlers rather than as direct calls.
                HttpRequestCenter.downloadUnit(unitId, taoid, handlers);
            }
        }
    }


    public void setCallback(ProgressViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Neither dialog can be cancelled, so the button is the only way out. It reports finish with
     * code 6, the same as the handler's code 6.
     */
    public void ShowDlg_DiskERR() {
        AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.setTitle("空间不足");
        dlg.setMessage("您的设备存储空间不足，部分课程无法使用，请清理您的设备，留出100M以上的可用存储空间！");
        dlg.setButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                if (callback != null) {
                    callback.finish(6);
                }
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    public void ShowNetErrDlg() {
        AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.setTitle("网络故障");
        dlg.setMessage("无法连接到网络课程！");
        dlg.setButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                if (callback != null) {
                    callback.finish(6);
                }
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    public interface ProgressViewCallback {
        public void finish(int type);

        public void failure(int type);

        public void cancel();
    }
}
