/*
 * Loads the whole model-essay list for one grade and hands it to the view in a single setData
 * call. refreshData reads the grade's mulu.txt under the folder named by "ywfw_path", unpacking
 * the bundled zip from assets onto the SD card when the file is missing. getModel turns the text
 * into Writing entries. No list or position is kept between calls, and the constructor runs the
 * first load.
 */
package com.obvovik.chinese.presenter;

import android.text.TextUtils;

import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ZipUtils;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingDetailContract2;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WritingDetailPresenter2 implements WritingDetailContract2.IPresenter {

    private WritingDetailContract2.IView mView;
    private List<String> nowSdPath;
    public WritingDetailPresenter2(WritingDetailContract2.IView mView, int grade) {
        this.mView = mView;
        nowSdPath = SdCardInfo.getInstance().getSdCardsList();
        this.mView.setPresenter(this);
        // The first load runs inside the constructor, right after setPresenter.
        refreshData(grade);
    }

    @Override
    public void refreshData(int grade) {
        String path = SharePreferenceUtils.getString(mView.getContext(), "ywfw_path", "");
        if (TextUtils.isEmpty(path)) {
            // No folder name yet: the content check stores "ywfw_path", then the load runs again
            // (only once a name is stored, so a failed check ends here).
            ContentCheckUtils.check(mView.getContext(), new ContentCheckUtils.ContentCheckCallBack() {
                @Override
                public void finish() {
                    if (!TextUtils.isEmpty(SharePreferenceUtils.getString(mView.getContext(), "ywfw_path", ""))) {
                        refreshData(grade);
                    }
                }
            });
            return;
        }
        // grade + 1 selects the folder, so grade 2 reads /<path>/3/mulu.txt.
        String mFilePath = FileUtils.getFilePath(nowSdPath, "/" + path + "/" + (grade + 1) + "/mulu.txt");
        String content = DataUtils.Datas_getLocal(mFilePath);
        File file = new File(FileUtils.getFilePath(nowSdPath, ""));
        // When content is missing, the SD root is created, the assets zip is copied only when no
        // copy exists yet, the zip is extracted, and mulu.txt is read again.
        if (TextUtils.isEmpty(content)) {
            if (!file.exists()) {
                file.mkdirs();
            }

            String zipName = path + ".zip";
            File zip_file = new File(FileUtils.getFilePath(nowSdPath, "/" + zipName));
            if (!zip_file.exists()) {
                try (InputStream myInput = mView.getContext().getAssets().open("composition/" + zipName);
                     FileOutputStream myOutput = new FileOutputStream(zip_file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                    myInput.close();
                    myOutput.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial copy is deleted so that a later load retries the copy.
                    zip_file.delete();
                }
            }
            try {
                ZipUtils.upZipFileAndPath(zip_file, file.getPath() + "/");
            } catch (IOException e) {
                e.printStackTrace();
            }
            content = DataUtils.Datas_getLocal(mFilePath);
        }

        List<BeanRespWriting.Writing> writings = getModel(file.getPath() + "/" + path + "/" + (grade + 1), content);
        // Each run that reaches this line replaces the view's whole list.
        mView.setData(writings);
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

    }

    @Override
    public void onDestroy() {

    }
}
