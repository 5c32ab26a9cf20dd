/*
 * Loads a book's catalogue and a chosen lesson's material, then hands the parsed results to
 * subclass hooks. Each load reads a file cache on the SD card first and falls back to the network.
 * requestNavData fills navs and calls initNavView. Unless only the catalogue is wanted, it then
 * calls setNid and requestScs, and requestScs ends in disposeScs or loadNullScs. Cache files live
 * under a yuwen folder, which the constructor empties whenever the saved date differs from today.
 * The loading dialog is shown before each network request and is dismissed in the callbacks or on
 * a lesson cache hit.
 */
package com.obvovik.xxyw.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.views.CustomDialog;
import com.google.gson.Gson;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.utils.DataUtils;
import com.obvovik.xxyw.utils.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public abstract class BaseNavPresenter {

    protected Logger logger = Logger.getLogger(this.getClass());
    /**
     * Shared Gson instance; subclasses also use it to turn each raw section into a ContentSection.
     */
    protected Gson gson = new Gson();
    private Context context;
    protected String bid;
    /**
     * Lesson id in use. requestScs overwrites it and setNid may move it. It names the lesson cache
     * file and is passed back to word views.
     */
    protected String curNid;
    /**
     * Null until the first catalogue load succeeds. Subclasses' initNavView prunes it in place, so
     * later index lookups refer to the pruned list.
     */
    protected List<BeanRespCatalogue.Catalogue> navs;// 目录数据

    /**
     * Compares today's yyyyMMdd string with the stored savedatatime. On any difference, including
     * an empty value on first run, it deletes the whole yuwen folder, so cached files last only
     * until the day changes. The date is not stored here, so each construction keeps clearing the
     * folder until a successful network load records today.
     */
    public BaseNavPresenter(Context mContext, String bid, String nid) {
        this.context = mContext;
        this.bid = bid;
        this.curNid = nid;
        String savedatatime = SharePreferenceUtils.getString(context, "savedatatime", "");
        String current = DateUtils.getDateTimeByMillisecond(System.currentTimeMillis() + "", "yyyyMMdd");
        if (!current.equals(savedatatime)) {// 不是同一天就清空文件
            List<String> sdCardsList = SdCardInfo.getInstance().getSdCardsList();
            String loadPath = FileUtils.getFilePath(sdCardsList, "/yuwen/");
            FileUtils.deleteFolderFile(loadPath, true);
        }
    }

    /**
     * 获取目录
     */
    public final List<BeanRespCatalogue.Catalogue> getNav() {
        // Returns the shared list itself, which is null before any catalogue has loaded.
        return navs;
    }

    /**
     * 请求目录
     *
     * @param isCatalogue 是否只是显示目录
     */
    final public void requestNavData(final boolean isCatalogue) {
        // 获取本地
        String returnURL = "yuwen/nav/" + bid
                + SharePreferenceUtils.getString(context, "url", "") + ".t";
        List<String> sdCardsList = SdCardInfo.getInstance()
                .getSdCardsList();// SD卡路径列表
        // The cache key joins bid with the stored url preference, e.g. bid 5 and url x give
        // /yuwen/nav/5x.t. requestNav writes to the same relative path, so the next call finds it.
        String destPath = "/" + returnURL;
        String filepath = FileUtils.checkFilePath(destPath, sdCardsList);
        // checkFilePath yields an empty path when no SD card holds the file, which sends the load
        // to the network.
        if (TextUtils.isEmpty(filepath)) {
            requestNav(isCatalogue);
        } else {
            String cataLogueString = FileUtils.getStringByPath(filepath);
            // The cached JSON is used without a status check, since only status-200 responses are
            // written to this file.
            BeanRespCatalogue cataloue = gson.fromJson(cataLogueString,
                    BeanRespCatalogue.class);
            navs = cataloue.getNavdata();
            initNavView();
            // initNavView must run first because setNid searches the pruned navs. setNid may then
            // move curNid, for example to the next lesson, before that lesson is requested.
            if (!isCatalogue) {
                setNid();
                requestScs(curNid);// 加载课文
            }
        }
    }

    /***
     * 请求网络目录
     */
    private void requestNav(final boolean isCatalogue) {
        // The check keeps a second dialog from opening while one is already shown.
        if (!CustomDialog.isDialogShowing()) {
            CustomDialog.show(context, "加载中", true, null);// 显示提示加载框
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 添加参数
        nameValuePairs.add(new BasicNameValuePair("bid", bid));
        nameValuePairs.add(new BasicNameValuePair("ntp", "0"));
        String timestpString = SharePreferenceUtils.getString(context, "timestp", "");
        // Sends bid, ntp and the stored timestamp to the endpoint named by the url preference; the
        // callback carries out the rest of the load.
        NetWorkUtils.GetDataNoSign("http://cp.service.example/appweb/"
                        + SharePreferenceUtils.getString(context, "url", ""), nameValuePairs, timestpString,
                new NetWorkUtils.httpCallBack() {

                    @Override
                    public void requestSuccess(String json) {
                        BeanRespCatalogue cataloue = gson.fromJson(json,
                                BeanRespCatalogue.class);
                        // Only status 200 updates navs, the saved date and the cache file; any
                        // other status only closes the loading dialog.
                        if (cataloue.getStatus() == 200) {
                            // 返回正确
                            navs = cataloue.getNavdata();
                            String savedatatime = SharePreferenceUtils.getString(context,
                                    "savedatatime", "");
                            String current = DateUtils.getDateTimeByMillisecond(
                                    System.currentTimeMillis() + "", "yyyyMMdd");
                            // Storing today keeps the constructor's cleanup from deleting the file
                            // written below until the date changes.
                            if (!current.equals(savedatatime)) {
                                // 不是同一天 记录保存日期
                                SharePreferenceUtils.setString(context, "savedatatime", current);
                            }
                            String returnURL = "yuwen/nav/" + bid
                                    + SharePreferenceUtils.getString(context, "url", "") + ".t";
                            // The raw response is written, not the pruned navs, so a later cache
                            // read is pruned afresh by initNavView.
                            FileUtils.writeStringFilePath(json, returnURL);
                            initNavView();
                            // In catalogue-only mode the dialog closes here. Otherwise it stays
                            // open until the lesson request answers or the lesson cache is hit.
                            if (isCatalogue) {
                                CustomDialog.dismissDialog();
                            } else {
                                setNid();
                                requestScs(curNid);// 加载课文
                            }
                        } else {
                            CustomDialog.dismissDialog();
                        }
                    }

                    @Override
                    public void requestFailure() {
                        // A failure leaves navs as it was (null on a first load) and calls no
                        // hook, so the view gets no catalogue.
                        ToastUtils.showShort(context, "无法连接到网络！");
                        CustomDialog.dismissDialog();
                    }
                });
    }

    /**
     * 请求课文数据
     */
    public final void requestScs(String nid) {
        // curNid must be set before the cache lookup and before any save, because both build the
        // file name from it.
        curNid = nid;
        if (getScsFromFile()) return;// 先从本地文件取数据，存在本地文件取数据则直接返回
        // 准备请求课文的网络参数
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // 添加请求参数
        nameValuePairs.add(new BasicNameValuePair("bid", bid));
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        String timestpString = SharePreferenceUtils.getString(context, "timestp", "");
        if (!CustomDialog.isDialogShowing()) {
            CustomDialog.show(context, "加载中", true, null);// 显示对话框
        }
        // 发送请求
        NetWorkUtils.GetDataNoSign("http://cp.service.example/appweb/getscs",
                nameValuePairs, timestpString, new NetWorkUtils.httpCallBack() {
                    @Override
                    public void requestSuccess(String json) {
                        // Dismissed before branching so both outcomes close the dialog.
                        CustomDialog.dismissDialog();
                        BeanRespContentmaterial beanRespContentmaterial = gson.fromJson(
                                json, BeanRespContentmaterial.class);// 解析课文数据
                        // A 200 status with null data counts as a failure and is not cached.
                        if (beanRespContentmaterial.getStatus() == 200
                                && beanRespContentmaterial.getData() != null) {
                            saveScsToFile(json);// 成功获取课文后保存到本地
                            // 处理课文数据
                            disposeScs(beanRespContentmaterial);
                        } else {
                            loadNullScs();// 请求数据失败调用
                        }
                    }

                    @Override
                    public void requestFailure() {
                        ToastUtils.showShort(context, "无法连接到网络！");
                        CustomDialog.dismissDialog();
                        loadNullScs();// 请求课文数据失败调用
                    }
                });
    }

    /**
     * 先从本地获取课文数据
     */
    private boolean getScsFromFile() {
        // E.g. bid 5 and nid 12 give yuwen/scs/5_12.t, the same name saveScsToFile writes.
        String returnURL = "yuwen/scs/" + bid + "_" + curNid + ".t";
        List<String> sdCardsList = SdCardInfo.getInstance().getSdCardsList();// sd卡路径列表
        String destPath = "/" + returnURL;
        String filepath = FileUtils.checkFilePath(destPath, sdCardsList);
        if (TextUtils.isEmpty(filepath)) return false;// 文件不存在
        // A cache hit closes any dialog left open by requestNav, since no lesson request will run
        // to close it.
        CustomDialog.dismissDialog();// 关闭对话框
        //课文数据
        String scsdatas = DataUtils.Datas_getLocal(filepath);
        // 处理课文数据
        disposeScs(gson.fromJson(scsdatas, BeanRespContentmaterial.class));
        return true;// 已取到
    }

    /**
     * 保存课文数据到本地
     */
    private void saveScsToFile(String json) {
        String savedatatime = SharePreferenceUtils.getString(context, "savedatatime", "");
        String current = DateUtils.getDateTimeByMillisecond(
                System.currentTimeMillis() + "", "yyyyMMdd");
        // Recording today keeps the constructor from clearing this lesson file until the date
        // changes.
        if (!current.equals(savedatatime)) {// 不是同一天 记录保存日期
            SharePreferenceUtils.setString(context, "savedatatime", current);
        }
        String filePath = FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/yuwen/scs/");
        File file = new File(filePath);
        if (!file.exists()) {
            // Ensures the scs folder exists at the path getFilePath picks before the write.
            file.mkdirs();
        }
        FileUtils.writeStringFilePath(json, "yuwen/scs/" + bid
                + "_" + curNid + ".t");
    }

    /**
     * Hook run right before each lesson load inside requestNavData; subclasses may change curNid
     * here, and the default leaves it as is.
     */
    protected void setNid() {
    }

    /**
     * Receives parsed lesson material from either the cache or the network; on the network path
     * getData has already been checked to be non-null.
     */
    protected abstract void disposeScs(BeanRespContentmaterial beanRespContentmaterial);

    /**
     * Called when the lesson request fails or returns no usable data.
     */
    protected abstract void loadNullScs();

    /**
     * Called once navs is set from the cache or the network, and before setNid; implementations
     * may prune navs in place.
     */
    protected abstract void initNavView();


}
