package com.example.yyfunction.mvpview;

import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks of TingXieHomePresenter: the unit directory, the words of a unit and the audio of one
 * word.
 */
public interface TingXieHomeView {
    void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData);

    void onFailed();

    void onDanCiSuccess(List<DCbean> content);

    void onDanCiFailed();

    void dowlondWordSuccess(String path);

    void onWordFailed();

    void showLoading();

    void hideLoading();
}
