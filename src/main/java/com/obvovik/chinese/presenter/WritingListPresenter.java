/*
 * Builds the model-essay list for one grade and passes it to the view. requestModelEssay reads the
 * grade's mulu.txt from the folder named by "ywfw_path", unpacking the bundled zip from assets
 * onto the SD card when needed. When no folder name is stored, it calls start, whose content check
 * stores one and then repeats requestModelEssay. The grade field carries the requested grade
 * across that asynchronous round trip.
 */
package com.obvovik.chinese.presenter;

import android.text.TextUtils;

import com.pridero.library2019.SecurityCheck;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ZipUtils;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingListContract;
import com.obvovik.xxyw.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WritingListPresenter implements WritingListContract.IPresenter {

    private WritingListContract.IView mView;
    /**
     * The last requested grade, starting at 1. requestModelEssay sets it before calling start, and
     * start's callback reruns the load with it.
     */
    private int grade = 1;
    private List<String> nowSdPath;

    public WritingListPresenter(WritingListContract.IView mView) {
        this.mView = mView;
        nowSdPath = SdCardInfo.getInstance().getSdCardsList();
        this.mView.setPresenter(this);

    }


    @Override
    public void requestModelEssay(int grade) {
        this.grade = grade;
        String path = SharePreferenceUtils.getString(mView.getContext(), "ywfw_path", "");
        if (TextUtils.isEmpty(path)) {
            // start stores the folder name and calls this method again; an empty or failed check
            // ends without a list.
            start();
            return;
        }

        // grade + 1 names the folder, so grade 1 reads /<path>/2/mulu.txt.
        String mFilePath = FileUtils.getFilePath(nowSdPath, "/" + path + "/" + (grade + 1) + "/mulu.txt");
        String content = DataUtils.Datas_getLocal(mFilePath);
        File file = new File(FileUtils.getFilePath(nowSdPath, ""));
        if (TextUtils.isEmpty(content)) {
            if (!file.exists()) {
                file.mkdirs();
            }

            String zipName = path + ".zip";
            File zip_file = new File(FileUtils.getFilePath(nowSdPath, "/" + zipName));
            if (!zip_file.exists()) {
                InputStream myInput = null;
                FileOutputStream myOutput = null;
                // This is set only after the whole copy and flush finish, and a failed close
                // clears it again. The finally block deletes the zip whenever it is false, so a
                // partial file is not left for the next load.
                boolean copied = false;
                try {
                    myInput = mView.getContext().getAssets().open("composition/" + zipName);
                    myOutput = new FileOutputStream(zip_file);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                    copied = true;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (myInput != null) {
                        try {
                            myInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (myOutput != null) {
                        try {
                            myOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            copied = false;
                        }
                    }
                    if (!copied) {
                        zip_file.delete();
                    }
                }
            }
            try {
                // Extraction runs even when the copy failed; an IOException is only logged, and
                // the re-read below may then stay empty.
                ZipUtils.upZipFileAndPath(zip_file, file.getPath() + "/");
            } catch (IOException e) {
                e.printStackTrace();
            }
            content = DataUtils.Datas_getLocal(mFilePath);
        }

        // With no catalogue after extraction, the view gets no call at all.
        if (TextUtils.isEmpty(content)) {
            LogUtils.i("没有目录");
            return;
        }
        LogUtils.i("目录：" + content);

        List<BeanRespWriting.Writing> writings = getModel(file.getPath() + "/" + path + "/" + (grade + 1), content);
        mView.loadModelEssay(writings);
    }


    private List<BeanRespWriting.Writing> getModel(String filePath, String content) {
        //拆分所有文件夹
        String[] split = content.split("<l1>");
        List<BeanRespWriting.Writing> mzwContentList = new ArrayList<>();
        for (int i = 1; i < split.length; i++) {
            try {
                String markLevel = FileUtils.readFromFile(filePath + "/" + i + ".txt");
                BeanRespWriting.Writing writing = new BeanRespWriting.Writing(split[i], i == 1, markLevel);
                mzwContentList.add(writing);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("作文文件错误");
            }
        }
        return mzwContentList;
    }


    @Override
    public void start() {
        // The check's JSON "u" field becomes "ywfw_path", and the load repeats with the current
        // grade. An empty "u", bad JSON or an error call ends without loading.
        SecurityCheck.contentCheck("kid_yw", "1", new SecurityCheck.Security() {
            @Override
            public void success(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String path = obj.optString("u");
                    if (TextUtils.isEmpty(path)) {
                        LogUtils.e("没有目录");
                        return;
                    }
                    SharePreferenceUtils.setString(mView.getContext(), "ywfw_path", path);
                    requestModelEssay(grade);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });

    }



    @Override
    public void onDestroy() {

    }
}
