/*
 * Pairs a writing list view with its presenter: requestModelEssay takes a vip int, and the view
 * has loadModelEssay for a Writing list and refreshVip.
 */
package com.obvovik.chinese.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.chinese.bean.BeanRespWriting;

import java.util.List;

public class WritingListContract {
    public interface IView extends BaseIView<IPresenter> {

        void loadModelEssay(List<BeanRespWriting.Writing> list);

        void refreshVip();

    }

    public interface IPresenter extends BaseIPresenter {


        void requestModelEssay(int vip);

    }
}
