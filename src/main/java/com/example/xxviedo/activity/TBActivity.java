/*
 * Shows the lesson directory of one textbook for the given xueke and opens a player when a lesson
 * is tapped. It first resolves the book, then loads that book's nav tree into a RecyclerView. When
 * a lesson is tapped it fetches that lesson's video list. Each of these lookups, and the teacher
 * lookup, first reads a cached ".t" file found on the SD card list. If no file is found it posts a
 * request through NetWorkUtil, whose answer comes back in requestSuccess under codes 0, 1, 2 or 5
 * and is written back to the same relative path. Control flows onCreate → getBooks → getBooksData
 * → getNav → getNavData → initAdapter, and a tap flows getViedo → getViedoData → startActivity.
 * Fields such as bid, nid, pid, unitTitle and is_free act as shared state: the tap handler sets
 * them and getViedoData reads them. Constant.IsVip gates taps and playback, and a change detected
 * by CheckVipUtils reloads the nav.
 */
package com.example.xxviedo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.xxviedo.R;
import com.example.xxviedo.adapter.MyTBAdapter;
import com.example.xxviedo.base.BaseActivity;
import com.example.xxviedo.bean.BeanVideoMsg;
import com.example.xxviedo.bean.MuLuBean;
import com.example.xxviedo.bean.MuLuBooksBean;
import com.example.xxviedo.bean.TeacherDataBean;
import com.example.xxviedo.bean.TimeBean;
import com.example.xxviedo.tools.CustomProgres;
import com.example.xxviedo.tools.EnCode;
import com.example.xxviedo.tools.JsonUtil;
import com.example.xxviedo.utils.BitMapUtils;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.NetWorkUtil;
import com.example.xxviedo.utils.ScrollLinearLayoutManager;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.utils.StatusBarUtils;
import com.example.yyfunction.utils.URLCheckUtil;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.library2019.views.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered under the ARouter path "/tb/activity" so other modules can open it by path.
 * NetWorkUtil responses arrive through requestSuccess and fail, keyed by the request code passed
 * when each call was made.
 */
@Route(path = "/tb/activity")
public class TBActivity extends BaseActivity implements View.OnClickListener, NetWorkUtil.HttpDataCallBack {
    private RecyclerView recyclerView_stub1;
    private LinearLayout llBot;
    private Context mContext;
    private MyTBAdapter mAdapter;
    /**
     * Set by the child click handler before getViedo runs. The player intents read them later, so
     * they must describe the tapped lesson at that moment.
     */
    private String nid;
    private String pid;
    /**
     * Index of the selected book inside the grade/term list. It is persisted per xueke under
     * "bookposition"+xueke, and -1 means nothing is stored yet.
     */
    private int positionb;
    private ImageView iv_fanhui;
    private RelativeLayout rl_dirdialog_top;
    private ImageView iv_book;
    private ImageView iv_xz;
    /**
     * Read from the intent with -1 when absent. It indexes colors, the image arrays and
     * Constant.CIDS, and appears in every cache path built here.
     */
    private int xueke;                                                   //学科
    private int nianji;                                                  //年级
    private int xueqi;                                                   //学期
    private String titleName;                                           //标题名称，一年级上册
    private String cover;                                               //封面图
    private String eName;                                               //出版社名称，人民教育出版社主编
    private String bid;                                                 //书id
    private String cid;                                                 //当前学科
    private String eid;                                                 //人教版还是沪教版
    private int unitPosition;                                            //单元名称下标
    private String unitTitle;                                           //单元名称
    private String childTitle;                                          //课时名称
    private String viedoCover;                                          //具体的课时封面图
    private String mark;                                                //1代表蓝屏
    private String is_dc;                                               //是否有单词
    private int child_Position;                                          //子集位置
    private TextView tv_nianji;
    private TextView tv_banben;
    private String mid;
    /**
     * Path tail read from prefs ("url" or "url_sx") and appended to the content base address in
     * requestNav. When it is empty no nav request is sent.
     */
    private String url_pj;
    /**
     * Passed to the adapter, persisted per xueke and tested by hasFuctionView, where only "200"
     * yields true.
     */
    private String scstatu;
    /**
     * One map reused by every request builder, each of which clears it first. Its contents
     * therefore reflect only the most recently built request.
     */
    HashMap<String, String> requestMap = new HashMap<>();
    /**
     * Filled in getBooksData only when Constant.XX_ZX is "1". It is handed to the pad adapter and
     * to ZXChooseBookActivity.
     */
    ArrayList<Grade> gradeArrayList = new ArrayList<>();
    private List<MuLuBean.NavdataBean> lists = new ArrayList<>();
    /**
     * Filled either from the teachers cache or one response at a time by request code 5.
     */
    private List<TeacherDataBean.Teacher> teachers = new ArrayList<>();
    /**
     * Number of tids requested by requestTeachers. Case 5 writes the teacher cache only once
     * teachers.size() reaches this count.
     */
    private int teacherCount=0;
    private String is_free;
    /**
     * Used to read and write the teacher list cache as a JSON array of TeacherDataBean.Teacher.
     */
    Gson gson = new Gson();
    // 学科的颜色标识
    private int[] colors = {
            R.color.yingyu,
            R.color.yuwen,
            R.color.shuxue,
            R.color.wl, R.color.hx, R.color.sw, R.color.ls, R.color.zz, R.color.dl, R.color.kx, R.color.sh
    };
    // 学科的背景图标识
    private int[] topImages; // 顶部背景图

    /**
     * The phone arrays have eleven entries, one per colors entry. The pad arrays are shorter, and
     * initView falls back to index 2 when xueke runs past an array's end.
     */
    private int[] topImages_phone = {R.mipmap.yy, R.mipmap.yw, R.mipmap.sx, R.mipmap.zx_wl, R.mipmap.zx_hx, R.mipmap.zx_sw, R.mipmap.zx_ls, R.mipmap.zz_zz, R.mipmap.zx_dl, R.mipmap.zx_kx, R.mipmap.zx_sh};
    private int[] selectImages;
    private int[] selectImages_phone = {R.drawable.mlyy_xkb_selset, R.drawable.mlyw_xkb_selset, R.drawable.mlsx_xkb_selset, R.drawable.mlwl_xkb_selset, R.drawable.mlhx_xkb_selset, R.drawable.mlsw_xkb_selset, R.drawable.mlls_xkb_selset, R.drawable.mlzz_xkb_selset, R.drawable.mldl_xkb_selset, R.drawable.mlkx_xkb_selset, R.drawable.mlsh_xkb_selset};
    //Pad
    private int[] topImages_pad = {R.mipmap.ml_yycl, R.mipmap.ml_ywcl, R.mipmap.ml_sxcl, R.mipmap.ml_wlcl, R.mipmap.ml_hxcl, R.mipmap.ml_swcl, R.mipmap.ml_lscl, R.mipmap.ml_zzcl, R.mipmap.ml_dlcl, R.mipmap.ml_kxcl};
    /**
     * Only three entries, so on a pad every xueke above 2 shows selectImages_pad[2].
     */
    private int[] selectImages_pad = {R.drawable.mlyy_xkb_selset_pad, R.drawable.mlyw_xkb_selset_pad, R.drawable.mlsx_xkb_selset_pad};
    private ImageView iv_top_bg;

    /**
     * Set in onDestroy so that fail() stops retrying and toasting once the activity is gone.
     */
    private boolean isExit = false;
    /**
     * Never reset after it becomes true, so at most one retry happens across all requests for the
     * life of this activity.
     */
    private boolean retried;
    /**
     * Result of the time request, used both as a request field and inside the MD5 sign in
     * requestTeacher.
     */
    private String time;
    private CheckVipUtils checkVipUtils;
    private String vid;
    private String vkname;
    /**
     * Snapshot of Constant.IsVip taken in onCreate, onPause and checkComplete. checkComplete
     * compares against it to detect that VIP status changed.
     */
    private boolean isvip;

    private boolean isPad = false;

    private String teacher_id; //老师id
    /**
     * Product code handed to PayBoxMenuManager.makeMenu, chosen in showVipBox from XX_ZX,
     * XX_FROM_GDKC and xueke.
     */
    private String fu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Picks the phone or pad layout. It must run before any findViewById below.
        CustomUtils.setPadMode(this, R.layout.activity_stub1, R.layout.activity_stub1_pad);
        // Balanced by unregister in onDestroy. While registered, getChooseData receives book
        // choices on the main thread.
        EventBus.getDefault().register(this);
        // Read before the status bar setup because the phone branch indexes colors with it.
        xueke = getIntent().getIntExtra("xueke", -1);
        if (CustomUtils.isPad(mContext)) { //Pad
            StatusBarUtils.with(this).init();
            StatusBarUtil.setStatusBarDarkTheme(this, true);
            isPad = true;
            //修改返回按钮的布局参数，iv_videolist_fh是返回按钮的ID
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(this, 45), UIUtils.dip2px(this, 45));
            layoutParams.leftMargin = UIUtils.dip2px(this, 10);
            // The top margin equals the status bar height, which keeps the 45dp back button below
            // the status bar area on a pad.
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
            findViewById(R.id.iv_videolist_fh).setLayoutParams(layoutParams);
        } else {
            // On phones the status bar takes the xueke colour, e.g. xueke 0 uses R.color.yingyu.
            StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(colors[xueke]));
        }
        SharePreferenceUtils.setInt(this, "xueke", xueke);
        // The arrays must be chosen here, before initView indexes topImages and selectImages.
        if (isPad) {
            topImages = topImages_pad;
            selectImages = selectImages_pad;
        } else {
            topImages = topImages_phone;
            selectImages = selectImages_phone;
        }
        initView();
        isvip = Constant.IsVip;

        // cid is "zx_vod" when XX_ZX is "1" and otherwise the per-xueke entry of Constant.CIDS.
        // Both the VIP check and the URL check use it.
        if (TextUtils.equals("1", Constant.XX_ZX)) {
            cid = "zx_vod";
        } else {
            cid = Constant.CIDS[xueke];
        }
        checkVipUtils = new CheckVipUtils(mContext, cid);
        // Runs after each checkVip. Only when the new result differs from the snapshot does it run
        // URLCheckUtil and then reload the nav for the current bid. The snapshot is updated
        // immediately, before the URL check finishes.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean Vipisvip) {
                Constant.IsVip = Vipisvip;
                if (isvip != Constant.IsVip) {
                    URLCheckUtil.startUrlCheck(cid, mContext, new URLCheckUtil.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            getNav(bid);
                        }
                    });
                    isvip = Vipisvip;
                }
            }
        });
        // Starts the load chain; the book list yields bid, which then drives getNav.
        getBooks(xueke);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty user id means no logged-in user. VIP is then cleared locally without a server
        // check; otherwise checkVip answers later through checkComplete.
        userID = ProjectInfo.getUserId();
        Log.e("TBActivity", "" + userID);
        if (!userID.equals("")) {
            checkVipUtils.checkVip();
        } else {
            Constant.IsVip = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Taking the snapshot when leaving means the check on the next resume reloads the nav only
        // if status changed while away, for example after paying on another screen.
        isvip = Constant.IsVip;

    }

    private void initView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_videolist_fh);
        rl_dirdialog_top = (RelativeLayout) findViewById(R.id.rl_dirdialog_top);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        // On a pad the header column is as tall as the screen and 3/10 as wide; a 1200 px screen
        // height gives a 360 px wide column.
        if (isPad) {
            int height = UIUtils.getScreenH();
            int width = height * 3 / 10;
            LinearLayout.LayoutParams rl_Param = new LinearLayout.LayoutParams(width, height);
            rl_dirdialog_top.setLayoutParams(rl_Param);
        }
        iv_book = (ImageView) findViewById(R.id.iv_videolist_bookbg);
        tv_nianji = (TextView) findViewById(R.id.tv_videolist_nj);
        tv_banben = (TextView) findViewById(R.id.tv_videolist_jc);
        iv_xz = (ImageView) findViewById(R.id.iv_videolist_xz);
        recyclerView_stub1 = (RecyclerView) findViewById(R.id.recyclerview_stub1);
        llBot = (LinearLayout) findViewById(R.id.ll_video_bot);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        iv_fanhui.setOnClickListener(this);
        rl_dirdialog_top.setOnClickListener(this);
        iv_xz.setOnClickListener(this);

        // Guards the shorter pad array. On a pad, xueke 5 shows selectImages_pad[2] instead of
        // reading past the end.
        if (xueke > selectImages.length - 1) {
            iv_xz.setImageResource(selectImages[2]);
        } else {
            iv_xz.setImageResource(selectImages[xueke]);
        }

        if (xueke > topImages.length - 1) {
            iv_top_bg.setImageDrawable(BitMapUtils.getDrawable(mContext, topImages[2]));
        } else {
            iv_top_bg.setImageDrawable(BitMapUtils.getDrawable(mContext, topImages[xueke]));
        }
    }

    /**
     * Reset to the top in initAdapter each time the list is rebuilt.
     */
    private NestedScrollView nestedScrollView;
    /**
     * 创建适配器
     */
    private void initAdapter() {
        // The old adapter is told to release via setDestory before a new one replaces it, because
        // every nav load rebuilds the adapter.
        if (mAdapter != null) {
            mAdapter.setDestory();
            mAdapter = null;
        }
        nestedScrollView.scrollTo(0,0);
        LogUtils.e("scstatu",scstatu);
        // Only the pad item layout receives gradeArrayList; the phone adapter gets null.
        if (isPad)
            mAdapter = new MyTBAdapter(this, R.layout.item_stub1_content_pad, lists, xueke,eName,scstatu,gradeArrayList);
        else
            mAdapter = new MyTBAdapter(this, R.layout.item_stub1_content, lists, xueke,eName,scstatu,null);
        // Vertical scrolling of the RecyclerView itself is turned off, and the enclosing
        // NestedScrollView is the one reset to 0,0 above.
        ScrollLinearLayoutManager mLayoutManager = new ScrollLinearLayoutManager(this);
        // 禁止竖向滚动
        mLayoutManager.setmCanVerticalScroll(false);

        recyclerView_stub1.setLayoutManager(mLayoutManager);
        recyclerView_stub1.setAdapter(mAdapter);
        mAdapter.setOnChildItemClickListener(new MyTBAdapter.OnChildItemClickListener() {
            @Override
            public void setOnChildItemClick(int type, int unitposition, int child_position) {
                // 非会员只能看第一个单元的第一课时
                if (!Constant.IsVip && (unitposition != 0 || child_position != 0)) {
                    showVipBox();
                    return;
                }
                // 此处区分单元与子集设置
                switch (type) {
                    case 0:
                        // A unit tap with children takes the first child's nid and pid; otherwise
                        // it takes the unit's own. child_position picks both the cover and, later,
                        // the entry in the video list, so a child_position of 1 gives "第2课时",
                        // videocover index 1 and video index 1.
                        MuLuBean.NavdataBean beanNavDataBean = lists.get(unitposition);
                        if (beanNavDataBean.getChildren().size() != 0) {
                            nid = beanNavDataBean.getChildren().get(0).getNid();
                            pid = beanNavDataBean.getChildren().get(0).getPid();
                        } else {
                            nid = beanNavDataBean.getNid();
                            pid = beanNavDataBean.getPid();
                        }
                        unitPosition = unitposition;
                        child_Position = child_position;
                        unitTitle = beanNavDataBean.getName();
                        childTitle = "第" + (child_position + 1) + "课时";
                        viedoCover = beanNavDataBean.getVideocover().get(child_Position);
                        mark = beanNavDataBean.getMark();
                        is_dc = beanNavDataBean.getIs_dc();
                        is_free=beanNavDataBean.getIs_free();
                        // With a pid other than "0", the video list is fetched by pid and
                        // child_Position selects within it. With pid "0" the node's own nid is
                        // used.
                        if (pidToNid(pid)) {
                            getViedo(pid, child_Position);
                        } else {
                            getViedo(nid, child_Position);
                        }
                        break;
                    // Type 1 is a tap on a child lesson. Its own nid/pid, its first cover and its
                    // first video are used, while the title and is_dc come from the parent unit.
                    case 1:
                        MuLuBean.NavdataBean.ChildBean beanChildBean = lists.get(unitposition).getChildren().get(child_position);
                        unitPosition = unitposition;
                        child_Position = child_position;
                        nid = beanChildBean.getNid();
                        pid = beanChildBean.getPid();
                        unitTitle = lists.get(unitposition).getName();
                        childTitle = beanChildBean.getName();
                        viedoCover = beanChildBean.getVideocover().get(0);
                        mark = beanChildBean.getMark();
                        is_dc = lists.get(unitposition).getIs_dc();
                        is_free=beanChildBean.getIs_free();
                        getViedo(nid, 0);
                        break;
                }
            }
        });
        // Lets the adapter open the same pay box as a locked lesson tap.
        mAdapter.setmPayBoxListener(new MyTBAdapter.PayBoxListener() {
            @Override
            public void showVip() {
                showVipBox();
            }
        });
    }


    /**
     * Returns true for every pid except "0", including null, since "0".equals(null) is false.
     */
    private boolean pidToNid(String pid) {
        return !"0".equals(pid);
    }

    /**
     * 角标设置（自定义弹窗）
     */
    private void showVipBox() {
        if (TextUtils.equals("1", Constant.XX_ZX)) {
            fu="";
        } else {
            if(Constant.XX_FROM_GDKC){
                switch (xueke){
                    case 0:
                        fu="YY";
                        break;
                    case 1:
                        fu="YW";
                        break;
                    case 2:
                        fu="SX";
                        break;
                }
            }else {
                switch (xueke){
                    case 0:
                        fu="yyonly";
                        break;
                    case 1:
                        fu="ywonly";
                        break;
                    case 2:
                        fu="sxonly";
                        break;
                }
            }
        }
        // The menu is anchored to the list view, and its handle is kept in payBoxMenu so onKeyDown
        // and setPayBoxMenuDismiss can close it.
        payBoxMenu =  PayBoxMenuManager.makeMenu(getWindow().getDecorView().findViewById(R.id.recyclerview_stub1),
                "",fu,"1.0").show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void dismissPay() {
                // Clearing the handle on dismiss stops onKeyDown from consuming the back key
                // afterwards.
                payBoxMenu = null;
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> data, ArrayList<String> keysList, int index) {
            }

            @Override
            public void tipAlert() {

            }

            @Override
            public void restore() {

            }
        });
    }

    /**
     * Safe to call repeatedly; after the first call payBoxMenu is null and later calls do nothing.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    /**
     * Only a status of 200 replaces the list. After replacing it, the list is rebuilt and the
     * bottom bar is shown when it has entries; the bar is not hidden here when the list is empty.
     */
    private void getNavData(MuLuBean muLuBean) {
        if (muLuBean != null) {
            if (muLuBean.getStatus() == 200) {
                lists.clear();
                lists.addAll(muLuBean.getNavdata());
                if (CustomProgres.isDialogShowing()) {
                    CustomProgres.dismissProgress();
                }

                initAdapter();
                if (lists.size() != 0) {
                    llBot.setVisibility(View.VISIBLE);
                }
                // Teachers are loaded only when XX_ZX is "1", using the teacher_id string carried
                // on the nav response.
                if (TextUtils.equals("1", Constant.XX_ZX)) {
                    getTeacher(muLuBean.getTeacher_id());
                }
            }
        }

    }

    private void getTeacher(String teacher_id) {
        // This path matches the one case 5 writes, so a teacher list saved once is read back here
        // and no request is sent.
        String teacherPath = "viedo/scs/" + xueke + "/" + bid + "/" + "teachers" + ".t";

        String sdResultPaths = "/" + teacherPath;
        String sdSourcePaths = FileUtils.checkFilePath(sdResultPaths, SdCardInfo.getInstance().getSdCardsList());

        if (TextUtils.isEmpty(sdSourcePaths)) {
            requestTeachers(teacher_id);
        } else {
            String strByPath = FileUtils.getStringByPath(sdSourcePaths);
            // With a cache hit the teacher_id argument is not used, and an empty file leaves
            // teachers unchanged.
            if (!TextUtils.isEmpty(strByPath)) {
                List<TeacherDataBean.Teacher> teahhers = gson.fromJson(strByPath, new TypeToken<List<TeacherDataBean.Teacher>>() {
                }.getType());
                teachers.clear();
                teachers.addAll(teahhers);
            }
        }
    }

    public void requestTeachers(String teacher_id) {
        if (TextUtils.isEmpty(teacher_id)) {
            return;
        }
        // A comma list such as "12,40" gives teacherCount 2 and two separate time-then-teacher
        // request chains.
        String[] tids = teacher_id.split(",");
        teacherCount=tids.length;
        teachers.clear();
        for (String tid : tids) {
            getTime(tid);
        }
    }

    /**
     * Each tid fetches its own server time first, because the teacher request's sign includes that
     * time.
     */
    public void getTime(final String teacher_id) {
        // 创建一个请求参数
        RequestParams params = new RequestParams(Constant.Url_time);
        //添加参数
        params.addParameter("jgcode", Constant.jgcode);
        params.addParameter("password", Constant.password);
        // 请求网络
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TimeBean timeBean = JsonUtil.jsonObjToJava(result, TimeBean.class);
                if (timeBean != null) {
                    time = timeBean.getResult();
                    requestTeacher(time,teacher_id);

                }
            }

            // Failures are dropped silently. The affected tid then never reaches teachers, so the
            // count in case 5 is not met and the cache is not written.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestTeacher(String time, String teacher_id) {
        if (NetWorkUtil.noteIntent(mContext)) {
            requestMap.clear();
            requestMap.put("time", time);
            requestMap.put("password", Constant.password);
            requestMap.put("jgcode", Constant.jgcode);
            requestMap.put("tid", teacher_id);
            // The sign is the MD5 of jgcode, password, tid, time and key concatenated in exactly
            // that order.
            requestMap.put("sign", EnCode.getMD5(Constant.jgcode + Constant.password + teacher_id + time
                    + Constant.key));
            // The tid is passed as the params string, so case 5 can tag the returned teacher with
            // its id.
            NetWorkUtil.getNetWorkData(mContext,  5, "http://teacher-api.example/Api/Index/getTeacher", requestMap,this, 0,teacher_id);
        }
    }
    /**
     * 获取教材数据
     */
    private void getBooks(int xueke) {
        // The double slash is part of the path and must stay identical to the write in
        // requestSuccess case 0, or the cache will never be found.
        String bookPath = "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t";
        String sdResultPath = "/" + bookPath;
        String sdSourcePath = FileUtils.checkFilePath(sdResultPath, SdCardInfo.getInstance().getSdCardsList());
        // An empty result from checkFilePath means no SD card holds the file, so the list comes
        // from the network. A found but empty file stops the chain here.
        if (TextUtils.isEmpty(sdSourcePath)) {
            requestBooks();
        } else {
            String strByPath = FileUtils.getStringByPath(sdSourcePath);
            if (!TextUtils.isEmpty(strByPath)) {
                MuLuBooksBean books = GsonUtils.parseJsonToBean(strByPath, MuLuBooksBean.class);
                getBooksData(books);
            }
        }
    }

    /**
     * 加载书籍，就是获得书的id
     */
    private void requestBooks() {
        //从网络获取数据
        if (NetWorkUtil.noteIntent(mContext)) {
            // Sent as request code 0. Without a network nothing is sent and no message is shown.
            requestMap.clear();
            requestMap.put("xl", Constant.XX_ZX);
            requestMap.put("km", xueke + "");
            requestMap.put("from", "400");
            NetWorkUtil.getNetWorkData(mContext,  0, "http://content.example/web/getbooks_group_nj", requestMap, this, 0, null);
        }
    }

    /**
     * 获得目录
     */
    private void getNav(String bid) {
        //教材ID存入SP
        SharePreferenceUtils.setString(mContext, "bid", bid);
        // Example: xueke 1, bid "88" and a "url" pref of "n" give "viedo/nav/1/88/n.t". When XX_ZX
        // is "0" and xueke is 2 the segment is dropped, giving "viedo/nav/2/88.t", matching the
        // write in case 1.
        String navPath = "viedo/nav/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + ".t";
        if(Constant.XX_ZX.equals("0") && (xueke ==2)){
            navPath = "viedo/nav/" + xueke + "/" + bid +  ".t";
        }
        String sdResultPath = "/" + navPath;
        String sdSourcePath = FileUtils.checkFilePath(sdResultPath, SdCardInfo.getInstance().getSdCardsList());
        //本地没有缓存时从网络获取
        if (TextUtils.isEmpty(sdSourcePath)) {
            requestNav(bid);
        } else {
            String strByPath = FileUtils.getStringByPath(sdSourcePath);

            if (!TextUtils.isEmpty(strByPath)) {
                MuLuBean muLuBean = GsonUtils.parseJsonToBean(strByPath, MuLuBean.class);
                getNavData(muLuBean);
            }

            // The CustomDialog is dismissed only on the cache path; on the network path getNavData
            // closes CustomProgres instead.
            if (CustomDialog.isDialogShowing()){
                CustomDialog.dismissDialog();
            }
        }
    }

    /*
     * 从网络加载导航数据
     * */
    private void requestNav(String bid) {
        //网络情况判断
        if (NetWorkUtil.noteIntent(mContext)) {
            requestMap.clear();
            //传递包ID
            requestMap.put("bid", bid);
            requestMap.put("ntp", "0");
            requestMap.put("mid", mid);

            // Chooses "url_sx" for the same XX_ZX "0", xueke 2 case whose cache path omits the url
            // segment.
            if(Constant.XX_ZX.equals("0") && (xueke ==2)){
                url_pj  = SharePreferenceUtils.getString(mContext, "url_sx", "");
            }else {
                url_pj  = SharePreferenceUtils.getString(mContext, "url", "");
            }
            if (!TextUtils.isEmpty(url_pj)) {
                String mURL = "http://content.example/web/" + url_pj;
                NetWorkUtil.getNetWorkData(mContext, 1, mURL, requestMap, this, 0, null);
            }
        } else {
            // When offline the list is emptied and the bottom bar hidden, so a previously loaded
            // book does not stay on screen.
            ToastUtils.showShort(mContext, "无法连接到网络！");
            lists.clear();
            initAdapter();
            llBot.setVisibility(View.GONE);
        }
    }


    /**
     * 获取播放地址
     */
    private void getViedo(String nid, int childPosition) {
        // Same layout as the nav path plus the node id, e.g. "viedo/scs/1/88/n/305.t"; the XX_ZX
        // "0" xueke 2 case again drops the url segment.
        String scsPath = "viedo/scs/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + "/" + nid + ".t";
        if(Constant.XX_ZX.equals("0") && (xueke ==2)){
            scsPath = "viedo/scs/" + xueke + "/" + bid + "/" + nid + ".t";
        }
        String sdResultPath = "/" + scsPath;
        String sdSourcePath = FileUtils.checkFilePath(sdResultPath, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(sdSourcePath)) {
            requestViedo(nid, childPosition);
        } else {
            String strByPath = FileUtils.getStringByPath(sdSourcePath);
            if (!TextUtils.isEmpty(strByPath)) {
                BeanVideoMsg beanVideoMsg = GsonUtils.parseJsonToBean(strByPath, BeanVideoMsg.class);
                getViedoData(beanVideoMsg, childPosition);
            }
        }
    }

    private void requestViedo(String nid, int childPosition) {
        if (NetWorkUtil.noteIntent(mContext)) {
            requestMap.clear();
            requestMap.put("nid", nid);
            requestMap.put("stpid", "6");
            // Request code 2 carries childPosition as position and nid as params. requestSuccess
            // needs both to pick the video and build the cache path.
            NetWorkUtil.getNetWorkData(mContext, 2, "http://content.example/web/getscs_tp", requestMap, this, childPosition, nid);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }

    private void getViedoData(BeanVideoMsg beanVideoMsg, int childPosition) {
        if (beanVideoMsg != null) {
            if (beanVideoMsg.getStatus() == 200) {
                List<BeanVideoMsg.VideoMsg> videoCovers = beanVideoMsg.getData();
                // Picks the entry at childPosition from the returned list, the same index used for
                // the cover in the tap handler.
                final BeanVideoMsg.VideoMsg videoMsg = videoCovers.get(childPosition);
                vid = videoMsg.getId();
                vkname = videoMsg.getVkname();

                teacher_id=videoMsg.getTeacher_id();
                // The check reads the child_Position field, not the childPosition argument. For a
                // child tap the argument is 0 but the field is the tapped child's index, so only
                // the first child of a free unit opens the free player.
                if(isFree(is_free)&&isFirst(child_Position)){
                    //免费课程的第一课时跳转到FreeVideoPlayerActivity
                    Intent intent = new Intent(mContext, FreeVideoPlayerActivity.class);
                    intent.putExtra("vid", vid);
                    intent.putExtra("vkname", vkname);
                    intent.putExtra("teacher_id", teacher_id);
                    intent.putExtra("unitName", unitTitle);
                    intent.putExtra("childName", childTitle);
                    intent.putExtra("unitPosition", unitPosition);
                    intent.putExtra("childPosition", child_Position);
                    intent.putExtra("xueke", xueke);
                    intent.putExtra("bid", bid);
                    intent.putExtra("pid", pid);
                    intent.putExtra("nid", nid);
                    intent.putExtra("is_dc",is_dc);
                    intent.putExtra("hasFuctionView", hasFuctionView());
                    intent.putExtra("showExpand",true);
                    mContext.startActivity(intent);
                }else {
                    // Outside the free case the player opens only for VIP; a non-VIP tap that got
                    // this far opens nothing.
                    if(Constant.IsVip) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("vid", vid);
                        intent.putExtra("vkname", vkname);
                        intent.putExtra("teacher_id", teacher_id);
                        intent.putExtra("unitName", unitTitle);
                        intent.putExtra("childName", childTitle);
                        intent.putExtra("unitPosition", unitPosition);
                        intent.putExtra("childPosition", child_Position);
                        intent.putExtra("xueke", xueke);
                        intent.putExtra("bid", bid);
                        intent.putExtra("pid", pid);
                        intent.putExtra("nid", nid);
                        intent.putExtra("is_dc",is_dc);
                        intent.putExtra("hasFuctionView", hasFuctionView());
                        intent.putExtra("showExpand",true);
                        mContext.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pay box is open, back closes it and is consumed instead of finishing the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_videolist_fh) {
            this.finish();
        } else if (id == R.id.iv_videolist_xz) {
            iv_xz.setPressed(true);
            Intent intent;
            // XX_ZX "0" opens ChooseBookActivity; any other value opens ZXChooseBookActivity,
            // which also receives gradeArrayList. The activity is started without a request code,
            // and getChooseData handles a chosen book that arrives as an Event.
            if (TextUtils.equals(Constant.XX_ZX,"0")) {
                intent = new Intent(this, ChooseBookActivity.class);
            } else {
                intent = new Intent(this, ZXChooseBookActivity.class);
                intent.putExtra("gradeList", gradeArrayList);
            }
            intent.putExtra("xueke", xueke);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 14, 15 and 16 each set "isweek" to "0", rerun the VIP check and close the pay box.
        if (requestCode == 14) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 17) {
            // Code 17 does the same only when the HuifuST extra equals 1. A null data intent
            // throws inside the try and is ignored.
            try {
                int huifuStatus = data.getIntExtra("HuifuST", -1);
                if (huifuStatus == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }

    }

    /**
     * 处理教材数据
     */
    private void getBooksData(MuLuBooksBean muLuBooksBean) {
        // Grade and term default to 1 and select books[nianji-1][xueqi-1], so nianji 3 with xueqi
        // 2 reads books.get(2).get(1).
        nianji = SharePreferenceUtils.getInt(this, "nianji", 1);
        xueqi = SharePreferenceUtils.getInt(this, "xueqi", 1);
        titleName = SharePreferenceUtils.getString(this, "titleName", "三年级上册");
        positionb = SharePreferenceUtils.getInt(this, "bookposition" + xueke, -1);
        if (muLuBooksBean != null) {
            if (muLuBooksBean.getStatus() == 200) {
                List<List<List<MuLuBooksBean.BooksBean>>> books = muLuBooksBean.getBooks();
                List<MuLuBooksBean.BooksBean> arrayList = books.get(nianji - 1).get(xueqi - 1);
                // With no stored choice and XX_ZX "0", the first book whose eid is "1" is picked,
                // falling back to index 0. With XX_ZX "1" it is always 0.
                if (positionb == -1) {
                    if (TextUtils.equals("0",Constant.XX_ZX)) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (TextUtils.equals("1", arrayList.get(i).getEid())) {
                                positionb = i;
                                break;
                            }
                        }
                        if (positionb == -1) {
                            positionb = 0;
                        }
                    } else {
                        positionb = 0;
                    }
                }
                // The local copy is clamped, and that clamped value is what gets persisted below.
                // For a list of size 2 and a stored 5 it becomes 1, while the field keeps 5. An
                // empty list returns before the header, cache keys or nav are touched.
                int positionb = this.positionb;
                if (positionb >= arrayList.size()) {
                    if (arrayList.size() > 0) {
                        positionb = arrayList.size() - 1;
                    } else {
                        return;
                    }
                }
                scstatu = arrayList.get(positionb).getScstatu();
                bid = arrayList.get(positionb).getBid();
                LogUtils.e("Bid_" + bid + "=====scstatu" + scstatu);
                mid = arrayList.get(positionb).getMid();
                //封面图
                cover = arrayList.get(positionb).getCover();
                eName = arrayList.get(positionb).getEname();
                //人教版还是沪教版
                eid = arrayList.get(positionb).getEid();
                tv_nianji.setText(titleName);
                tv_banben.setText(eName);
                Glide.with(this).asBitmap().load(cover).apply(new RequestOptions().placeholder(R.mipmap.zhanwei)
                        .error(R.mipmap.zhanwei)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scales the cover to 88dp wide and keeps the aspect ratio. With 88dp =
                        // 264 px, a 300x400 bitmap becomes 264x352, since the multiply happens
                        // before the integer divide.
                        Bitmap newBitmap = BitMapUtils.changeBitmapSize(bitmap, UIUtils.dip2px(mContext, 88), UIUtils.dip2px(mContext, 88) * height / width);
                        iv_book.setImageBitmap(newBitmap);
                    }
                });
                // These per-xueke keys let the next launch for the same xueke start from the same
                // book.
                SharePreferenceUtils.setString(this, "cover" + xueke, cover);
                SharePreferenceUtils.setInt(this, "bookposition" + xueke, positionb);
                SharePreferenceUtils.setString(this, "bid" + xueke, bid);
                SharePreferenceUtils.setString(this, "scstatu" + xueke, scstatu);
                //从本地缓存或服务器获取目录
                getNav(bid);
                if (TextUtils.equals("1",Constant.XX_ZX)) {
                    gradeArrayList.clear();
                    // Scans grade rows 6 to 13 and term columns 0 to 2, taking the first book of
                    // each non-empty cell as one Grade entry.
                    for (int i = 6; i < 14; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (books.get(i).get(j).size() != 0) {
                                MuLuBooksBean.BooksBean booksBean = books.get(i).get(j).get(0);
                                Grade grade = new Grade();
                                grade.setId(xueke);
                                String abc = booksBean.getAbc();
                                String nj = booksBean.getNj();
                                grade.setAbc(abc);
                                grade.setNj(nj);
                                // A non-numeric nj makes Integer.parseInt throw
                                // NumberFormatException here.
                                grade.setNianji(Integer.parseInt(nj));
                                StringBuilder stringBuilder = new StringBuilder();
                                switch (nj) {
                                    case "7":
                                        stringBuilder.append("初一");
                                        // Example: row i 6 and column j 0 with nj "7" give
                                        // position 2*6+0+1 = 13. nj "10" to "12" add 2 instead of
                                        // 1, and nj "13" is fixed at 12.
                                        grade.setPosition(2 * i + j + 1);
                                        break;
                                    case "8":
                                        stringBuilder.append("初二");
                                        grade.setPosition(2 * i + j + 1);
                                        break;
                                    case "9":
                                        stringBuilder.append("初三");
                                        grade.setPosition(2 * i + j + 1);
                                        break;
                                    case "10":
                                        stringBuilder.append("高一");
                                        grade.setPosition(2 * i + j + 2);
                                        break;
                                    case "11":
                                        stringBuilder.append("高二");
                                        grade.setPosition(2 * i + j + 2);
                                        break;
                                    case "12":
                                        stringBuilder.append("高三");
                                        grade.setPosition(2 * i + j + 2);
                                        break;
                                    case "13":
                                        stringBuilder.append("六年级");
                                        grade.setPosition(12);
                                        break;
                                }
                                switch (abc) {
                                    case "a":
                                        stringBuilder.append("上册");
                                        grade.setXueqi(1);
                                        break;
                                    case "b":
                                        stringBuilder.append("下册");
                                        grade.setXueqi(2);
                                        break;
                                    case "c":
                                        stringBuilder.append("全一册");
                                        grade.setXueqi(3);
                                        break;
                                }
                                String name = stringBuilder.toString();
                                grade.setName(name);

                                // Keeps the six-grade entries first: the upper term goes to index
                                // 0, and the lower term goes to index 1 behind it or to index 0 if
                                // the upper term is not at the front.
                                if (TextUtils.equals("六年级下册",name)){
                                    if (gradeArrayList.get(0).getName().equals("六年级上册")){
                                        gradeArrayList.add(1,grade);
                                    }else {
                                        gradeArrayList.add(0,grade);
                                    }
                                }else if (TextUtils.equals("六年级上册",name)){
                                    gradeArrayList.add(0,grade);
                                }else {
                                    gradeArrayList.add(grade);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by fail() so late callbacks after destruction do nothing.
        isExit = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否包含视频上方的功能图
     */
    public boolean hasFuctionView() {
        boolean hasIndex = false;
        // Only "200" yields true; "300" and any other value, including null, yield false.
        if (TextUtils.equals("200", scstatu))
            hasIndex = true;
        else if (TextUtils.equals("300", scstatu))
            hasIndex = false;
        return hasIndex;
    }

    /**
     * EventBus传递更新界面参数使用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChooseData(Event event) {
        // Only events with code 1118481 are handled. The chosen book's fields, including xueke,
        // replace the current ones, the header is refreshed and the nav is reloaded, while the
        // per-xueke prefs written in getBooksData stay unchanged.
        if (event.getCode() == 1118481) {
            //获取目录选定参数
            ChooseBookBean data = (ChooseBookBean) event.getData();
            bid = data.getBid();
            scstatu = data.getScstatu();
            LogUtils.e("Bid2" + bid + "=====scstatu" + scstatu);
            mid = data.getMid();
            cover = data.getCover();
            titleName = data.getTitleName();
            eName = data.geteName();
            positionb = data.getPositionb();
            xueke = data.getXueke();
            eid = data.getEid();
            tv_nianji.setText(titleName);
            tv_banben.setText(eName);
            Glide.with(this).asBitmap().load(cover).apply(new RequestOptions().placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Bitmap newBitmap = BitMapUtils.changeBitmapSize(bitmap, UIUtils.dip2px(mContext, 88), UIUtils.dip2px(mContext, 88) * height / width);
                    iv_book.setImageBitmap(newBitmap);
                }
            });
            getNav(bid);
        }
    }

    @Override
    public void requestSuccess(int requestCode, String result, String params, int position) {
        switch (requestCode) {
            case 0:
                // Code 0 is the book list. On status 200 it is processed and then stored at the
                // same path getBooks reads.
                MuLuBooksBean muBooksBean = GsonUtils.parseJsonToBean(result, MuLuBooksBean.class);
                if (muBooksBean.getStatus() == 200) {
                    getBooksData(muBooksBean);
                    NetWorkUtil.saveDate(mContext);
                    FileUtils.writeStringFilePath(result, "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t");
                }
                break;
            case 1:
                MuLuBean beanMuLu = GsonUtils.parseJsonToBean(result, MuLuBean.class);
                if (beanMuLu.getStatus() == 200) {
                    getNavData(beanMuLu);

                    NetWorkUtil.saveDate(mContext);

                    // The path is built from bid and the pref at response time, mirroring getNav,
                    // so it must change together with getNav.
                    String path = "viedo/nav/" + xueke + "/" + bid + "/"+ SharePreferenceUtils.getString(mContext, "url", "") + ".t";
                    if(Constant.XX_ZX.equals("0") && xueke ==2 ){
                        path = "viedo/nav/" + xueke + "/" + bid + ".t";
                    }
                    FileUtils.writeStringFilePath(result, path);
                }
                break;
            case 2:
                BeanVideoMsg bes = GsonUtils.parseJsonToBean(result, BeanVideoMsg.class);
                if (bes.getStatus() == 200) {
                    getViedoData(bes, position);

                    NetWorkUtil.saveDate(mContext);

                    // params is the nid passed in requestViedo, and position is the child index
                    // that getViedoData uses to pick the video.
                    String path = "viedo/scs/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + "/" + params + ".t";
                    if(Constant.XX_ZX.equals("0") && xueke ==2 ){
                        path ="viedo/scs/" + xueke + "/" + bid + "/"  + params + ".t";
                    }
                    FileUtils.writeStringFilePath(result, path);
                }
                break;
            case 5:
                TeacherDataBean dataBean = JsonUtil.jsonObjToJava(result, TeacherDataBean.class);
                // A code of 1 means success. Each reply is tagged with its tid and appended, so
                // teachers fill in whatever order the replies arrive.
                if (dataBean!=null && dataBean.getCode()==1) {
                    TeacherDataBean outList = GsonUtils.parseJsonToBean(result, TeacherDataBean.class);
                    outList.getResult().setId(params);
                    teachers.add(outList.getResult());
                    // The cache is written once, when the last outstanding tid arrives; if any
                    // reply is missing it is never written.
                    if (teachers.size()==teacherCount) {//校验数据，考虑到异步的问题
                        NetWorkUtil.saveDate(mContext);

                        String path = "viedo/scs/" + xueke + "/" + bid  + "/" + "teachers.t";
                        LogUtils.e("存入的教师信息"+gson.toJson(teachers));
                        FileUtils.writeStringFilePath(gson.toJson(teachers), path);
                    }
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, String url, HashMap<String, String> params) {
        if (isExit) {
            return;
        }
        // Video requests (code 2) are never retried. Other codes are resent once while the network
        // is up, with position 0; a teacher request (5) keeps its tid as the params string.
        if (requestCode != 2 && !retried && NetWorkUtil.noteIntent(mContext)) {
            retried = true;
            NetWorkUtil.getNetWorkData(mContext, requestCode, url, params, this, 0, requestCode == 5 ? params.get("tid") : null);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }

    /**
     * 该视频的是否是免费课程
     */
    private boolean isFree(String is_free){
        // Only the string "1" counts as free; null or any other value returns false.
        return "1".equals(is_free);
    }

    /**
     * 该课时是否为第一课时
     */
    private boolean isFirst(int child_position){
        // Index 0 is the first lesson; getViedoData passes the child_Position field here.
        return child_position==0;
    }
}
