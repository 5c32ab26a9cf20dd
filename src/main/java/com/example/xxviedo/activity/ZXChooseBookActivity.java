/*
 * Lets the user pick a textbook for one subject, grouped by grade and term, and reports the choice
 * to the rest of the app. On start the grade list comes from the launching Intent. The books are
 * read from a cached JSON file on the SD cards, or fetched over the network and then cached when
 * no file exists. The loaded data fills the grade grid and the book grid, with the saved grade and
 * book position selected again. Confirming sends the chosen book as an event, saves it to shared
 * preferences and closes the screen.
 */
package com.example.xxviedo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xxviedo.R;
import com.example.xxviedo.adapter.ChooseBookAdapter;
import com.example.xxviedo.adapter.ChooseNianJiAdapterZX;
import com.example.xxviedo.base.BaseActivity;
import com.example.xxviedo.bean.MuLuBooksBean;
import com.example.xxviedo.tools.JsonUtil;
import com.example.xxviedo.utils.BitMapUtils;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.example.xxviedo.utils.NetWorkUtil;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.utils.EventBusUtil;
import com.example.yyfunction.utils.StatusBarUtils;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.library2019.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives network results through the HttpDataCallBack methods and both button clicks through
 * onClick.
 */
public class ZXChooseBookActivity extends BaseActivity implements View.OnClickListener, NetWorkUtil.HttpDataCallBack {
    private RecyclerView rvTop,rvChoose;
    private Context mContext;
    private ChooseBookAdapter mAdapter;
    private List<MuLuBooksBean.BooksBean> booksBeans;
    /**
     * Books indexed as [nianji - 1][xueqi - 1] -> list of books, so grade and term numbers are
     * treated as 1-based.
     */
    private ArrayList<List<List<MuLuBooksBean.BooksBean>>> bookData;
    HashMap<String, String> requestMap = new HashMap<>();
    ArrayList<Grade> gradelists = new ArrayList<>();
    private ChooseNianJiAdapterZX mTopAdapter;
    private int checkPostion;//选中年级的位置
    private int nianji;
    private int xueqi;
    private String nj;
    private String abc;
    int Icount;//一行多少个
    private RelativeLayout rl_lines;
    /**
     * Number of rows the grade grid needs. It is used to draw a divider between each pair of rows.
     */
    private int Lines = 0 ;
    private boolean isPad = false;//是否是pad
    private int nj_heigh;//年级的高度，非pad是45dp，pad按屏幕高度分7行
    private Intent intent;
    private int xueke;
    private String enName;
    private String mid;
    private String bid;//书id
    private String eid;
    private String scstatu;
    private String cover;//书 封面的路径
    /**
     * Index of the selected book in the current list. It is restored from preferences per subject
     * and saved again on confirm.
     */
    private int positionb;
    private boolean isMain;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        CustomUtils.setPadMode(this, R.layout.activity_choose_books_zx, R.layout.activity_choose_books_zx_pad);
        // Icount must match the column count given to the grade grid's GridLayoutManager in
        // initView (2 on pad, 3 on phone), or the dividers drawn by AddLinesView will not line up
        // with the rows.
        if(CustomUtils.isPad(this)){
            StatusBarUtils.with(this).init();
            isPad = true;
            Icount = 2;
            nj_heigh = (UIUtils.getScreenH() - UIUtils.dip2px(mContext,198))/7;
        }else{
            Icount = 3;
            nj_heigh = UIUtils.dip2px(mContext,45);
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.ffffff));
        }
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        intent = getIntent();
        xueke = intent.getIntExtra("xueke", -1);
        isMain = intent.getBooleanExtra("isMain", false);
        gradelists = (ArrayList<Grade>) intent.getSerializableExtra("gradeList");
        // Ceiling division. For example, 7 grades with 3 per row gives 7/3 = 2, plus 1 for the
        // remainder, so 3 rows.
        Lines = gradelists.size()/Icount;
        if(gradelists.size()%Icount != 0){
            Lines++;
        }
        initView();
        // Must run after initView, because getData fills the adapters and bookData that initView
        // creates.
        getBooks(xueke);
    }

    private void initView() {
        TextView tv_choose_fh = (TextView) findViewById(R.id.tv_choose_fh);
        TextView tv_choose_ok = (TextView) findViewById(R.id.tv_choose_ok);
        rvChoose = (RecyclerView) findViewById(R.id.rv_choose_battom);
        rvTop = (RecyclerView) findViewById(R.id.rv_choose_top);
        rl_lines = (RelativeLayout) findViewById(R.id.rl_lines);
        AddLinesView();
        tv_choose_fh.setOnClickListener(this);
        tv_choose_ok.setOnClickListener(this);
        booksBeans = new ArrayList<>();
        bookData = new  ArrayList<List<List<MuLuBooksBean.BooksBean>>>();
        getCheckPosition();
        // The saved index may be too large for the list that is loaded later; setItemDatas clamps
        // it.
        positionb = SharePreferenceUtils.getInt(this, "bookposition"+xueke,0);
        if(isPad){
            mTopAdapter = new ChooseNianJiAdapterZX(R.layout.item_choose_nj_zx_pad,gradelists,this);
            rvTop.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new ChooseBookAdapter(R.layout.book_list_view_pad, booksBeans,this);
            rvChoose.setLayoutManager(new GridLayoutManager(this, 4));
        }else {
            mTopAdapter = new ChooseNianJiAdapterZX(R.layout.item_choose_nj_zx,gradelists,this);
            rvTop.setLayoutManager(new GridLayoutManager(this, 3));
            mAdapter = new ChooseBookAdapter(R.layout.book_list_view, booksBeans,this);
            rvChoose.setLayoutManager(new GridLayoutManager(this, 3));
        }
        rvTop.setAdapter(mTopAdapter); //年级适配器
        rvChoose.setAdapter(mAdapter); // 书适配器
        // Records every field of the tapped book so that onClick can send and save it. Until a
        // book is tapped or the grade is switched, bid stays null and confirming only closes the
        // screen.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.changeState(position);
                bid = booksBeans.get(position).getBid();
                scstatu = booksBeans.get(position).getScstatu();
                eid = booksBeans.get(position).getEid();
                positionb = position;
                cover = booksBeans.get(position).getCover();
                enName = booksBeans.get(position).getEname();
                mid = booksBeans.get(position).getMid();
            }
        });
        mTopAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Grade taps are ignored until book data has loaded, because setItemData indexes
                // into bookData.
                if (bookData.size() == 0) {
                    return;
                }
                mTopAdapter.changeState(position);
                booksBeans.clear();
                Grade grade = gradelists.get(position);
                nianji = grade.getNianji();
                xueqi = grade.getXueqi();
                nj = grade.getNj();
                abc = grade.getAbc();
                setItemData();
                mAdapter.notifyDataSetChanged();
                bid = null;
                checkPostion = position;
                // After a grade switch, the first book becomes the selection, so that confirming
                // sends a book from the grade now shown. If the grade has no books, no book is
                // selected and confirming only closes the screen.
                if(booksBeans.size() != 0){
                    mAdapter.changeState(0);
                    enName = booksBeans.get(0).getEname();
                    mid = booksBeans.get(0).getMid();
                    bid = booksBeans.get(0).getBid();
                    scstatu = booksBeans.get(0).getScstatu();
                    eid = booksBeans.get(0).getEid();
                    cover = booksBeans.get(0).getCover();
                    positionb = 0;
                }
            }
        });

    }
    /** 根据保存的标题定位选中的年级 */
    private void getCheckPosition() {
        // If several grades share the saved name, the last match wins.
        String titleName = SharePreferenceUtils.getString(mContext, "titleName", "");
        for (int h = 0; h < gradelists.size(); h++) {
            if (TextUtils.equals(gradelists.get(h).getName(), titleName)) {
                checkPostion = h;
                Grade grade = gradelists.get(h);
                nianji = grade.getNianji();
                xueqi = grade.getXueqi();
                nj = grade.getNj();
                abc = grade.getAbc();
            }
        }
        // When no grade matched, nianji is still 0, so the first grade is used. checkPostion keeps
        // its default of 0, which agrees with that choice.
        if (nianji == 0 && gradelists.size() > 0) {
            Grade grade = gradelists.get(0);
            nianji = grade.getNianji();
            xueqi = grade.getXueqi();
            nj = grade.getNj();
            abc = grade.getAbc();
        }
    }

    private void AddLinesView() {
        rl_lines.removeAllViews();
        // Draws Lines - 1 dividers, each 3dp tall, one at the bottom of every grade row except the
        // last.
        if(Lines>1){
            for (int i = 1; i < Lines; i++) {
                ImageView view = new ImageView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 3));
                // With 3 rows the dividers sit at nj_heigh and 2 * nj_heigh from the top.
                params.topMargin = nj_heigh * i;
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                if(isPad){
                    view.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.zx_choose_hor_pad));
                }else{
                    view.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.zx_choose_hor));
                }
                view.setLayoutParams(params);
                rl_lines.addView(view);
            }
        }
    }

    /**
     * Used on first load: fills the empty book list for the current grade and term and reselects
     * the restored position.
     */
    private void setItemDatas() {
        List<List<MuLuBooksBean.BooksBean>> list = bookData.get(nianji - 1);
        List<MuLuBooksBean.BooksBean> bean = list.get(xueqi - 1);
        booksBeans.addAll(bean);
        // For example, a saved index of 5 with 3 books becomes 2. An empty list leaves positionb
        // at -1.
        if(positionb >= booksBeans.size()){
            positionb = booksBeans.size()-1;
        }
        mAdapter.changeState(positionb);
    }

    /**
     * Unlike setItemDatas, it only appends, so the caller clears booksBeans first and handles
     * selection itself.
     */
    private void setItemData() {
        List<List<MuLuBooksBean.BooksBean>> list = bookData.get(nianji - 1);
        List<MuLuBooksBean.BooksBean> bean = list.get(xueqi - 1);
        booksBeans.addAll(bean);
    }
    private void setdata() {
        mTopAdapter.changeState(checkPostion);
        setItemDatas();
    }

    private void getData(MuLuBooksBean bean) {
        // Any status other than 200 leaves the grids unchanged.
        if (null != bean && bean.getStatus() == 200) {
            List<List<List<MuLuBooksBean.BooksBean>>> booka = bean.getBooks();
            bookData.clear();
            bookData.addAll(booka);
            setdata();
        }
    }
    private void getBooks(int xueke) {
        // The same relative path is written in requestSuccess, so a successful download is read
        // from the cache the next time this subject opens.
        String fileName =  "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t";
        String booksPath = "/" + fileName;
        String path = FileUtils.checkFilePath(booksPath, SdCardInfo.getInstance().getSdCardsList());
        // No cached file on any SD card means the books must be downloaded.
        if (TextUtils.isEmpty(path)) {
            requestBooks();
        } else {
            String bookInfo = FileUtils.getStringByPath(path);
            if (CustomDialog.isDialogShowing())
                CustomDialog.dismissDialog();
            if (!TextUtils.isEmpty(bookInfo)) {
                MuLuBooksBean booksBean = JsonUtil.jsonObjToJava(bookInfo,
                        MuLuBooksBean.class);
                getData(booksBean);
            }

        }
    }

    private void requestBooks() {
        // The map is shared, so it is cleared first to drop parameters from an earlier request.
        requestMap.clear();
        requestMap.put("xl", Constants.XX_ZX);
        requestMap.put("km", "" + xueke);
        requestMap.put("from", "400");
        // Request code 0 is the value requestSuccess checks before it handles the response.
        NetWorkUtil.getNetWorkData(mContext, 0, "http://cp.books.example/bookweb/getbooks_group_nj",
                requestMap, this, 0, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_choose_fh) {//返回
            finish();
        } else if (id == R.id.tv_choose_ok) {//确定
            // No book selected means nothing is sent or saved.
            if(TextUtils.isEmpty(bid)){
                finish();
                return;
            }
            String titleName = gradelists.get(checkPostion).getName();
            ChooseBookBean bean = new ChooseBookBean();
            bean.setBid(bid);
            bean.setCover(cover);
            bean.seteName(enName);
            bean.setMid(mid);
            bean.setXueke(xueke);
            bean.setTitleName(titleName);
            bean.setEid(eid);
            bean.setScstatu(scstatu);
            // Listeners registered with EventBusUtil receive the chosen book under this event
            // code.
            EventBusUtil.sendEvent(new Event<>(1118481,bean));
            // Keys with the subject number appended keep a separate choice for each subject. The
            // grade and term keys have no suffix, so they are shared and the last confirm wins.
            SharePreferenceUtils.setString(this, "titleName", titleName);
            SharePreferenceUtils.setString(this, "cover"+xueke, cover);
            SharePreferenceUtils.setString(this, "bid"+xueke, bid);
            SharePreferenceUtils.setInt(this, "bookposition"+xueke, positionb);
            SharePreferenceUtils.setString(this, "titleName"+xueke, titleName);
            SharePreferenceUtils.setString(this, "eName"+xueke, enName);
            SharePreferenceUtils.setInt(this, "xueqi", xueqi);
            SharePreferenceUtils.setInt(this, "nianji", nianji);
            SharePreferenceUtils.setString(this, "scstatu"+xueke, scstatu);
            SharePreferenceUtils.setString(this, "nj", nj);
            SharePreferenceUtils.setString(this, "abc", abc);
            SharePreferenceUtils.setBoolean(this, "isMain", isMain);
            SharePreferenceUtils.setInt(this, "xueqi_id", gradelists.get(checkPostion).getPosition());
            finish();
        }
    }

    @Override
    public void requestSuccess(int reqcode, String jsonStr, String info, int num) {
        // The body is parsed and its status is checked here before getData, and only a status of
        // 200 is shown, timestamped and written to the cache.
        if (reqcode == 0) {
            MuLuBooksBean bean = GsonUtils.parseJsonToBean(jsonStr, MuLuBooksBean.class);
            if(bean.getStatus() == 200){
                getData(bean);
                NetWorkUtil.saveDate(mContext);
                FileUtils.writeStringFilePath(jsonStr,  "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t");
            }
        }
    }

    /**
     * On a failed request nothing is shown or retried, and the grids stay empty.
     */
    @Override
    public void fail(int reqcode, String info, HashMap<String, String> param) {

    }
}
