/*
 * Loads the model essays for one grade and shows one essay at a time. refreshData finds the
 * grade's mulu.txt under the folder named by "ywfw_path", unpacking the bundled zip from assets
 * onto the SD card when it is missing. It then splits that file into Writing entries kept in
 * writings. requestModelEssayList loads that list first when needed, then hands the essay at
 * loadPosition to the view with a flag for the last one. requestNextModelEssayList does the same
 * for an already loaded list. The constructor starts this chain.
 */
package com.obvovik.chinese.presenter;

import android.text.TextUtils;

import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ZipUtils;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingDetailContract;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WritingDetailPresenter implements WritingDetailContract.IPresenter {

    private WritingDetailContract.IView mView;
    private List<String> nowSdPath;
    private int grade;
    /**
     * Null until refreshData runs; requestModelEssayList treats null as not loaded yet.
     */
    private List<BeanRespWriting.Writing> writings;
    private int loadPosition;
    public WritingDetailPresenter(WritingDetailContract.IView mView, int grade, int loadPosition) {
        this.mView = mView;
        nowSdPath = SdCardInfo.getInstance().getSdCardsList();
        this.grade = grade;
        this.loadPosition = loadPosition;
        this.mView.setPresenter(this);
        // The load starts during construction, so the view can receive initNav and loadModelEssay
        // before the constructor returns.
        requestModelEssayList(grade, loadPosition);

    }

    @Override
    public void requestModelEssayList(int grade, int loadPosition) {
        this.grade = grade;
        this.loadPosition = loadPosition;
        String path = SharePreferenceUtils.getString(mView.getContext(), "ywfw_path", "");
        // Both branches defer to refreshData, which ends by calling this method again once
        // writings is filled.
        if (TextUtils.isEmpty(path)) {
            refreshData(grade);
            return;
        }
        if (writings == null) {
            refreshData(grade);
            return;
        }


        // Out-of-range positions are ignored. With 5 essays, position 4 shows the last one with
        // the flag true, and position 5 shows nothing.
        if (this.loadPosition < 0 || this.loadPosition >= writings.size()) return;
        mView.loadModelEssay(writings.get(this.loadPosition), this.loadPosition == writings.size() - 1);
    }


    @Override
    public void requestNextModelEssayList(int grade, int loadPosition) {
        this.grade = grade;
        this.loadPosition = loadPosition;
        // This reads writings without loading it, so it needs an earlier refreshData; a null list
        // throws here.
        if (this.loadPosition < 0 || this.loadPosition >= writings.size()) return;
        mView.loadNextModelEssay(writings.get(this.loadPosition), this.loadPosition == writings.size() - 1);
    }

    @Override
    public void refreshData(int grade) {
        this.grade = grade;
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
        // Folder numbers are grade + 1, so grade 0 reads /<path>/1/mulu.txt on the SD paths.
        String mFilePath = FileUtils.getFilePath(nowSdPath, "/" + path + "/" + (grade + 1) + "/mulu.txt");
        String content = DataUtils.Datas_getLocal(mFilePath);
        File file = new File(FileUtils.getFilePath(nowSdPath, ""));
        if (TextUtils.isEmpty(content)) {
            // Empty content means the grade folder is not unpacked yet. The SD root is created,
            // the zip is copied from assets only if no copy exists, and it is extracted there.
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

                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing a partial zip means the next load copies it again instead of
                    // extracting a broken file.
                    zip_file.delete();
                }
            }
            try {
                ZipUtils.upZipFileAndPath(zip_file, file.getPath() + "/");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // mulu.txt is read again after extraction; this is the content that getModel splits.
            content = DataUtils.Datas_getLocal(mFilePath);
        }

        writings = getModel(file.getPath() + "/" + path + "/" + (grade + 1), content);
        mView.initNav(writings);
        // This returns to requestModelEssayList with writings now set, which shows the essay at
        // loadPosition.
        requestModelEssayList(grade, loadPosition);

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
