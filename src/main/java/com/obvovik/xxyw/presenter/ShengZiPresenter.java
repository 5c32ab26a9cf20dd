/*
 * Shows a lesson's new characters and can step on to the next lesson. The catalogue keeps only
 * entries with words. Type 9 material is flattened into sections, which loadWords gets together
 * with the lesson id. requestNextWords sets a flag that setNid consumes on the next catalogue
 * load, moving curNid through top-level entries and their children before the lesson is requested.
 */
package com.obvovik.xxyw.presenter;

import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.contract.ShengZiContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShengZiPresenter extends BaseNavPresenter implements ShengZiContract.IPresenter{

    private ShengZiContract.IView mView;
    /**
     * Set by requestNextWords and cleared by setNid, so one request moves forward exactly once.
     */
    private boolean requestNext = false;

    public ShengZiPresenter(ShengZiContract.IView shengZiActivity, String bid, String nid) {
        super(shengZiActivity.getContext(), bid, nid);
        mView = shengZiActivity;
        mView.setPresenter(this);
        // mView must be set first, because cached data reaches initNavView, setNid and disposeScs
        // synchronously inside this call.
        requestNavData(false);//请求目录数据加载课文
    }

    @Override
    public void start() {

    }

    @Override
    protected void setNid() {
        if(requestNext) {//请求下一课
            requestNext = false;
            // If curNid matches no entry or child, it is left unchanged.
            for (int i = 0; i < navs.size(); i++) {
                // On a top-level match, curNid moves to the next entry's first child, or to that
                // entry itself if it has none. E.g. with navs [A(a1,a2), B] and curNid A, it moves
                // to a1. With curNid B, the last entry, it only prompts and keeps curNid.
                if (navs.get(i).getNid().equals(curNid)) {//找到当前nid在navs中的位置
                    if (i < navs.size() - 1) {//不为最后一个
                        curNid = getNextNid(navs.get(i + 1));
                        mView.setTitle(navs.get(i+1).getName());
                    } else {
                        mView.prompt("已经是最后一课了");
                        mView.setTitle(navs.get(i).getName());
                    }
                    return;
                }else if(navs.get(i).getChildren()!=null && navs.get(i).getChildren().size()>0){
                    List<BeanRespCatalogue.Catalogue> children = navs.get(i).getChildren();
                    for(int j=0;j<children.size();j++){
                        if(children.get(j).getNid().equals(curNid)){
                            if(j<children.size()-1){
                                curNid = children.get(j+1).getNid();
                                mView.setTitle(children.get(j+1).getName());
                            }else{
                                if(i==navs.size()-1){
                                    mView.prompt("已经是最后一课了");
                                    mView.setTitle(children.get(j).getName());
                                }else{
                                    curNid = getNextNid(navs.get(i + 1));
                                    mView.setTitle(navs.get(i+1).getName());
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first child's nid when the entry has children, else the entry's own nid.
     */
    private String getNextNid(BeanRespCatalogue.Catalogue catalogue){
        if(catalogue.getChildren()!=null && catalogue.getChildren().size()>0){
            return catalogue.getChildren().get(0).getNid();
        }
        return  catalogue.getNid();
    }

    @Override
    public void requestNextWords() {
        // Only marks the request; nothing moves until requestNavData(false) reaches setNid.
        requestNext = true;
    }

    /**
     * 处理生字数据
     */
    @Override
    protected void disposeScs(BeanRespContentmaterial beanRespContentmaterial) {
        List<BeanRespContentmaterial.Contentmaterial> contentmaterials = beanRespContentmaterial
                .getData();
        // getData must be non-null here; the network path checks this before calling.
        List<BeanRespContentmaterial.ContentSection> sections = new ArrayList<>();
        for (int i = 0; i < contentmaterials.size(); i++) {
            // Only the first material with stpid 9 is read; if there is none, the view gets an
            // empty list.
            if (!"9".equals(contentmaterials.get(i).getStpid())) {
                continue;
            }
            String sdata = contentmaterials.get(i).getSdata();
            try {
                // sdata is an array of arrays of section objects, flattened in order, e.g.
                // [[a],[b,c]] gives a, b, c.
                JSONArray jsonArray = new JSONArray(sdata);
                for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                    JSONArray array = new JSONArray(jsonArray.get(i2)
                            .toString());
                    for (int i1 = 0; i1 < array.length(); i1++) {
                        BeanRespContentmaterial.ContentSection rb = gson.fromJson(array.get(i1)
                                .toString(), BeanRespContentmaterial.ContentSection.class);
                        sections.add(rb);
                    }
                }
            } catch (JSONException e) {
                // A parse error still passes the sections read so far.
                e.printStackTrace();
            }
            break;
        }
        // curNid is sent along, so after setNid moved it the view learns which lesson these words
        // belong to.
        mView.loadWords(curNid,sections);
    }

    @Override
    protected void loadNullScs() {
        mView.loadWords(curNid,null);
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
                // i-- re-checks the element that shifted into the removed slot.
                navs.remove(i--);
            }
        }
        mView.initNavDialog(navs);
    }

    @Override
    public int getPositionFromNav(String nid) {
        // Only top-level entries are searched; an absent nid gives 0, like the first entry.
        int position = 0;
        for(int i=0;i<navs.size();i++){
            if(nid.equals(navs.get(i).getNid())){
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onDestroy() {

    }


}
