/*
 * Pairs a view with its presenter: IView takes an IPresenter through setPresenter and adds
 * setBookIcon, which takes a url, and setShengziVisible, which takes a visibility int.
 */
package com.obvovik.chinese.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;

public class MainContract {
    public interface IView extends BaseIView<IPresenter> {
        void setBookIcon(String url);

        void setShengziVisible(int visibility);
    }


    public interface IPresenter extends BaseIPresenter {
        void initMoRenData();

        String getNjAbc(int nj, int term);

        void checkUpdateBidNid();
    }
}
