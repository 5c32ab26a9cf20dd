/*
 * Shows a sentence-making practice screen, builds all of its views in code, and works through a
 * presenter that is given to it with setPresenter. The presenter passes lesson content in through
 * loadWords and the lesson list through initNavDialog, and showNav then opens a picker dialog made
 * from that list. Picking a lesson either reloads content through the presenter or, for a non-VIP
 * user past position 0, closes the dialog and asks for the pay menu. setPresenter has to come
 * before requestNavData, initNavDialog or a selection, because all three use mPresenter.
 */
package com.obvovik.xxyw.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.adapter.ZaoJuAdapter;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.WordBean;
import com.obvovik.xxyw.contract.ZaoJuContract;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.NewWordUtils;

import java.util.ArrayList;
import java.util.List;

public class ZaoJuView extends RelativeLayout implements ZaoJuContract.IView {

    private ZaoJuContract.IPresenter mPresenter;

    private NoBgTitleView titleView;
    private ScrollView scrollView;
    private ZaoJuAdapter adapter;

    private String nid;
    private String title;
    private AlertDialog textListDialog;
    private int bookPosition;
    private TextListView textListView;
    private TitleClickInterface mTitleClickInterface;
    private ShowPayMenuInterFace showPayMenuInterFace;

    /**
     * A choice is accepted when Constant.IsVip is true or the position is 0 or less. Choosing the
     * lesson already shown only closes the dialog. Otherwise title is updated before requestScs,
     * so the next loadWords shows the new name. Returns true when accepted and false when the pay
     * menu is shown instead.
     */
    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            if (Constant.IsVip || position <= 0){
                if (bookPosition != position) {
                    bookPosition = position;
                    title = mPresenter.getNav().get(position).getName();
                    mPresenter.requestScs(mPresenter.getNav().get(position).getNid());
                }
                textListDialog.dismiss();
                return true;
            }else {
                textListDialog.dismiss();
                showPayMenuInterFace.showPayMenu();
                return false;
            }
        }
    };


    /**
     * nid and title are the starting lesson; initView needs title, so it is stored first.
     */
    public ZaoJuView(Context context, String nid, String title, TitleClickInterface mTitleClickInterface,ShowPayMenuInterFace showPayMenuInterFace) {
        super(context);
        this.nid = nid;
        this.title = title;
        this.mTitleClickInterface = mTitleClickInterface;
        this.showPayMenuInterFace = showPayMenuInterFace;
        setBackgroundColor(getResources().getColor(R.color.eff9ff));
        initView();
    }

    /**
     * Children overlap in the RelativeLayout by their top margins: a 123dp header image, the title
     * bar at 25dp, the label at 68.5dp and the scrolling list from 108dp. On pads the label and
     * list margins grow to 85dp.
     */
    private void initView() {
        ImageView bjIv = new ImageView(getContext());
        bjIv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(),123)));
        bjIv.setImageDrawable(BitMapUtils.getDrawable(getContext(), R.mipmap.zj_bj));
        bjIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bjIv);

        titleView = new NoBgTitleView(getContext(), title, true, mTitleClickInterface);
        titleView.setId(R.id.title);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 49));
        layoutParams.topMargin = UIUtils.dip2px(getContext(), 25);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);

        TextView zj_tv = new TextView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = UIUtils.dip2px(getContext(),25);
        layoutParams1.topMargin = UIUtils.dip2px(getContext(),68.5f);
        if (Constant.isPad(getContext())){
            layoutParams1.leftMargin = UIUtils.dip2px(getContext(), 85);
        }
        zj_tv.setLayoutParams(layoutParams1);
        zj_tv.setText("造句");
        zj_tv.setTextColor(getResources().getColor(R.color.ffffff));
        // px2sp turns 46 px into sp and the size is then set in sp, so the label ends up 46 px
        // tall on any density.
        zj_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 46));
        zj_tv.getPaint().setFakeBoldText(true);
        addView(zj_tv);

        scrollView = new ScrollView(getContext());
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = UIUtils.dip2px(getContext(), 25);
        layoutParams2.rightMargin = UIUtils.dip2px(getContext(), 25);
        layoutParams2.topMargin = UIUtils.dip2px(getContext(), 108);
        if (Constant.isPad(getContext())){
            layoutParams2.leftMargin = UIUtils.dip2px(getContext(), 85);
            layoutParams2.rightMargin = UIUtils.dip2px(getContext(), 85);
        }
        scrollView.setLayoutParams(layoutParams2);
        scrollView.setVerticalScrollBarEnabled(false);
        // fillViewport stretches the list to the scroll area's height when its content is shorter.
        scrollView.setFillViewport(true);
        addView(scrollView);

        DefindListView listView = new DefindListView(getContext());
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setDividerHeight(UIUtils.dip2px(getContext(),6));
        listView.setDivider(getResources().getDrawable(R.color.al00000000));
        listView.setBackgroundColor(getResources().getColor(R.color.a00000000));
        listView.setVerticalScrollBarEnabled(false);
        listView.setPadding(0,0,0,UIUtils.dip2px(getContext(),21));
        scrollView.addView(listView);

        // The adapter is created once here; later content only goes through refresh.
        adapter = new ZaoJuAdapter(getContext());
        listView.setAdapter(adapter);

    }

    /**
     * Stores the new nid, turns the sections into WordBeans with NewWordUtils.getText, shows the
     * current title, and scrolls back to the top so a new lesson starts at its first row.
     */
    @Override
    public void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> sdata) {
        this.nid = nid;

        List<WordBean> words = NewWordUtils.getText(sdata);

        titleView.setTitle(this.title);
        adapter.refresh(words);
        scrollView.scrollTo(0,0);
    }

    /**
     * Builds one entry per catalogue from its name and free flag, then clears textListDialog so
     * the next showNav makes a dialog around the new list view. bookPosition is set to the index
     * of the current nid.
     */
    @Override
    public void initNavDialog(List<BeanRespCatalogue.Catalogue> data) {

        List<TextListView.Text> texts = new ArrayList<>(data.size());
        for (BeanRespCatalogue.Catalogue catalogue : data) {
            TextListView.Text text = new TextListView.Text(catalogue.getName(), catalogue.isFree());
            texts.add(text);
        }

        textListView = new TextListView(getContext(), texts, textSelectListener);

        textListDialog = null;

        bookPosition = mPresenter.getPositionFromNav(nid);
    }

    /**
     * Does nothing until initNavDialog has run. The dialog is created lazily and reused. Its size
     * is set after show because the window's layout is only in effect once it is showing: 339dp
     * wide and 440dp tall, or 530dp when the screen height divided by the width is above 1. The
     * current lesson is then marked as selected.
     */
    @Override
    public void showNav() {
        if (textListView == null) {
            return;
        }

        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setView(textListView)
                .create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();

            int height = UIUtils.dip2px(getContext(), 440);
            if (UIUtils.getScreenH()/UIUtils.getScreenW()>1){
                height = UIUtils.dip2px(getContext(), 530);
            }
            textListDialog.getWindow()
                    .setLayout(UIUtils.dip2px(getContext(), 339), height);
            textListView.setSelected(bookPosition);
        }
    }

    @Override
    public void setPresenter(ZaoJuContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Asks the presenter for the lesson list, passing true.
     */
    public void requestNavData(){
        mPresenter.requestNavData(true);
    }
}
