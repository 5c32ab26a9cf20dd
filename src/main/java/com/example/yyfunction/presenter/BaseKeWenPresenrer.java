package com.example.yyfunction.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.bean.TextContentBean;
import com.example.yyfunction.mvpview.BaseKeWenView;
import com.example.yyfunction.selfview.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the text screens (text reading, speaking practice): a book's unit directory and a
 * lesson text, its sentences grouped as the lesson sets them, each with the second it starts at
 * in the lesson audio. The audio is fetched before the text is handed over, so the screen can
 * play it at once.
 */
public class BaseKeWenPresenrer extends YyPresenter<BaseKeWenView> {

    public BaseKeWenPresenrer(Context context) {
        super(context);
    }

    public void getMuLuData(String bid, boolean fresh) {
        requestDirectory(bid, fresh, new DirectoryCallBack() {
            @Override
            public void success(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> list) {
                if (view != null) {
                    view.onDataSuccess(list);
                }
            }

            @Override
            public void failure() {
                if (view != null) {
                    view.onFailed();
                }
            }
        });
    }

    /**
     * The text of lesson nid (the stpid "1" part of its content) and the storage path of its audio
     * to onContentSuccess. A lesson without text gives an empty list and a notice.
     */
    public void getContentData(String bid, String nid) {
        CustomDialog.showProgress(context, "加载中");
        requestContent(bid, nid, new TextCallBack() {
            @Override
            public void success(String json) {
                final List<ArrayList<TextContentBean>> text;
                String fid;
                try {
                    List<JSONObject> sections = sections(json, "1");
                    text = sentences(sections);
                    fid = sections.isEmpty() ? "" : sections.get(0).optString("mp3");
                } catch (JSONException e) {
                    LogUtils.e("BaseKeWenPresenrer", "bad text: " + e);
                    deliver(new ArrayList<ArrayList<TextContentBean>>(), "");
                    return;
                }
                if (TextUtils.isEmpty(fid)) {
                    deliver(text, "");
                    return;
                }
                final String path = audioPath(fid);
                dowlondWord(fid, new Handler(Looper.getMainLooper()) {
                    @SuppressLint("HandlerLeak")
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 5) {
                            ToastUtils.showShort(context, "课文音频下载失败");
                        }
                        deliver(text, path);
                    }
                });
            }

            @Override
            public void failure() {
                CustomDialog.dismissProgress();
                if (view != null) {
                    view.onContentFailed();
                }
            }
        });
    }

    private void deliver(List<ArrayList<TextContentBean>> text, String audioPath) {
        CustomDialog.dismissProgress();
        if (view == null) {
            return;
        }
        if (text.isEmpty()) {
            ToastUtils.showShort(context, "暂无数据");
        }
        view.onContentSuccess(text, audioPath);
    }

    /**
     * The groups of sentences; an empty group is dropped.
     */
    static List<ArrayList<TextContentBean>> sentences(List<JSONObject> sections) throws JSONException {
        List<ArrayList<TextContentBean>> groups = new ArrayList<>();
        Gson gson = new Gson();
        for (JSONObject section : sections) {
            JSONArray sdata = sdata(section);
            for (int i = 0; i < sdata.length(); i++) {
                ArrayList<TextContentBean> group = gson.fromJson(sdata.getJSONArray(i).toString(),
                        new TypeToken<ArrayList<TextContentBean>>() {
                        }.getType());
                if (group != null && !group.isEmpty()) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }
}
