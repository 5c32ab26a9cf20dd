/*
 * A smaller writing detail pair: the view gets the whole Writing list through setData and can
 * showNav, and the presenter only refreshes by id.
 */
package com.obvovik.chinese.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.chinese.bean.BeanRespWriting;

import java.util.List;

public class WritingDetailContract2 {

    public interface IView extends BaseIView<IPresenter> {
        void setData(List<BeanRespWriting.Writing> list);

        void showNav();
    }

    public interface IPresenter extends BaseIPresenter {
        void refreshData(int id);
    }
}
