/*
 * Lets the user pick a textbook for one subject by grade and half-year, loading the grouped book
 * list from a cached file or, when none is found, from the network and then caching the response.
 * The data is nested grade, then half, then books: the top grid picks a grade and half, the bottom
 * grid shows that half's books, and click handlers copy the picked book's fields into activity
 * fields. The OK button turns those fields into an event and saved preferences, which the next
 * opening reads back for its first grade, half and highlighted book. initView must run before
 * getBooks, because loading fills the lists and adapters that initView creates.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xxviedo.R;
import com.example.xxviedo.adapter.ChooseBookAdapter;
import com.example.xxviedo.adapter.ChooseNianJiAdapter;
import com.example.xxviedo.base.BaseActivity;
import com.example.xxviedo.bean.GradeBean;
import com.example.xxviedo.bean.MuLuBooksBean;
import com.example.xxviedo.tools.JsonUtil;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.example.xxviedo.utils.NetWorkUtil;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.utils.EventBusUtil;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener and as the network callback, so the request from requestBooks
 * ends in requestSuccess or fail.
 */
public class ChooseBookActivity extends BaseActivity implements View.OnClickListener, NetWorkUtil.HttpDataCallBack {


    private ChooseBookAdapter mAdapter;
    private Context mContext;

    private ArrayList<GradeBean> dataNj;
    private RecyclerView rvChoose;
    private RecyclerView rvTop;
    private ChooseNianJiAdapter mTopAdapter;
    private List<MuLuBooksBean.BooksBean> booksBeans;
    HashMap<String, String> requestMap = new HashMap<>();
    /**
     * Indexed as bookData.get(grade).get(half).get(book): grade 0 to 5 matches nianji, and half is
     * 0 for 上册 and 1 for 下册.
     */
    private ArrayList<List<List<MuLuBooksBean.BooksBean>>> bookData;
    /**
     * The book fields from here on stay null until a book or half-year button is tapped, because
     * only the click handlers assign them.
     */
    private String bid;
    private int checkPostion;
    /**
     * Half index, 0 or 1, taken from the saved xueqi and used only for the first load.
     */
    private int type;
    private boolean isMain;
    private String cover;
    private String enName;
    private String mid;
    private String eid;
    private int positionb;
    private String scstatu;
    private String shuce;
    private int xueqi;
    private Intent intent;
    private int xueke;
    /**
     * Set by fail and never cleared, so one activity instance retries a failed request at most
     * once.
     */
    private boolean retried;

    /**
     * checkPostion indexes this array, and OK saves that index plus one under "nianji".
     */
    String[] nianji = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_choose_books, R.layout.activity_choose_books_pad);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.ffffff));
        mContext = this;
        intent = getIntent();
        // Defaults to -1 when the extra is absent; the value names the cache file, goes into the
        // request as "km" and suffixes the per-subject preference keys.
        xueke = intent.getIntExtra("xueke", -1);
        isMain = intent.getBooleanExtra("isMain", false);
        initView();
        getBooks(xueke);
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_choose_fh);
        TextView tvOk = (TextView) findViewById(R.id.tv_choose_ok);
        rvChoose = (RecyclerView) findViewById(R.id.rv_choose_battom);
        rvTop = (RecyclerView) findViewById(R.id.rv_choose_top);
        tvBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        booksBeans = new ArrayList<>();
        bookData = new ArrayList<>();

        dataNj = new ArrayList<>();
        for (int i = 0; i < nianji.length; i++) {
            GradeBean gradeBean = new GradeBean();
            gradeBean.setGrade(nianji[i]);
            dataNj.add(gradeBean);
        }
        checkPostion = SharePreferenceUtils.getInt(this, "checkPostion", 0);
        // Example: a saved xueqi of 2 gives type 1, so shuce is 下册 and xueqi is 2; any other saved
        // value leaves shuce null and xueqi 0.
        type = SharePreferenceUtils.getInt(this, "xueqi", 1) - 1;
        if (type == 0) {
            shuce = "上册";
            xueqi = 1;
        } else if (type == 1) {
            shuce = "下册";
            xueqi = 2;
        }
        // Stored per subject, so each subject keeps its own highlighted book.
        positionb = SharePreferenceUtils.getInt(this, "bookposition"+xueke, 0);
        // Both branches below replace this adapter: pad mode uses 6-column grids for both lists,
        // and other devices use 3 columns.
        mTopAdapter = new ChooseNianJiAdapter(R.layout.item_choose_nj, dataNj, this);
        rvTop.setLayoutManager(new GridLayoutManager(this, 3));
        if (CustomUtils.isPad(mContext)) {
            mAdapter = new ChooseBookAdapter(R.layout.book_list_view_pad, booksBeans, this);
            rvChoose.setLayoutManager(new GridLayoutManager(this, 6));

            mTopAdapter = new ChooseNianJiAdapter(R.layout.item_choose_nj_pad, dataNj, this);
            rvTop.setLayoutManager(new GridLayoutManager(this, 6));

        } else {
            mAdapter = new ChooseBookAdapter(R.layout.book_list_view, booksBeans, this);
            rvChoose.setLayoutManager(new GridLayoutManager(this, 3));
            mTopAdapter = new ChooseNianJiAdapter(R.layout.item_choose_nj, dataNj, this);
            rvTop.setLayoutManager(new GridLayoutManager(this, 3));
        }
        rvTop.setAdapter(mTopAdapter);
        rvChoose.setAdapter(mAdapter);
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
                // Ignores taps until data has loaded, because setItemData indexes into bookData.
                if (bookData.size() == 0) return;
                if (view.getId() == R.id.item_book_sc) {
                    mTopAdapter.changeState(position, 0);
                    xueqi = 1;
                    shuce = "上册";
                    // Clears the highlight before swapping the list; if the new half has no books,
                    // bid stays null and OK closes without saving.
                    mAdapter.changeState(-1);
                    setItemData(position, 0);
                    bid = null;
                    checkPostion = position;
                    if (booksBeans.size() != 0) {
                        mAdapter.changeState(0);
                        enName = booksBeans.get(0).getEname();
                        mid = booksBeans.get(0).getMid();
                        bid = booksBeans.get(0).getBid();
                        scstatu = booksBeans.get(0).getScstatu();
                        eid = booksBeans.get(0).getEid();
                        cover = booksBeans.get(0).getCover();
                        positionb = 0;
                    }
                } else if (view.getId() == R.id.item_book_xc) {
                    mTopAdapter.changeState(position, 1);
                    xueqi = 2;
                    shuce = "下册";
                    mAdapter.changeState(-1);
                    setItemData(position, 1);
                    bid = null;
                    checkPostion = position;
                    if (booksBeans.size() != 0) {
                        enName = booksBeans.get(0).getEname();
                        mid = booksBeans.get(0).getMid();
                        bid = booksBeans.get(0).getBid();
                        scstatu = booksBeans.get(0).getScstatu();
                        eid = booksBeans.get(0).getEid();
                        cover = booksBeans.get(0).getCover();
                        positionb = 0;
                        mAdapter.changeState(0);
                    }
                }
            }
        });
    }

    /**
     * 设置全部数据
     */
    private void setItemDatas(int fir, int sec) {
        // Appends without clearing; its only path is the first load, while booksBeans is still
        // empty.
        List<List<MuLuBooksBean.BooksBean>> list = bookData.get(fir);
        booksBeans.addAll(list.get(sec));
        // Clamps the restored position, e.g. a saved 7 with 5 books becomes 4; an empty list gives
        // -1, the same value the half-year handler passes to clear the highlight.
        if (positionb >= booksBeans.size()) {
            positionb = booksBeans.size() - 1;
        }
        mAdapter.changeState(positionb);
    }

    /**
     * 设置数据
     */
    private void setItemData(int position, int i) {
        // Clears first so the list holds only the chosen grade and half.
        booksBeans.clear();
        List<List<MuLuBooksBean.BooksBean>> list = bookData.get(position);
        booksBeans.addAll(list.get(i));
    }

    /**
     * 刷新布局数据
     */
    private void setdata(int position, int i) {
        mTopAdapter.changeState(position, i);
        setItemDatas(position, i);
    }

    /**
     * 请求结果处理
     */
    private void getData(MuLuBooksBean bean, int position, int flag) {
        // A null bean or a status other than 200 leaves the lists empty.
        if (bean != null && bean.getStatus() == 200) {
            List<List<List<MuLuBooksBean.BooksBean>>> books = bean.getBooks();
            bookData.addAll(books);
            setdata(position, flag);
        }
    }

    private void getBooks(int id) {
        String path;
        String sdpath;
        String jsonData;
        // Same relative path that requestSuccess writes to; the search below adds a leading slash.
        path = "viedo/dir//" + Constant.XX_ZX + "/" + id + ".t";
        sdpath = "/" + path;
        String errorPath = FileUtils.checkFilePath(sdpath, SdCardInfo.getInstance().getSdCardsList());
        // An empty result means no card in the SD card list holds the cached file, so the list is
        // fetched instead.
        if (TextUtils.isEmpty(errorPath)) {
            requestBooks();
        } else {
            jsonData = FileUtils.getStringByPath(errorPath);
            if (CustomDialog.isDialogShowing()) {
                CustomDialog.dismissDialog();
            }
            // An empty file or JSON that fails to parse leaves the screen empty, with no network
            // request made.
            if (!TextUtils.isEmpty(jsonData)) {
                MuLuBooksBean bean = JsonUtil.jsonObjToJava(jsonData, MuLuBooksBean.class);
                if (bean != null) {
                    getData(bean, checkPostion, type);
                }
            }
        }
    }

    private void requestBooks() {
        requestMap.clear();
        requestMap.put("xl", Constant.XX_ZX);
        requestMap.put("km", xueke + "");
        requestMap.put("from", "400");
        // Request code 0 sends the response to case 0 of requestSuccess.
        NetWorkUtil.getNetWorkData(mContext, 0, "http://books.example/web/getbooks_group_nj", requestMap, this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_fh:
                finish();
                break;
            case R.id.tv_choose_ok:
                // bid is still null if nothing was picked since opening, because the restored
                // highlight does not fill it, so OK just closes.
                if (TextUtils.isEmpty(bid)) {
                    finish();
                    return;
                }
                // For example, grade index 2 with 下册 gives 三年级下册.
                String titleName = dataNj.get(checkPostion).getGrade() + shuce;
                ChooseBookBean bean = new ChooseBookBean();
                // Flattens grade and half into 0 to 11: grade index 2 with xueqi 2 gives 2 * 2 + 2
                // - 1 = 5.
                int xueqiId = checkPostion * 2 + xueqi - 1;
                bean.setBid(bid);
                bean.setCover(cover);
                bean.setPositionb(positionb);
                bean.seteName(enName);
                bean.setMid(mid);
                bean.setXueke(xueke);
                bean.setTitleName(titleName);
                bean.setEid(eid);
                bean.setScstatu(scstatu);
                EventBusUtil.sendEvent(new Event<>(1118481, bean));
                // Unsuffixed keys keep the last choice overall; keys ending in xueke keep the last
                // choice for this subject.
                SharePreferenceUtils.setString(this, "titleName", titleName);
                SharePreferenceUtils.setInt(this, "checkPostion", checkPostion);
                SharePreferenceUtils.setInt(this, "xueqi_id", xueqiId);

                SharePreferenceUtils.setString(this, "cover"+ xueke, cover);
                SharePreferenceUtils.setString(this, "bid"+ xueke, bid);

                SharePreferenceUtils.setString(this, "scstatu"+ xueke, scstatu);
                SharePreferenceUtils.setInt(this, "bookposition"+xueke, positionb);
                SharePreferenceUtils.setString(this, "titleName"+xueke, titleName);
                SharePreferenceUtils.setString(this, "eName"+xueke, enName);
                // Saved as 1 or 2; initView subtracts one to get type on the next opening.
                SharePreferenceUtils.setInt(this, "xueqi", xueqi);
                SharePreferenceUtils.setInt(this, "nianji", checkPostion + 1);

                SharePreferenceUtils.setBoolean(this, "isMain", isMain);
                finish();
                break;

        }
    }

    @Override
    public void requestSuccess(int requestCode, String result, String method, int ranking) {
        switch (requestCode) {
            case 0:
                MuLuBooksBean resut = GsonUtils.parseJsonToBean(result, MuLuBooksBean.class);
                // Only a 200 response is shown and cached, so an error reply is not written to the
                // cache file that getBooks reads.
                if (resut.getStatus() == 200) {
                    getData(resut, checkPostion, type);
                    NetWorkUtil.saveDate(mContext);
                    // The raw response text is cached, so getBooks can parse it as is on the next
                    // opening without a request.
                    FileUtils.writeStringFilePath(result, "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t");
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, String url, HashMap<String, String> fail) {
        // When a network is available the same request is sent again once with the same
        // parameters; otherwise only a toast is shown.
        if (!retried && NetWorkUtil.noteIntent(mContext)) {//判断是否有网络
            retried = true;
            NetWorkUtil.getNetWorkData(mContext, requestCode, url, fail, this, 0, null);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }
}
