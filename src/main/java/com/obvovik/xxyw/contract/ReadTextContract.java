package com.obvovik.xxyw.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;

import java.util.List;

/**
 * Lesson reading: the view gets the text sections (stpid 8) and the catalogue of lessons with a
 * text.
 */
public class ReadTextContract {
    public interface IView extends BaseIView<IPresenter> {

        void loadText(List<BeanRespContentmaterial.ContentSection> sections);

        void initNavDialog(List<BeanRespCatalogue.Catalogue> list);

        void showBuyVipDialog();

    }

    public interface IPresenter extends BaseIPresenter {

        int getPositionFromNav(String nid);

        void requestScs(String nid);

        void requestNavData(boolean isCatalogue);

    }
}
