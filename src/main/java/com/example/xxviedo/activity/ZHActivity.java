/*
 * Shows one subject's books as a row of selectable tags above a grid of sections, and opens a
 * video player when a section is picked. Each of the three loads (the book list, a book's
 * sections, a section's video) first looks for a cached ".t" file on the SD cards and otherwise
 * issues a network request tagged 0, 1 or 2. requestSuccess routes replies by that tag and writes
 * each one back to the same cache path. The chosen tag index is kept per subject in shared
 * preferences. A scroll listener pins the tag header under the title bar once the top image has
 * scrolled past.
 */
package com.example.xxviedo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xxviedo.R;
import com.example.xxviedo.adapter.MyZHAdapter;
import com.example.xxviedo.base.BaseActivity;
import com.example.xxviedo.bean.BeanVideoMsg;
import com.example.xxviedo.bean.MuLuBean;
import com.example.xxviedo.bean.MuLuBooksBean;
import com.example.xxviedo.flowlayout.FlowLayout;
import com.example.xxviedo.flowlayout.TagAdapter;
import com.example.xxviedo.flowlayout.TagFlowLayout;
import com.example.xxviedo.selfview.ObservableScrollView;
import com.example.xxviedo.tools.JsonUtil;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.example.xxviedo.utils.NetWorkUtil;
import com.example.xxviedo.utils.ScrollGridLayoutManager;
import com.example.yyfunction.utils.URLCheckUtil;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.ProjectInfo;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.GsonUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.library2019.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/zh/activity")
public class ZHActivity extends BaseActivity implements NetWorkUtil.HttpDataCallBack {
    /**
     * Shared by every request method; each clears it before filling in its own parameters, so only
     * one request's parameters are held at a time.
     */
    HashMap<String, String> requestMap = new HashMap<>();
    /**
     * Flat list of every book from the 6×2 nested reply, in tag order; a tag's index in the flow
     * layout is its index here.
     */
    List<MuLuBooksBean.BooksBean> mulu = new ArrayList<>();
    private Context mContext;
    private ObservableScrollView basehome_center_sv;
    private LinearLayout ll_stub2_top, ll_center_home, ll_center_tag, ll_title;
    private int topColor;
    private ImageView iv_top;
    private LinearLayout ll_recycler2;
    private RecyclerView recyclerView_stub2;
    private MyZHAdapter mAdapter;
    /**
     * Sections of the selected book that back the grid adapter; getNavData replaces its contents
     * in place, so the adapter keeps the same list instance.
     */
    private List<MuLuBean.NavdataBean> lists = new ArrayList<>();
    /**
     * Subject code from the launching intent; it picks the top image (as xueke - 11) and is part
     * of every cache path and preference key.
     */
    private int xueke;
    private int[] zh_img;
    /**
     * Twelve top images in subject order: index 0 belongs to subject 11, so index i serves subject
     * 11 + i.
     */
    int[] zh_img_phone = new int[]{
            R.mipmap.aoshu, R.mipmap.zuowen, R.mipmap.guoxue, R.mipmap.tangshi,
            R.mipmap.anquan, R.mipmap.liyi, R.mipmap.kexue, R.mipmap.yingyu,
            R.mipmap.danci, R.mipmap.hanzi, R.mipmap.erge, R.mipmap.gushi};
    int[] zh_img_pad = new int[]{
            R.mipmap.aoshu_pad, R.mipmap.zuowen_pad, R.mipmap.guoxue_pad, R.mipmap.tangshi_pad,
            R.mipmap.anquan_pad, R.mipmap.liyi_pad, R.mipmap.kexue_pad, R.mipmap.yingyu_pad,
            R.mipmap.danci_pad, R.mipmap.hanzi_pad, R.mipmap.erge_pad, R.mipmap.gushi_pad};
    private ImageView iv_fanhui;
    private TextView textTitle;
    private String nid;
    private String is_free;
    private boolean isPad;

    private LayoutInflater mInflater;
    private TagFlowLayout mFlowLayout;
    private TextView tv_title_more;
    private int measuredHeight;
    private int paddingBottom;
    private int totalflowheight;
    private int flowLayoutVerpadding;
    private int mFlowLayoutMeasuredHeight;
    private CheckVipUtils checkVipUtils;
    /**
     * Pixel height of the top image, recorded after the first layout; scrolling past it pins the
     * tag header.
     */
    private int position;
    private int paddingTop;
    private String bid;
    private List<String> NowSdPath = new ArrayList<String>();
    boolean bPayBoxShowed = false;
    private String titleName;

    /**
     * True while the tag area is collapsed to two rows; the "more" button toggles it.
     */
    private boolean tagFlowflag = true;
    private boolean isExit;
    /**
     * Placeholder inserted where the tag header was, so the content below keeps its position while
     * the header is pinned.
     */
    View view_filled;
    /**
     * Index of the selected tag; it is loaded from and saved to the "position" + xueke preference.
     */
    private int lastposition;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Chooses the phone or pad layout before any findViewById, so every later view lookup
        // resolves against that layout.
        CustomUtils.setPadMode(ZHActivity.this, R.layout.activity_stub2, R.layout.activity_stub2_pad);
        if (CustomUtils.isPad(mContext)) {
            zh_img = zh_img_pad;
            isPad = true;
        } else {
            zh_img = zh_img_phone;
            isPad = false;
        }
        // Missing extra gives -1; the value is stored so other screens can read the current
        // subject.
        xueke = getIntent().getIntExtra("xueke", -1);
        SharePreferenceUtils.setInt(ZHActivity.this, "xueke", xueke);
        checkVipUtils = new CheckVipUtils(mContext, "kid_sz");
        // When the VIP check completes, the flag is stored, then the URL check runs, and only
        // after that the sections for the current bid are reloaded.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean bVip) {
                Constants.IsVip = bVip;
                URLCheckUtil.startUrlCheck("kid_sz", mContext, new URLCheckUtil.ContentCheckCallBack() {
                    @Override
                    public void finish() {
                        getNav(bid);
                    }
                });
            }
        });
        initView();
        userID = ProjectInfo.getUserId();
        // The VIP check runs only for a signed-in user; an empty user id is treated as non-VIP
        // without any request.
        if(!userID.equals("")){
            checkVipUtils.checkVip();
        }else{
            Constants.IsVip = false;
        }
        // Restores the last selected tag for this subject before the books load, so the tag click
        // listener can recognise a re-click of it.
        lastposition = SharePreferenceUtils.getInt(mContext, "position" + xueke, 0);
        getBooks(xueke);
    }

    @Override
    protected void reStartCheck() {
        super.reStartCheck();
        // Retries the book list on restart only when no sections have loaded yet.
        if (lists.size() == 0) {
            getBooks(xueke);
        }
    }

    private void getBooks(int xueke) {
        // Cache path relative to the SD root; requestSuccess case 0 writes to this same string,
        // and checkFilePath receives it with a leading slash.
        String path = "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t";
        String filePath = FileUtils.checkFilePath("/" + path, SdCardInfo.getInstance().getSdCardsList());
        // An empty result means no SD card holds the file, so the list is fetched from the network
        // instead.
        if (TextUtils.isEmpty(filePath)) {
            requestBooks(xueke);
        } else {
            String str = FileUtils.getStringByPath(filePath);
            // An existing but empty cache file loads nothing and does not fall back to the
            // network.
            if (!TextUtils.isEmpty(str)) {
                MuLuBooksBean muLuBooksBean = JsonUtil.jsonObjToJava(str, MuLuBooksBean.class);
                getBookMuLu(muLuBooksBean);
            }
        }
    }

    private void requestBooks(int xueke) {
        requestMap.clear();
        String apiUrl = "http://cp.videoapp.example/web/getbooks_group_nj";
        requestMap.put("xl", Constants.XX_ZX);
        requestMap.put("km", "" + xueke);
        requestMap.put("from", "400");
        // Request tag 0 tells requestSuccess to parse the reply as the book list.
        NetWorkUtil.getNetWorkData(mContext, 0, apiUrl, requestMap, ZHActivity.this, 0, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the selected tag so the same book is preselected when this subject is opened
        // again.
        SharePreferenceUtils.setInt(ZHActivity.this, "position" + xueke, lastposition);
    }

    /**
     * 初始化TAB栏
     */
    private void initTagFlowLayout() {
        // Builds one TextView per book, with padding and margins in dp that depend on phone or
        // pad.
        TagAdapter mAdapter = new TagAdapter<MuLuBooksBean.BooksBean>(mulu) {

            @Override
            public View getView(FlowLayout parent, int position, MuLuBooksBean.BooksBean bean) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = null;
                int lp_leftMargin = 0;
                int lp_topMargin = 0;
                if (isPad) {
                    tv = (TextView) mInflater.inflate(R.layout.tagflowtextview_pad, mFlowLayout, false);
                    tv.setPadding(UIUtils.dp2px(mContext, 13), UIUtils.dp2px(mContext, 5),
                            UIUtils.dp2px(mContext, 13), UIUtils.dp2px(mContext, 5));
                    lp_leftMargin = 13;
                    lp_topMargin = 8;
                } else {
                    tv = (TextView) mInflater.inflate(R.layout.tagflowtextview, mFlowLayout, false);
                    tv.setPadding(UIUtils.dp2px(mContext, 10), UIUtils.dp2px(mContext, 4),
                            UIUtils.dp2px(mContext, 10), UIUtils.dp2px(mContext, 4));
                    lp_leftMargin = 7;
                    lp_topMargin = 6;
                }
                // Vertical space per row in dp: the flow layout's padding plus the top and bottom
                // margins. For example, a phone gives 9 + 6 × 2 = 21.
                totalflowheight = flowLayoutVerpadding + lp_topMargin * 2;
                lp.setMargins(UIUtils.dp2px(mContext, lp_leftMargin), UIUtils.dp2px(mContext, lp_topMargin),
                        UIUtils.dp2px(mContext, lp_leftMargin), UIUtils.dp2px(mContext, lp_topMargin));
                tv.setLayoutParams(lp);
                tv.setText(mulu.get(position).getBname());
                return tv;
            }
        };

        // Preselects the saved tag. The same preference index also picks the bid, so it must be
        // smaller than mulu.size().
        mAdapter.setSelectedList(new int[]{SharePreferenceUtils.getInt(ZHActivity.this, "position" + xueke, 0)});
        bid = mulu.get(SharePreferenceUtils.getInt(ZHActivity.this, "position" + xueke, 0)).getBid();
        getNav(bid);
        // Builds a throwaway tag to measure one row's height. A null parent and bean are fine here
        // because getView reads the text from mulu, which must therefore be non-empty.
        TextView textViewRead = (TextView) mAdapter.getView(null, 0, null);
        mFlowLayout.setAdapter(mAdapter);
        //获取一个textviewTag对象的高度，根据高度*行数=flowLayout的高度
        textViewRead.measure(0, 0);
        //获取宽高
        measuredHeight = textViewRead.getMeasuredHeight();
        paddingBottom = textViewRead.getPaddingBottom();
        paddingTop = textViewRead.getPaddingTop();
        ViewTreeObserver vto = mFlowLayout.getViewTreeObserver();
        final int[] heita = {0};
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the height clamp runs only once, on the first draw after
                // the tags are laid out.
                mFlowLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                mFlowLayoutMeasuredHeight = mFlowLayout.getMeasuredHeight();
                // Caps the tag area at two rows. For example, a 90 px tag and 21 dp at density 3
                // (63 px) give (90 + 63) × 2 = 306 px. A taller layout is clamped to 306 and shows
                // "more"; otherwise the height is 304 and "more" is hidden.
                if (mFlowLayoutMeasuredHeight <= (measuredHeight + UIUtils.dp2px(ZHActivity.this, totalflowheight)) * 2) {
                    LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (measuredHeight + UIUtils.dp2px(ZHActivity.this, totalflowheight)) * 2 - 2);

                    mFlowLayout.setLayoutParams(mLinearLayoutParams);
                    tv_title_more.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (measuredHeight + UIUtils.dp2px(ZHActivity.this, totalflowheight)) * 2);

                    mFlowLayout.setLayoutParams(mLinearLayoutParams);
                    tv_title_more.setVisibility(View.VISIBLE);
                    Drawable drawable = BitMapUtils.getDrawable(mContext, R.mipmap.nr_gd);
                    drawable.setBounds(0, 0, UIUtils.dp2px(mContext, 9), UIUtils.dp2px(mContext, 13));
                    tv_title_more.setCompoundDrawables(null, null, drawable, null);
                }
                return true;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clicking the already selected tag re-selects it and returns false, so the
                // selection stays and nothing reloads.
                if(lastposition == position){
                    mAdapter.setSelectedList(new int[]{position});
                    return false;
                }
                bid = mulu.get(position).getBid();
                getNav(bid);
                // Scrolls back to the top so the new book's sections are seen from their start.
                basehome_center_sv.scrollTo(0, 0);

                lastposition = position;
                return true;
            }
        });

        tv_title_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据测量值，决定展开
                if (tagFlowflag) {
                    LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mFlowLayout.setLayoutParams(mLinearLayoutParams);

                    tv_title_more.setSelected(true);
                    tv_title_more.setText("收起");
                    Drawable drawable = BitMapUtils.getDrawable(mContext, R.mipmap.nr_sq);
                    drawable.setBounds(0, 0, UIUtils.dp2px(mContext, 9), UIUtils.dp2px(mContext, 13));
                    tv_title_more.setCompoundDrawables(null, null, drawable, null);

                   tagFlowflag = false;
                } else {
                    LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (measuredHeight + UIUtils.dp2px(ZHActivity.this, totalflowheight)) * 2);

                    mFlowLayout.setLayoutParams(mLinearLayoutParams);
                    tv_title_more.setSelected(false);
                    tv_title_more.setText("更多");
                    Drawable drawable = BitMapUtils.getDrawable(mContext, R.mipmap.nr_gd);
                    drawable.setBounds(0, 0, UIUtils.dp2px(mContext, 9), UIUtils.dp2px(mContext, 13));
                    tv_title_more.setCompoundDrawables(null, null, drawable, null);

                   tagFlowflag = true;
                }

            }
        });
    }
    private void initView() {
        basehome_center_sv = findViewById(R.id.basehome_center_sv);
        iv_fanhui = findViewById(R.id.iv_title_home_left);
        textTitle = findViewById(R.id.tv_title_home_nj);
        iv_top = findViewById(R.id.iv_stub2_top);
        ll_stub2_top = findViewById(R.id.ll_stub2_top);
        ll_center_home = findViewById(R.id.ll_center_home);
        ll_center_tag = findViewById(R.id.ll_center_title);
        ll_title = findViewById(R.id.ll_title);
        ll_recycler2 = findViewById(R.id.ll_recycler2);
        recyclerView_stub2 = findViewById(R.id.recyclerView_stub2);
        recyclerView_stub2.setFocusable(false);
        if (!isPad) {
            // Phone side margins centre the grid. For example, a 1080 px screen at density 3:
            // (1080 − 972) / 6 = 18, so each margin is 36 + 18 = 54 px.
            int itempadding = (UIUtils.getScreenW() - UIUtils.dp2px(mContext, 324)) / 6;
            int llpadding = UIUtils.dp2px(mContext, 12);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = llpadding + itempadding;
            lp.rightMargin = llpadding + itempadding;
            ll_recycler2.setLayoutParams(lp);
        } else {
            // On a pad the grid is centred in a 700 dp column: half of the leftover width goes on
            // each side.
            int padding = (UIUtils.getScreenW() - UIUtils.dip2px(mContext, 700)) / 2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            ll_recycler2.setLayoutParams(lp);
        }
        initAdapter();
        //课本TAG解析
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        if (isPad) {
            flowLayoutVerpadding = 13;
        } else {
            flowLayoutVerpadding = 9;
        }
        // Sets the flow layout's vertical padding in dp; the same value feeds totalflowheight in
        // the tag view builder.
        mFlowLayout.setPadding(0, UIUtils.dp2px(this, flowLayoutVerpadding), 0, UIUtils.dp2px(this, flowLayoutVerpadding));

        tv_title_more = (TextView) findViewById(R.id.tv_title_more);
        //设置顶部背景图
        if (isPad) {
            // Sizes the top image by screen width at a fixed aspect ratio. For example, a phone
            // 1080 px wide gives 1080 × 282 / 750 ≈ 406 px high.
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    UIUtils.getScreenW() * 310 / 2048);
            iv_top.setLayoutParams(ll1);
        } else {
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (UIUtils.getScreenW() * 282 / 750f));
            iv_top.setLayoutParams(ll1);
        }
        // Subject 11 maps to index 0, so xueke must lie in 11..22 to index this 12-entry array.
        Bitmap bitmap = BitMapUtils.readBitMap(mContext, zh_img[xueke - 11]);
        if (bitmap != null) {
            // Subject 13 uses a fixed colour resource; every other subject samples its colour from
            // the image's own pixels.
            if (xueke == 13) {
                topColor = getResources().getColor(R.color.guoxue);
            } else {
                int[] location = new int[2];
                iv_top.getLocationOnScreen(location);
                // Samples the bitmap at the view's on-screen location, offset by 3 px downward, to
                // take the title bar and status bar colour.
                topColor = bitmap.getPixel(location[0], location[1] + 3);
            }
            // 标题栏背景设置
            ll_title.setBackgroundColor(topColor);
            iv_top.setImageBitmap(bitmap);
            // 设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, topColor);
        }
        // The title comes from a stored preference, not from the intent.
        textTitle.setText(SharePreferenceUtils.getString(this, "titleNameZH", ""));
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initAdapter() {
        ScrollGridLayoutManager layoutManager = null;
        // Creates the adapter and grid manager only on the first call: 3 columns on a pad, 2 on a
        // phone.
        if (mAdapter == null) {
            if (isPad) {
                mAdapter = new MyZHAdapter(ZHActivity.this, mContext, R.layout.item_stub2_content_pad, lists);
                layoutManager = new ScrollGridLayoutManager(ZHActivity.this, 3);
            } else {
                mAdapter = new MyZHAdapter(ZHActivity.this, mContext, R.layout.item_stub2_content, lists);
                layoutManager = new ScrollGridLayoutManager(ZHActivity.this, 2);
            }
        }
        // Vertical scrolling is turned off so the grid scrolls with the outer scroll view.
        layoutManager.setmCanVerticalScroll(false);
        recyclerView_stub2.setLayoutManager(layoutManager);
        recyclerView_stub2.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the clicked section's id, name and free flag in fields; the video reply
                // later uses them to pick the player and its titles.
                nid = lists.get(position).getNid();
                titleName = lists.get(position).getName();
                is_free = lists.get(position).getIs_free();
                // A free section, or any section for a VIP, loads its video; otherwise the pay box
                // is shown.
                if (isFree(is_free) || Constant.IsVip) {
                    getViedo(nid);
                } else {
                    showVipBox();
                }
            }
        });
    }

    private void getViedo(String nid) {
        // Cache key for a section's video: subject, current book, the stored url preference, then
        // the section id.
        String path = "viedo/scs/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + "/" + nid + ".t";
        String filePath = FileUtils.checkFilePath("/" + path, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(filePath)) {
            requestViedo(nid);
        } else {
            String str = FileUtils.getStringByPath(filePath);
            if (!TextUtils.isEmpty(str)) {
                BeanVideoMsg beanVideoMsg = GsonUtils.parseJsonToBean(str, BeanVideoMsg.class);
                getViedoData(beanVideoMsg);
            }
        }
    }


    private void requestViedo(String nid) {
        requestMap.clear();
        String apiUrl = "http://cp.videoapp.example/web/getscs_tp";
        requestMap.put("nid", nid);
        requestMap.put("stpid", "6");
        // The section id is passed as the extra, so the reply can be cached under that section.
        NetWorkUtil.getNetWorkData(mContext, 2, apiUrl, requestMap, ZHActivity.this, 0, nid);
    }

    private void getNavData(MuLuBean muLuBean) {
        // Dismisses any loading dialog before data is applied, whether it came from the cache or
        // the network.
        if (CustomDialog.isDialogShowing()) {
            CustomDialog.dismissDialog();
        }
        if (muLuBean != null) {
            int status = muLuBean.getStatus();
            // Only status 200 replaces the grid; any other status leaves the previous sections in
            // place.
            if (status == 200) {
                lists.clear();
                lists.addAll(muLuBean.getNavdata());
                mAdapter.setData(lists);
            }
        }
    }

    /**
     * 获得导航
     *
     * @param bid 册ID
     */
    private void getNav(String bid) {
        //判断sd卡中有无数据
        String path = "viedo/nav/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + ".t";
        String filePath = FileUtils.checkFilePath("/" + path, SdCardInfo.getInstance().getSdCardsList());
        if (TextUtils.isEmpty(filePath)) {
            requestNav(bid);
        } else {
            String str = FileUtils.getStringByPath(filePath);
            if (!TextUtils.isEmpty(str)) {
                MuLuBean beanNav = GsonUtils.parseJsonToBean(str, MuLuBean.class);
                getNavData(beanNav);
            }
        }
    }

    private void requestNav(String bid) {
        requestMap.clear();
        requestMap.put("bid", bid);
        requestMap.put("ntp", "0");
        String url = SharePreferenceUtils.getString(mContext, "url", "");
        // The sections endpoint path comes from the stored url preference; when it is empty, no
        // request is sent and a toast asks for a restart.
        if (!TextUtils.isEmpty(url)) {
            String ApiNav = "http://cp.videoapp.example/web/" + url;
            // Request tag 1, with the bid as extra, so requestSuccess can drop replies for a book
            // that is no longer selected.
            NetWorkUtil.getNetWorkData(mContext, 1, ApiNav, requestMap, this, 0, bid);
        } else {
            ToastUtils.showShort(mContext, "检验失败，请重启");
        }
    }

    private void getBookMuLu(MuLuBooksBean muLuBooksBean) {
        // Cleared even when the reply is null or not 200, which leaves no tags.
        mulu.clear();
        if (muLuBooksBean != null) {
            int status = muLuBooksBean.getStatus();
            if (status == 200) {
                List<List<List<MuLuBooksBean.BooksBean>>> books = muLuBooksBean.getBooks();
                // Assumes exactly 6 outer groups, each holding at least 2 inner lists; empty inner
                // lists add no tags.
                for (int i = 0; i < 6; i++) {
                    for (int j = 0; j < 2; j++) {
                        int num = 0;
                        if (books.get(i).get(j).size() != 0) {
                            num = books.get(i).get(j).size();
                            List<MuLuBooksBean.BooksBean> listBook = books.get(i).get(j);
                            mulu.addAll(listBook);
                        }
                    }
                }
                // Rebuilds the tags, which also loads the sections for the preselected book.
                initTagFlowLayout();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first layout, this scrolls to the top and records the top image height as the
        // pin threshold, then removes itself.
        basehome_center_sv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                basehome_center_sv.fullScroll(View.FOCUS_UP);

                position = iv_top.getHeight();
                basehome_center_sv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        basehome_center_sv.setBackgroundColor(getResources().getColor(R.color.f1f1f1));
        basehome_center_sv.setScrollChangeListener(new ObservableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(Context context, int x, int y, int oldx, int oldy) {
                // Past the top image, the tag header moves into ll_stub2_top; scrolling back above
                // it moves the header back.
                if (y > position) {
                    // The parent check makes the move happen once per crossing and not on every
                    // scroll event.
                    if (ll_center_tag.getParent().equals(ll_center_home)) {
                        // The placeholder goes in at index 1 before the header is removed, so the
                        // header's slot keeps its height.
                        ll_center_home.addView(getView_filled(), 1);
                        ll_center_home.removeView(ll_center_tag);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        ll_center_tag.setLayoutParams(lp);
                        ll_stub2_top.addView(ll_center_tag);
                        // While the header is pinned, the title bar and status bar turn white;
                        // they return to topColor when it is unpinned.
                        ll_title.setBackgroundColor(getResources().getColor(R.color.ffffff));
                        StatusBarUtil.setStatusBarColor(ZHActivity.this, getResources().getColor(R.color.ffffff));
                    }
                } else {
                    if (ll_center_tag.getParent().equals(ll_stub2_top)) {
                        ll_title.setBackgroundColor(topColor);
                        StatusBarUtil.setStatusBarColor(ZHActivity.this, topColor);
                        try {
                            ll_stub2_top.removeView(ll_center_tag);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            ll_center_tag.setLayoutParams(lp);
                            // Removes the placeholder at index 1 only if one was ever created,
                            // then puts the header back at that index.
                            if (view_filled != null) {
                                ll_center_home.removeViewAt(1);
                            }
                            ll_center_home.addView(ll_center_tag, 1);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    View getView_filled() {

        // Creates a new placeholder each time, sized to the header's current height, and keeps it
        // in view_filled.
        view_filled = new View(this);
        view_filled.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ll_center_tag.getHeight()));
        return view_filled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 14, 15 and 16 are handled the same way: the "isweek" flag is reset, VIP is
        // checked again and the pay box is closed.
        if (requestCode == 14) {
            SharePreferenceUtils.setString(ZHActivity.this, "isweek", "0");
            //通过checkvip的方法，重新验证一遍
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(ZHActivity.this, "isweek", "0");
            //通过checkvip的方法，重新验证一遍
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(ZHActivity.this, "isweek", "0");
            //通过checkvip的方法，重新验证一遍
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 17) {
            try {
                // Only a HuifuST of 1 counts here. A null data intent throws, and the catch
                // ignores it.
                int HuifuST = data.getIntExtra("HuifuST", -1);
                if (HuifuST == 1) {
                    SharePreferenceUtils.setString(ZHActivity.this, "isweek", "0");
                    //通过checkvip的方法，重新验证一遍
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 18) {
            // Code 18 only closes the pay box, and only when the result code is 41.
            if (resultCode == 41) {
                setPayBoxMenuDismiss();
            }
        }
    }

    private void showVipBox() {
        // The pay box is anchored to the grid view.
        payBoxMenu = PayBoxMenuManager.makeMenu(getWindow().getDecorView()
                .findViewById(R.id.recyclerView_stub2), "", "zonghe", "1.0")
                .show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {

            @Override
            public void tipAlert() {
            }

            @Override
            public void restore() {
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> payxmlBeanHashMap, ArrayList<String> payArray, int index) {
            }

            // Clears the reference when the box closes itself, so onKeyDown and
            // setPayBoxMenuDismiss see no open box.
            @Override
            public void dismissPay() {
                if (payBoxMenu != null) {
                    payBoxMenu = null;
                }

            }
        });
    }

    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back: while a pay box is open, Back closes it and is consumed instead of
        // leaving the screen.
        if (keyCode == 4) {
            if (payBoxMenu != null) {
                setPayBoxMenuDismiss();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否是免费
     */
    private boolean isFree(String is_free) {
        // Only the exact string "1" means free; null and every other value mean paid.
        return "1".equals(is_free);
    }

    @Override
    public void requestSuccess(int whichReq, String content, String extra, int resultCode) {
        // The tag values match the requests: 0 is the book list, 1 is a book's sections, 2 is a
        // section's video.
        switch (whichReq) {
            case 0:
                MuLuBooksBean muLuBooksBean = GsonUtils.parseJsonToBean(content, MuLuBooksBean.class);
                int status = muLuBooksBean.getStatus();
                if (status == 200) {
                    getBookMuLu(muLuBooksBean);
                    //存本地SD卡
                    NetWorkUtil.saveDate(mContext);
                    // Writes the reply to the same relative path that getBooks reads, so the next
                    // visit uses the cache.
                    FileUtils.writeStringFilePath(content, "viedo/dir//" + Constant.XX_ZX + "/" + xueke + ".t");
                }
                break;
            case 1:
                MuLuBean muLuBean = GsonUtils.parseJsonToBean(content, MuLuBean.class);
                int status_nav = muLuBean.getStatus();
                if (status_nav == 200) {
                    // Only the reply for the currently chosen bid is shown.
                    if (TextUtils.equals(bid, extra)) {
                        getNavData(muLuBean);
                    }
                    NetWorkUtil.saveDate(mContext);
                    // Uses the bid passed as extra with the request, so the reply is filed under
                    // the book it was requested for.
                    FileUtils.writeStringFilePath(content, "viedo/nav/" + xueke + "/" + extra + "/" + SharePreferenceUtils.getString(mContext, "url", "") + ".t");
                }
                break;
            case 2:
                BeanVideoMsg video = GsonUtils.parseJsonToBean(content, BeanVideoMsg.class);
                int stateCode = video.getStatus();
                if (stateCode == 200) {
                    getViedoData(video);
                    //存本地SD卡
                    NetWorkUtil.saveDate(mContext);
                    // The path is built from the current bid and the section id passed as extra,
                    // matching the path getViedo reads.
                    FileUtils.writeStringFilePath(content, "viedo/scs/" + xueke + "/" + bid + "/" + SharePreferenceUtils.getString(mContext, "url", "") + "/" + extra + ".t");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set when the activity is destroyed.
        isExit = true;
    }

    private void getViedoData(BeanVideoMsg video) {
        if (video != null) {
            int stateCode = video.getStatus();
            if (stateCode == 200) {
                // Only the first video entry of the reply is used.
                BeanVideoMsg.VideoMsg videoMsg = (BeanVideoMsg.VideoMsg) video.getData().get(0);
                String vid = videoMsg.getId();
                String vkname = videoMsg.getVkname();
                // Free sections open the free player; otherwise only a VIP opens the full player,
                // and if neither holds nothing starts.
                if (isFree(is_free)) {
                    Intent intent = new Intent(mContext, FreeVideoPlayerActivity.class);
                    intent.putExtra("vid", vid);
                    intent.putExtra("vkname", vkname);
                    intent.putExtra("showExpand", false);
                    intent.putExtra("unitName", titleName);
                    intent.putExtra("childName", titleName);
                    mContext.startActivity(intent);
                } else if (Constant.IsVip) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("vid", vid);
                    intent.putExtra("vkname", vkname);
                    intent.putExtra("showExpand", false);
                    intent.putExtra("unitName", titleName);
                    intent.putExtra("childName", titleName);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void fail(int whichReq, String content, HashMap<String, String> extra) {

    }
}
