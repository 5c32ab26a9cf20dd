package com.example.yyfunction.presenter;

import android.app.Activity;

import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.mvpview.TingXieHomeView;
import com.pridero.library2019.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the word screens (cards, quiz, dictation): a book's unit directory, the words of a
 * unit (English, Chinese, audio id) and the audio of one word.
 */
public class TingXieHomePresenter extends YyPresenter<TingXieHomeView> {

    public TingXieHomePresenter(Activity activity) {
        super(activity);
    }

    /**
     * The directory of book bid to onDataSuccess; fresh asks the server again (a new book).
     */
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
     * The words of unit or lesson nid (the stpid "2" part of its content) to onDanCiSuccess, in
     * their order; an answer without words gives an empty list.
     */
    public void getContentData(String bid, String nid) {
        if (view != null) {
            view.showLoading();
        }
        requestContent(bid, nid, new TextCallBack() {
            @Override
            public void success(String json) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                try {
                    view.onDanCiSuccess(words(json));
                } catch (JSONException e) {
                    LogUtils.e("TingXieHomePresenter", "bad words: " + e);
                    view.onDanCiSuccess(new ArrayList<DCbean>());
                }
            }

            @Override
            public void failure() {
                if (view != null) {
                    view.hideLoading();
                    view.onDanCiFailed();
                }
            }
        });
    }

    static List<DCbean> words(String json) throws JSONException {
        List<DCbean> words = new ArrayList<>();
        for (JSONObject section : sections(json, "2")) {
            JSONArray sdata = sdata(section);
            for (int i = 0; i < sdata.length(); i++) {
                JSONObject w = sdata.getJSONObject(i);
                words.add(new DCbean(w.optString("en"), w.optString("ch"), w.optString("fid")));
            }
        }
        return words;
    }
}
