package com.obvovik.xxyw.presenter;

import com.obvovik.xxyw.contract.ZaoJuContract;

/**
 * Sentence-making view over the stpid "9" sections of a lesson, served as word building is
 * ({@link ZuCiPresenter}). Catalogue entries without words are hidden.
 */
public class ZaoJuPresenter extends ZuCiPresenter {

    public ZaoJuPresenter(ZaoJuContract.IView zaoJuView, String bid, String nid) {
        super(zaoJuView, bid, nid);
    }
}
