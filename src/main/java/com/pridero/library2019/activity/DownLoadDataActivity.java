/*
 * Shows a download screen that opens either the catalog page or the study page once the needed
 * content is ready. onCreate reads cid, functionId, unitId and canList from the intent, then asks
 * DataManager for directory data when unitId is 0, or for unit data otherwise. A non-empty result
 * opens the target page at once. Otherwise the page stays on the DownLoadingView and reacts to
 * messages posted to handler, which report progress, a network error or completion. The isOpen and
 * destroy flags stop a completion message from opening a page that onCreate already opened, or one
 * the user has backed out of.
 */
package com.pridero.library2019.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.example.library2019.R;
import com.pridero.library2019.base.BaseActivity;
import com.pridero.library2019.tools.DataManager;
import com.pridero.library2019.utils.DialogUtil;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.PageSkippingUtil;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.views.DownLoadingView;

public class DownLoadDataActivity extends BaseActivity {

    private DownLoadingView dlv;
    private String cid;
    /**
     * Set by GoBack and onDestroy; a completion message that is already queued checks it so no
     * page opens after the user leaves.
     */
    private boolean destroy;
    private String functionId;
    /**
     * 0 selects the catalog path and any other value selects the study path, both in onCreate and
     * on completion.
     */
    private int unitId;
    private String canList;
    /**
     * True only when onCreate found the data already available and opened the page itself.
     */
    private boolean isOpen;

    /**
     * Message codes: 1000 and above carry progress, 5 shows the network error dialog, 4 means the
     * download finished, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @SuppressLint("InflateParams")
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                LogUtils.e("获取当前线程...." + msg.what);
                // Progress is offset by 1000 to keep it apart from the status codes, so a what of
                // 1045 sets progress 45.
                if (msg.what >= 1000) {
                    // 更新进度
                    if (dlv.getVisibility() == View.VISIBLE) {
                        dlv.setProgress(msg.what - 1000);
                    }
                } else {
                    switch (msg.what) {
                        case 5:
                            DialogUtil.dialogNetworkError(DownLoadDataActivity.this);
                            break;
                        case 4:
                            // 数据下载完成，打开对应页面
                            LogUtils.e("下载完成....");
                            // Both flags must be false, so completion opens a page only when
                            // onCreate did not and the user has not left.
                            if (!isOpen && !destroy) {
                                if (unitId == 0) {
                                    startCatalogActivity();
                                } else {
                                    startStudyActivity();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Activity View
        setContentView(R.layout.activity_down_load_data);
        StatusBarUtil.setTransparentBar(this, 0, 0);
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        functionId = intent.getStringExtra("functionId");
        unitId = intent.getIntExtra("unitId", 0);
        canList = intent.getStringExtra("canList");
        dlv = (DownLoadingView) findViewById(R.id.pridero_dlv);
        dlv.setCallBack(new DownLoadingView.progressCallBack() {

            @Override
            public void cancelCallBack() {
                // 取消视图，回退本页面
                GoBack();
            }
        });

        // An empty result means the data is not ready yet, and the page waits for a completion
        // message on handler instead.
        if (unitId == 0) {
            // 请求目录数据
            String data = DataManager.getInstance().getDir(1,
                    cid, handler);
            if (!TextUtils.isEmpty(data)) {
                isOpen = true;
                // 数据读取成功，打开目录页面
                startCatalogActivity();
            }
        } else {
            String data = DataManager.getInstance().getUnitData(
                    1, cid, unitId, handler);
            if (!TextUtils.isEmpty(data)) {
                isOpen = true;
                // 数据读取成功，打开阅读页面
                startStudyActivity();
            }
        }
    }

    private void startStudyActivity() {
        PageSkippingUtil.startStudyActivity(DownLoadDataActivity.this, functionId, cid, unitId, canList);
        // finish followed by overridePendingTransition(0, 0) replaces this page with the target
        // page and turns off the transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    private void startCatalogActivity() {
        PageSkippingUtil.startCatalogActivity(DownLoadDataActivity.this, functionId, cid, canList);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回退本页面
            GoBack();
            // Returning true consumes Back, so the default handling cannot also finish the page
            // with its own animation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void GoBack() {
        // The flag is set before finish, so a completion message that arrives in between is
        // ignored.
        destroy = true;
        finish();
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending callback and message, so no progress or completion handling runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        destroy = true;
        super.onDestroy();
    }
}
