package com.example.yyfunction.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.utils.Constant;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.DateUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.UIUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the English presenters share: the view they serve (attach/detach), the unit directory of a
 * book, the content of a unit or lesson (getscs, the same answer the video panel reads, cached for
 * the day under /yy/ like it) and the audio files under /resources/, downloaded once.
 */
abstract class YyPresenter<V> {
    static final String URL_NAV = "http://api.example/web/getnav";
    static final String URL_SCS = "http://api.example/web/getscs";
    static final String URL_AUDIO = "http://api.example/resources/";
    /** VIP content id of the English course. */
    static final String CID = "kid_yy";

    protected final Context context;
    protected V view;

    interface TextCallBack {
        void success(String json);

        void failure();
    }

    YyPresenter(Context context) {
        this.context = context;
        // Cached answers live one calendar day, the rule of the video panel's cache (VPFuction).
        String saved = SharePreferenceUtils.getString(context, "savedatatime", "");
        String today = DateUtils.getDateTimeByMillisecond(String.valueOf(System.currentTimeMillis()), "yyyyMMdd");
        if (!today.equals(saved)) {
            FileUtils.deleteFolderFile(FileUtils.getFilePath(SdCardInfo.getInstance().getSdCardsList(), "/yy/"), true);
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void dettachView() {
        view = null;
    }

    /**
     * Asks the VIP state of the English course; the answer sets Constant.IsVip (no user: not VIP).
     */
    public void isCheckVip() {
        new CheckVipUtils(context, CID).setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                Constant.IsVip = isVip;
            }
        }).checkVip();
    }

    private static List<String> roots() {
        return SdCardInfo.getInstance().getSdCardsList();
    }

    private void stampToday() {
        String today = DateUtils.getDateTimeByMillisecond(String.valueOf(System.currentTimeMillis()), "yyyyMMdd");
        if (!today.equals(SharePreferenceUtils.getString(context, "savedatatime", ""))) {
            SharePreferenceUtils.setString(context, "savedatatime", today);
        }
    }

    /**
     * POSTs params to url; the answer (any status) is cached under cacheKey when its status is
     * 200. A cached answer is used without asking, unless fresh.
     */
    private void request(String url, final String cacheKey, boolean fresh, final TextCallBack callBack,
                         String... params) {
        if (!fresh) {
            String cached = FileUtils.checkFilePath("/" + cacheKey, roots());
            if (!TextUtils.isEmpty(cached)) {
                String json = FileUtils.getStringByPath(cached);
                if (!TextUtils.isEmpty(json)) {
                    callBack.success(json);
                    return;
                }
            }
        }
        RequestParams requestParams = new RequestParams(url);
        for (int i = 0; i + 1 < params.length; i += 2) {
            requestParams.addBodyParameter(params[i], params[i + 1]);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (new JSONObject(result).optInt("status") == 200) {
                        stampToday();
                        FileUtils.writeStringFilePath(result, cacheKey);
                    }
                } catch (JSONException e) {
                    LogUtils.e("YyPresenter", "not JSON: " + result);
                }
                callBack.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("YyPresenter", "request failed: " + ex);
                callBack.failure();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.failure();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The directory of book bid, flattened: each unit with lessons becomes a section head (item
     * type 2) followed by its lessons (type 1, titled "unit lesson", with the unit's is_dc); a
     * unit without lessons is one row. fresh asks the server again instead of using the day's
     * copy.
     */
    void requestDirectory(final String bid, boolean fresh, final DirectoryCallBack callBack) {
        request(URL_NAV, "yy/nav/" + bid + ".t", fresh, new TextCallBack() {
            @Override
            public void success(String json) {
                DirectorItemBean bean = GsonUtils.parseJsonToBean(json, DirectorItemBean.class);
                if (bean == null || bean.getStatus() != 200 || bean.getNavdata() == null) {
                    callBack.failure();
                    return;
                }
                callBack.success(flatten(bid, bean));
            }

            @Override
            public void failure() {
                callBack.failure();
            }
        }, "bid", bid, "ntp", "0");
    }

    interface DirectoryCallBack {
        void success(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list);

        void failure();
    }

    static ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> flatten(String bid, DirectorItemBean bean) {
        ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list = new ArrayList<>();
        for (DirectorItemBean.NavdataBean unit : bean.getNavdata()) {
            List<DirectorItemBean.NavdataBean.ChildBean> children = unit.getChildren();
            if (children == null || children.isEmpty()) {
                list.add(new StickyHeadEntity<>(new DirectorItemBean.NavdataBean.ChildBean(bid, unit.getNid(),
                        unit.getPid(), unit.getName(), unit.getName(), unit.getIs_dc(), unit.getIs_free(), 1,
                        unit.getName()), 1, unit.getName()));
                continue;
            }
            list.add(new StickyHeadEntity<>(new DirectorItemBean.NavdataBean.ChildBean(bid, unit.getNid(),
                    unit.getPid(), unit.getName(), unit.getName(), unit.getIs_dc(), unit.getIs_free(), 2,
                    unit.getName()), 2, unit.getName()));
            for (DirectorItemBean.NavdataBean.ChildBean child : children) {
                list.add(new StickyHeadEntity<>(new DirectorItemBean.NavdataBean.ChildBean(bid, child.getNid(),
                        child.getPid(), child.getName(), unit.getName() + " " + child.getName(), unit.getIs_dc(),
                        child.getIs_free(), 1, unit.getName()), 1, unit.getName()));
            }
        }
        return list;
    }

    /**
     * The getscs answer for (bid, nid): {"status":200,"data":[{"stpid":"2","sdata":[words]},
     * {"stpid":"1","mp3":fid,"sdata":[[sentences]...]}]}.
     */
    void requestContent(String bid, String nid, TextCallBack callBack) {
        String key = "yy/scs/" + bid + "/" + SharePreferenceUtils.getString(context, "url", "") + "/" + nid + ".t";
        request(URL_SCS, key, false, callBack, "bid", bid, "nid", nid);
    }

    /**
     * The data entries of a getscs answer with the given stpid (empty when none or when the
     * status is not 200).
     */
    static List<JSONObject> sections(String json, String stpid) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONObject object = new JSONObject(json);
        if (object.optInt("status") != 200) {
            return list;
        }
        JSONArray data = object.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject section = data.getJSONObject(i);
            if (stpid.equals(section.optString("stpid"))) {
                list.add(section);
            }
        }
        return list;
    }

    /**
     * sdata is an array, inline or as a JSON string.
     */
    static JSONArray sdata(JSONObject section) throws JSONException {
        Object sdata = section.opt("sdata");
        if (sdata instanceof JSONArray) {
            return (JSONArray) sdata;
        }
        return new JSONArray(section.optString("sdata", "[]"));
    }

    /** Where the audio file fid lives on storage, relative: "resources/<fid>.mp3". */
    static String audioPath(String fid) {
        return "resources/" + fid + ".mp3";
    }

    /**
     * Makes sure /resources/<fid>.mp3 is on storage (downloading it when absent), then posts
     * message 4 to handler, or 5 when it cannot be had.
     */
    public void dowlondWord(String fid, final Handler handler) {
        String rel = "/" + audioPath(fid);
        String found = FileUtils.checkFilePath(rel, roots());
        if (!TextUtils.isEmpty(found)) {
            UIUtils.handleMSG(handler, 4, found);
            return;
        }
        final String target = FileUtils.getFilePath(roots(), rel);
        if (TextUtils.isEmpty(target)) {
            UIUtils.handleMSG(handler, 5);
            return;
        }
        new File(target).getParentFile().mkdirs();
        RequestParams params = new RequestParams(URL_AUDIO + fid + ".mp3");
        params.setSaveFilePath(target);
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                UIUtils.handleMSG(handler, 4, result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("YyPresenter", "audio " + URL_AUDIO + ": " + ex);
                new File(target).delete();
                UIUtils.handleMSG(handler, 5);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                UIUtils.handleMSG(handler, 5);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
