package com.pridero.library2019.tools;

import android.os.Handler;
import android.text.TextUtils;

import com.pridero.library2019.MyApplication;
import com.pridero.library2019.oss.OssDownLoadAsyncTask;
import com.pridero.library2019.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 课程数据管理: hands out a course's catalogue or one unit when they are on the storage, else starts
 * their download from OSS, which reports to the caller's handler (1000 + percent, 4 done, 5
 * failure).
 * kind 1 is the course content of the default bucket: "Pridero/class/<cid>/mod.zip" (extracted
 * into /<cid>, catalogue /<cid>/mod/dir.p) and "Pridero/class/<cid>/<unitId>.zip" (extracted into
 * /<cid>/abb, unit folder /<cid>/abb/<unitId>).
 */
public class DataManager {

    private static final int KIND_CLASS = 1; // 课程内容

    private static DataManager dataManager;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * 获取目录: the text of /<cid>/mod/dir.p, or "" while its download runs.
     */
    public String getDir(int kind, String cid, Handler handler) {
        List<String> sdCards = SdCardInfo.getInstance().getSdCardsList();
        String dir = FileUtils.checkFilePath("/" + cid + "/mod/dir.p", sdCards);
        if (!TextUtils.isEmpty(dir)) {
            return FileUtils.readFromFile(dir);
        }
        download(kind, cid, 0, handler);
        return "";
    }

    /**
     * 获取单元数据: the full path of the unit folder /<cid>/abb/<unitId> when it holds files, or ""
     * while its download runs.
     */
    public String getUnitData(int kind, String cid, int unitId, Handler handler) {
        List<String> sdCards = SdCardInfo.getInstance().getSdCardsList();
        String unit = FileUtils.checkFilePath("/" + cid + "/abb/" + unitId, sdCards);
        if (!TextUtils.isEmpty(unit)) {
            String[] files = new File(unit).list();
            if (files != null && files.length > 0) {
                return unit;
            }
        }
        download(kind, cid, unitId, handler);
        return "";
    }

    private void download(int kind, String cid, int unitId, Handler handler) {
        if (kind != KIND_CLASS || TextUtils.isEmpty(cid)) {
            handler.sendEmptyMessage(5);
            return;
        }
        List<String> sdCards = SdCardInfo.getInstance().getSdCardsList();
        // The data is not on the storage, so a marker saying it is current is stale: drop it, or
        // the task would answer "up to date" (6) and download nothing.
        String marker = FileUtils.checkFilePath("/Osstemp/" + cid + "_" + unitId + "_", sdCards);
        if (!TextUtils.isEmpty(marker)) {
            new File(marker).delete();
        }
        new OssDownLoadAsyncTask(MyApplication.mContext, "", "", sdCards, 1, cid, unitId, "", handler, "").execute();
    }
}
