/*
 * Pairs a writing detail view with its presenter. The presenter requests essay lists by bid and
 * num and refreshes by id. The view gets a nav list or one Writing at a time, with a
 * hasNextWriting or hasNextPage flag.
 */
package com.obvovik.chinese.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.chinese.bean.BeanRespWriting;

import java.util.List;

public class WritingDetailContract {

    public interface IView extends BaseIView<IPresenter> {

        void initNav(List<BeanRespWriting.Writing> list);

        void loadModelEssay(BeanRespWriting.Writing list, boolean hasNextWriting);

        void loadNextModelEssay(BeanRespWriting.Writing list, boolean hasNextPage);

        void showNav();
    }

    public interface IPresenter extends BaseIPresenter {
        void requestModelEssayList(int bid, int num);

        void requestNextModelEssayList(int bid, int num);

        void refreshData(int id);
    }
}
