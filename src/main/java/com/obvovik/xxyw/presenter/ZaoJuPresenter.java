package com.obvovik.xxyw.presenter;

import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.contract.ZaoJuContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sentence-making view over the stpid "9" sections of a lesson. Catalogue entries without words
 * are hidden.
 */
public class ZaoJuPresenter extends BaseNavPresenter implements ZaoJuContract.IPresenter{


    private ZaoJuContract.IView mView;

    public ZaoJuPresenter(ZaoJuContract.IView zaoJuView, String bid, String nid) {
        super(zaoJuView.getContext(), bid, nid);
        mView = zaoJuView;
        mView.setPresenter(this);
        // This must come after mView is set, because cached data can call back into mView before
        // the constructor returns.
        requestNavData(false);//请求目录数据加载课文
    }

    @Override
    public void start() {

    }

    /**
     * 处理课文数据
     */
    @Override
    protected void disposeScs(BeanRespContentmaterial beanRespContentmaterial) {
        List<BeanRespContentmaterial.Contentmaterial> contentmaterials =
                beanRespContentmaterial.getData();
        List<BeanRespContentmaterial.ContentSection> sections = new ArrayList<>();
        for (int i2 = 0; i2 < contentmaterials.size(); i2++) {
            String stpid = contentmaterials.get(i2).getStpid();
            // Only the first item with stpid "9" is used. Its sdata is an array of arrays,
            // flattened in order; on malformed JSON the sections parsed so far are kept.
            if (!"9".equals(stpid)) {
                continue;
            }
            String sdata = contentmaterials.get(i2).getSdata();
            try {
                JSONArray jsonArray = new JSONArray(sdata);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray2 = new JSONArray(
                            jsonArray.get(i).toString());
                    for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
                        BeanRespContentmaterial.ContentSection rb = gson.fromJson(
                                jsonArray2.get(i1).toString(),
                                BeanRespContentmaterial.ContentSection.class);
                        sections.add(rb);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
        // curNid is passed along so the view can tell which lesson the sections belong to.
        mView.loadWords(curNid,sections);
    }

    @Override
    protected void loadNullScs() {
        mView.loadWords(curNid,null);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 初始化目录
     * 含有生字的才显示
     */
    @Override
    protected void initNavView() {
        //有生字才显示对应的目录
        for(int i=0;i<navs.size();i++){
            if(!navs.get(i).hasWord()){
                // Decrementing i rechecks the entry that shifted into index i after the removal.
                navs.remove(i--);
            }
        }
        mView.initNavDialog(navs);
    }

    @Override
    public int getPositionFromNav(String nid) {
        // An nid not found in navs gives position 0, the first entry.
        int position = 0;
        for(int i=0;i<navs.size();i++){
            if(nid.equals(navs.get(i).getNid())){
                position = i;
                break;
            }
        }
        return position;
    }
}
