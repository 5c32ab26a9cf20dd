/*
 * Shows a lesson's reading text. Only catalogue entries that have text are kept. From the lesson
 * material, the first block of type 8 is flattened into a list of sections and handed to loadText.
 */
package com.obvovik.xxyw.presenter;

import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.contract.ReadTextContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReadTextPresenter extends BaseNavPresenter implements ReadTextContract.IPresenter{

    private ReadTextContract.IView mView;

    public ReadTextPresenter(ReadTextContract.IView readTextActivity, String bid, String nid) {
        super(readTextActivity.getContext(), bid, nid);
        mView = readTextActivity;
        mView.setPresenter(this);
        // mView must be set first, because a cached catalogue and lesson reach initNavView and
        // disposeScs synchronously inside this call.
        requestNavData(false);//请求目录数据加载课文
    }

    @Override
    public void start() {

    }

    //处理课文数据
    @Override
    protected void disposeScs(BeanRespContentmaterial beanRespContentmaterial) {
        List<BeanRespContentmaterial.Contentmaterial> contentmaterials = beanRespContentmaterial
                .getData();
        // Null data arrives only from the cache path, since the network path checks it. The view
        // then gets null, as on a failed request.
        if(contentmaterials == null){
            logger.info("请求课文数据失败");
            mView.loadText(null);
            return;
        }
        List<BeanRespContentmaterial.ContentSection> sections = new ArrayList<>();
        for (int i = 0; i < contentmaterials.size(); i++) {
            // Only the first material whose stpid is 8 is read; the break below ends the loop
            // after it. When there is none, the view gets an empty list rather than null.
            if (!"8".equals(contentmaterials.get(i).getStpid())) {
                continue;
            }
            String sdata = contentmaterials.get(i).getSdata();
            try {
                // sdata is a JSON array of arrays whose inner items are each one section; e.g.
                // [[a,b],[c]] yields a, b, c in that order.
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
                // On a parse error, the sections read so far are still passed to the view.
                e.printStackTrace();
            }
            break;
        }
        mView.loadText(sections);
    }

    @Override
    protected void loadNullScs() {
        mView.loadText(null);
    }

    @Override
    public void onDestroy() {

    }

    //初始化目录
    @Override
    protected void initNavView() {
        //有课文才显示对应的目录
        for(int i=0;i<navs.size();i++){
            // i-- keeps the index on the element that slid into the removed slot; without it, the
            // entry after each removal would be skipped.
            if(!navs.get(i).hasText()){
                navs.remove(i--);
            }
        }
        mView.initNavDialog(navs);
    }

    @Override
    public int getPositionFromNav(String nid) {
        // Searches top-level entries only. It returns 0 when nid is absent, the same as for the
        // first entry, and nid must be non-null.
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
