package com.example.yyfunction.mvpview;

import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.bean.TextContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks of BaseKeWenPresenrer: the unit directory and a lesson text with the storage path of
 * its audio (relative, without the leading "/").
 */
public interface BaseKeWenView {
    void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData);

    void onFailed();

    void onContentSuccess(List<ArrayList<TextContentBean>> content, String audioPath);

    void onContentFailed();
}
