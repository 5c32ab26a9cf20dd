package com.obvovik.xxyw.contract;

import com.obvovik.chinese.base.BaseIPresenter;
import com.obvovik.chinese.base.BaseIView;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;

import java.util.List;

/**
 * Word building: the view gets the new-character sections (stpid 9) of lesson nid and the
 * catalogue of lessons with words.
 */
public class ZuCiContract {
    public interface IView extends BaseIView<IPresenter> {

        void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> sections);

        void showNav();

        void initNavDialog(List<BeanRespCatalogue.Catalogue> list);

    }

    public interface IPresenter extends BaseIPresenter {

        int getPositionFromNav(String nid);

        void requestScs(String nid);

        void requestNavData(boolean isCatalogue);

        List<BeanRespCatalogue.Catalogue> getNav();

    }
}
