/*
 * Shows the words of one textbook unit as swipeable cards and reads each word aloud, with an
 * auto-play mode that moves to the next card every three seconds. The presenter loads the unit
 * directory into onDataSuccess and the unit's words into onDanCiSuccess, and initView then builds
 * one page per word. When the pager settles on a page, that word plays from a downloaded mp3
 * (presenter download, then downLoadHandler, then MediaPlayerUtils), or through speech synthesis
 * when the word has no fid or the download fails. The page listener, click handlers, handler and
 * playback callbacks all share isBfItem, fid, en and ivBf, and viewImageList and viewTextList must
 * stay index-aligned with dcData. Event-bus messages switch the book or unit and save the chosen
 * unit to preferences, and a non-VIP user who picks a paid unit gets a pay box that the back key
 * and onActivityResult close.
 */
package com.example.yyfunction.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yyfunction.R;
import com.example.yyfunction.adapter.YPagAdapter;
import com.example.yyfunction.adapter.YPagAdapterPad;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.bean.NextDCBean;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.mvpview.TingXieHomeView;
import com.example.yyfunction.presenter.TingXieHomePresenter;
import com.example.yyfunction.selfview.CountDownProgressBar;
import com.example.yyfunction.selfview.CustomDialog;
import com.example.yyfunction.selfview.selfviewpager.YViewPager;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.CountDownTimerUtils;
import com.example.yyfunction.utils.NetWorkUtil;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.iflytek.cloud.SpeechError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Acts as the presenter's view: TingXieHomePresenter calls back into onDataSuccess,
 * onDanCiSuccess, the failure hooks and dowlondWordSuccess. The activity is also the click
 * listener for the header and control buttons wired in onCreate.
 */
public class BeidanciHomeActivity extends MvpBaseActivity<TingXieHomeView, TingXieHomePresenter> implements TingXieHomeView, View.OnClickListener {
    /**
     * Words of the current unit, one per pager page. onDanCiSuccess replaces the list in place and
     * then rebuilds the pages, so index i here is page i, viewImageList.get(i) and
     * viewTextList.get(i).
     */
    List<DCbean> dcData = new ArrayList<>();

    List<NameValuePair> PostParams = new ArrayList<NameValuePair>();
    private String type = "4";
    /**
     * Unit directory from the presenter. isCheakPostion indexes it, and its size decides whether
     * the test and directory buttons do anything.
     */
    List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData = new ArrayList<>();
    private SpeechSynthesizerPlayer speechPlayer;
    private TingXieHomePresenter mPresenrer;
    private String njStr;
    private int isvideo;
    /**
     * bid and nid identify the current book and unit. The presenter requests, the event handlers
     * and the saved preferences all read and overwrite these two fields.
     */
    String title = "", bid, nid;
    private List<DirectorItemBean.NavdataBean> navdata;
    private boolean isPad = false;
    private List<View> viewList = new ArrayList<>();
    private List<ImageView> viewImageList = new ArrayList<>();
    private List<TextView> viewTextList = new ArrayList<>();
    private ImageView ivStart, ivNext;
    /**
     * Kept below dcData.size(). onPageSelected sets it and initView resets it to 0. Playback, the
     * counter text and startAnime all index by it.
     */
    private int isBfItem = 0;//当前单词的位置
    /**
     * startAnime sets it before a word is heard, and the completion callbacks stop its animation,
     * so they depend on startAnime having run first.
     */
    private ImageView ivBf;//正在播放的item图标
    /**
     * True while auto-play runs. Each settled page then re-arms a three-second progress bar whose
     * finish turns to the next page.
     */
    private boolean isZiDong = false;

    private RelativeLayout rlHome;
    private PayBoxMenuManager payBoxMenu;
    private String userID;
    private String payProduct;
    private int bookPostion;
    private CountDownTimerUtils countDownTimer;
    private CountDownProgressBar progressBar;
    private TextView tvTitle;
    /**
     * Index in itemData of the unit being shown. It is passed on to the test and directory screens
     * as "postion".
     */
    int isCheakPostion;
    String content;
    private ViewPager viewPagerPad;
    private YViewPager viewPager;
    private Context mContext;
    private String en;
    private String fid;
    private ArrayList<Grade> gradelists;
    private String enName;
    private int childPosition;
    private ImageView ivBdcBf;
    private String pid;
    private String cover;
    private boolean isJumpOrr = false;
    private MediaPlayerUtils mediaPlayer;
    private List<String> nowSdPath;
    /**
     * Set in onCreate to the latest instance and cleared in onDestroy while it still points here.
     */
    public static BeidanciHomeActivity instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the phone or pad layout. Both layouts use the same view ids, so the lookups
        // below work for either one.
        CustomUtils.setPadMode(this, R.layout.activity_beidancihome_view, R.layout.activity_beidancihome_view_pad);
        // Exactly one of viewPagerPad or viewPager is assigned. Every later pager call checks
        // isPad first so it never touches the null one.
        if (CustomUtils.isPad(this)) {
            isPad = true;
            viewPagerPad = (ViewPager) findViewById(R.id.vp_beidanci);
            viewPagerPad.setPageMargin(60);
        } else {
            viewPager = (YViewPager) findViewById(R.id.vp_beidanci);
            viewPager.setPageMargin(60);
        }
        instance = this;
        mContext = this;
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.f4be34));
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        bid = intent.getStringExtra("bid");
        nid = intent.getStringExtra("nid");
        // gradelists is only forwarded to the book chooser in receiveEvent.
        gradelists = (ArrayList<Grade>) intent.getSerializableExtra("gradeList");
        // When the intent carries no nid, onDataSuccess uses this index to pick the unit to load.
        isCheakPostion = intent.getIntExtra("uPotion", 0);
        childPosition = intent.getIntExtra("cPotion", 0);
        rlHome = (RelativeLayout) findViewById(R.id.rl_bdc);
        ivBdcBf = (ImageView) findViewById(R.id.iv_bdc_bf);
        ivStart = (ImageView) findViewById(R.id.iv_bdc_startce);
        progressBar = (CountDownProgressBar) findViewById(R.id.line_progress);
        progressBar.setFirstColor(getResources().getColor(R.color.bfe37e));
        progressBar.setSecondColor(getResources().getColor(R.color.e91cf21));

        ivNext = (ImageView) findViewById(R.id.iv_start_next);
        ImageView iv_base_fh = (ImageView) findViewById(R.id.iv_base_fh);
        tvTitle = (TextView) findViewById(R.id.tv_base_title);
        ImageView iv_base_ml = (ImageView) findViewById(R.id.iv_base_ml);
        ivBdcBf.setOnClickListener(this);
        ivStart.setOnClickListener(this);
        tvTitle.setText(title);
        iv_base_fh.setOnClickListener(this);
        iv_base_ml.setOnClickListener(this);
        nowSdPath = SdCardInfo.getInstance().getSdCardsList();
        mediaPlayer = new MediaPlayerUtils();
        //单词语音合成播放工具类
        speechPlayer = SpeechSynthesizerPlayer.getInstance();
        // The view is attached before any request, so presenter results have a view to call back
        // into.
        mPresenrer = new TingXieHomePresenter(this);
        mPresenrer.attachView(this);
        checkVip();
        // Loads the directory with false. After a book change (which clears nid), receiveEvent and
        // onFailed pass true instead.
        mPresenrer.getMuLuData(bid, false);
        mPresenrer.getContentData(bid, nid);
        linisener();
    }

    private void linisener() {
        // mediaPlayer需要的监听事件,状态变化
        mediaPlayer.setStatusChangedListener(1,
                new MediaPlayerUtils.OnStatusChangedListener() {

                    @Override
                    public void onStatusChanged(MediaPlayerUtils mp,
                                                int whatState, @Nullable Object obj) {
                    }
                }).setStatusChangedListener(4,
                new MediaPlayerUtils.OnStatusChangedListener() {
                    @Override
                    public void onStatusChanged(MediaPlayerUtils mp,
                                                int whatState, @Nullable Object obj) {
                        // The cast works because initView gives every play icon the
                        // imv_anims_shape animation background.
                        AnimationDrawable animationDrawable = (AnimationDrawable) ivBf.getBackground();
                        //停止动画
                        animationDrawable.stop();
                    }
                }).setStatusChangedListener(9,
                new MediaPlayerUtils.OnStatusChangedListener() {
                    @Override
                    public void onStatusChanged(MediaPlayerUtils mp,
                                                int whatState, @Nullable Object obj) {
                    }
                });
        //mediaplayer数据监听结束
        //Pad滑动
        if (isPad) {
            // Pad branch. The phone branch below does the same work on YViewPager.
            viewPagerPad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Shows the next-unit arrow only on the last word. For example, with 10 words
                    // it appears at index 9 and hides on every other page.
                    isBfItem = position;
                    if (isBfItem == dcData.size() - 1) {
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        ivNext.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Acts only once the pager is idle (state 0), so a swipe plays only the page
                    // it comes to rest on, not the pages it passes.
                    if (state == 0) {
                        // Writes the counter on the settled page's view. For index 2 of 10 words
                        // it shows "3/10".
                        viewTextList.get(isBfItem).setText((isBfItem + 1) + "/" + dcData.size());
                        fid = dcData.get(isBfItem).getFid();
                        en = dcData.get(isBfItem).getEn();
                        // An empty fid means the word has no audio file, so speech synthesis reads
                        // the English text instead.
                        if (TextUtils.isEmpty(fid)) {
                            //自动播放
                            if (isZiDong) {
                                // Re-arms the three-second timer for the new page. Its finish
                                // calls setCurrentItem, which leads to another idle state and
                                // another re-arm, and this loop is how auto-play moves along. On
                                // the last page it clears the flag and shows the next-unit arrow
                                // instead.
                                progressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        if (isBfItem == dcData.size() - 1) {
                                            isZiDong = false;
                                            progressBar.setVisibility(View.GONE);
                                            ivNext.setVisibility(View.VISIBLE);
                                        } else {
                                            viewPagerPad.setCurrentItem(isBfItem + 1);
                                        }
                                    }
                                });
                            }
                            speechPlayer.play(true, en);
                        } else {
                            if (isZiDong) {
                                progressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        if (isBfItem == dcData.size() - 1) {
                                            isZiDong = false;
                                            progressBar.setVisibility(View.GONE);
                                            ivBdcBf.setImageResource(R.drawable.bdc_bf_selset);
                                            ivNext.setVisibility(View.VISIBLE);
                                        } else {
                                            viewPagerPad.setCurrentItem(isBfItem + 1);
                                        }
                                    }
                                });
                            }
                            // Asks the presenter to fetch the word's mp3. The result comes back
                            // through downLoadHandler, where what 4 plays the file and what 5
                            // falls back to speech.
                            mPresenrer.dowlondWord(fid, downLoadHandler);
                        }
                    }
                }
            });
        } else {
            // Phone branch, identical to the pad listener above except that it drives YViewPager.
            viewPager.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    isBfItem = position;
                    if (isBfItem == dcData.size() - 1) {
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        ivNext.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == 0) {
                        viewTextList.get(isBfItem).setText((isBfItem + 1) + "/" + dcData.size());
                        fid = dcData.get(isBfItem).getFid();
                        en = dcData.get(isBfItem).getEn();
                        if (TextUtils.isEmpty(fid)) {
                            //自动播放
                            if (isZiDong) {
                                progressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        if (isBfItem == dcData.size() - 1) {
                                            isZiDong = false;
                                            progressBar.setVisibility(View.GONE);
                                            ivNext.setVisibility(View.VISIBLE);
                                        } else {
                                            viewPager.setCurrentItem(isBfItem + 1);
                                        }
                                    }
                                });
                            }
                            speechPlayer.play(true, en);
                        } else {
                            if (isZiDong) {
                                progressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        if (isBfItem == dcData.size() - 1) {
                                            isZiDong = false;
                                            progressBar.setVisibility(View.GONE);
                                            ivBdcBf.setImageResource(R.drawable.bdc_bf_selset);
                                            ivNext.setVisibility(View.VISIBLE);
                                        } else {
                                            viewPager.setCurrentItem(isBfItem + 1);
                                        }
                                    }
                                });
                            }
                            mPresenrer.dowlondWord(fid, downLoadHandler);
                        }
                    }
                }
            });
        }
        //播放结束
        speechPlayer.setVoiceInterface(new SpeechSynthesizerPlayer.VoiceCompleteInterface() {
            @Override
            public void Complete(SpeechError error) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivBf.getBackground();
                //停止动画
                animationDrawable.stop();
            }

            @Override
            public void spokenBegrn() {
                startAnime();
            }

            @Override
            public void paused(View view) {

            }

            @Override
            public void progress(int arg0, int arg1, int arg2) {
            }
        });
    }

    /**
     * Rebuilds every page from dcData and plays the first word. The image and counter lists are
     * filled before any playback starts, because startAnime reads viewImageList at isBfItem.
     */
    private void initView() {
        isBfItem = 0; // the new pages start at the first word
        viewImageList.clear();
        viewTextList.clear();
        viewList.clear();
        // Builds one page per word with the pad or phone item layout, then fills its English and
        // Chinese text.
        for (int i = 0; i < dcData.size(); i++) {
            View view;
            if (isPad) {
                view = View.inflate(BeidanciHomeActivity.this, R.layout.bdc_home_item_view_pad, null);
            } else {
                view = View.inflate(BeidanciHomeActivity.this, R.layout.bdc_home_item_view, null);
            }
            ImageView ivItemBf = (ImageView) view.findViewById(R.id.iv_bdc_item_bf);
            TextView tv_bdc_item_ench = (TextView) view.findViewById(R.id.tv_bdc_item_ench);
            TextView tv_bdc_item_ch = (TextView) view.findViewById(R.id.tv_bdc_item_ch);
            TextView tvItemNumber = (TextView) view.findViewById(R.id.tv_bdc_item_number);
            tv_bdc_item_ench.setText(dcData.get(i).getEn());
            tv_bdc_item_ch.setText(dcData.get(i).getCh());
            ivItemBf.setOnClickListener(new VoiceClick());
            //播放动画背景
            ivItemBf.setBackground(getResources().getDrawable(R.drawable.imv_anims_shape));
            //存储Item（list），用于修改位置
            viewImageList.add(ivItemBf);
            viewTextList.add(tvItemNumber);
            viewList.add(view);
        }
        // A fresh adapter is set on every rebuild, so pages from the previous unit are dropped.
        YPagAdapter adapter = null;
        YPagAdapterPad padAdapter = null;
        if (isPad) {
            padAdapter = new YPagAdapterPad(viewList);
            viewPagerPad.setAdapter(padAdapter);
        } else {
            adapter = new YPagAdapter(viewList);
            viewPager.setAdapter(adapter);
        }
        // An empty word list leaves the pager empty and plays nothing. Otherwise the first page
        // gets its "1/N" counter and its word plays at once, either by speech or by download, as
        // in the page listener.
        if (dcData.size() != 0) {
            viewTextList.get(0).setText("1/" + dcData.size());
            en = dcData.get(0).getEn();
            fid = dcData.get(0).getFid();
            if (TextUtils.isEmpty(fid)) {
                speechPlayer.play(true, en);
            } else {
                mPresenrer.dowlondWord(dcData.get(0).getFid(), downLoadHandler);
            }
        }
        // The 45 dp top margin is applied in a post, after the pager has layout params from its
        // parent RelativeLayout.
        if (isPad) {
            padAdapter.notifyDataSetChanged();
            viewPagerPad.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPagerPad.getLayoutParams();
                    params.topMargin = UIUtils.dip2px(BeidanciHomeActivity.this, 45.0F);
                    viewPagerPad.setLayoutParams(params);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    params.topMargin = UIUtils.dip2px(BeidanciHomeActivity.this, 45.0F);
                    viewPager.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * 开始动画
     */
    private void startAnime() {
        // Always animates the icon of the current page, isBfItem, and overwrites any icon that
        // VoiceClick stored.
        ivBf = viewImageList.get(isBfItem);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivBf.getBackground();
        //开始动画
        animationDrawable.start();
    }

    //播放当前item音频
    private void bfMp3() {
        // The bounds check makes this a no-op when dcData is empty. Otherwise it plays the current
        // word by speech or download, in the same way as the page listener.
        if (isBfItem < dcData.size()) {
            fid = dcData.get(isBfItem).getFid();
            en = dcData.get(isBfItem).getEn();
            if (TextUtils.isEmpty(fid)) {
                speechPlayer.play(true, en);
            } else {
                mPresenrer.dowlondWord(fid, downLoadHandler);
            }
        }
    }

    /**
     * Listener for each page's play icon. It plays the word at isBfItem, not a word looked up from
     * the clicked view.
     */
    class VoiceClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ivBf = (ImageView) view;
            bfMp3();
        }
    }

    //按返回键关闭支付框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a pay box is open, back only closes it. setPayBoxMenuDismiss nulls the field, so
        // the next back press leaves the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            // A book was chosen: the book fields are stored from the bean and the directory is
            // reloaded for the new bid.
            case 1118481:
                orrData = null;
                ChooseBookBean mulu = (ChooseBookBean) event.getData();
                bid = mulu.getBid();
                njStr = mulu.getTitleName();
                type = mulu.getType();
                cover = mulu.getCover();
                bookPostion = mulu.getPositionb();
                enName = mulu.geteName();
                // Clearing nid and resetting the index makes onDataSuccess choose the book's first
                // unit, index 0, and load its words.
                nid = "";
                isCheakPostion = 0;
                mPresenrer.getMuLuData(bid, true);
                break;
            // A unit was picked in the directory screen.
            case 5662294:
                DirectorItemBean.NavdataBean.ChildBean childBean = (DirectorItemBean.NavdataBean.ChildBean) event.getData();
                int potion = event.getPotion();
                int itemType = childBean.getItemType();
                // A unit whose is_dc is "0" has no words, so a toast replaces loading it.
                if (TextUtils.equals(childBean.getIs_dc(), "0")) {
                    ToastUtils.showShort(this, "暂无单词");
                    return;
                }
                // Items of type 2 are ignored.
                if (itemType == 2) {
                    return;
                }
                String is_free = childBean.getIs_free();
                // VIP users get the unit at once: the title changes, its words load, the ids are
                // saved under two sets of preference keys, and isCheakPostion follows the picked
                // position.
                if (Constant.IsVip) {
                    nid = childBean.getNid();
                    String name = childBean.getName();
                    tvTitle.setText(name);
                    mPresenrer.getContentData(bid, nid);
                    SharePreferenceUtils.setString(this, "NID", nid);
                    SharePreferenceUtils.setString(this, "BID", bid);
                    pid = childBean.getPid();
                    SharePreferenceUtils.setString(mContext, "bid0", bid);
                    SharePreferenceUtils.setString(mContext, "nid0", nid);
                    SharePreferenceUtils.setString(mContext, "pid0", pid);
                    SharePreferenceUtils.setString(mContext, "unitTitle0", name);
                    isCheakPostion = potion;
                } else {
                    // A non-VIP user who picks a unit with is_free "0" gets the pay box and the
                    // index resets to 0. A non-VIP pick with any other is_free value changes
                    // nothing here.
                    if (TextUtils.equals(is_free, "0")) {
                        showVip();
                        isCheakPostion = 0;
                    }
                }
                break;

            // Moves to the next unit: VIP status is re-checked, the cached test data is dropped,
            // the next unit's words load, and the new ids are saved.
            case 5592406:
                //获取下一项数据
                SharePreferenceUtils.setString(this, "isweek", "0");
                checkVip();
                orrData = null;
                NextDCBean nextDCBean = (NextDCBean) event.getData();
                nid = nextDCBean.getNid();
                tvTitle.setText(nextDCBean.getTitle());
                isCheakPostion = nextDCBean.getIsCheckPosition();
                mPresenrer.getContentData(bid, nid);
                pid = nextDCBean.getPid();
                SharePreferenceUtils.setString(mContext, "bid0", bid);
                SharePreferenceUtils.setString(mContext, "nid0", nid);
                SharePreferenceUtils.setString(mContext, "pid0", pid);
                SharePreferenceUtils.setString(mContext, "unitTitle0", nextDCBean.getTitle());
                break;
            // Opens the book chooser by class name and passes the grade list received in the
            // intent.
            case 6710870:
                ComponentName componentName;
                // Constant.XX_ZX decides which chooser class opens: "0" opens ChooseBookActivity,
                // any other value opens ZXChooseBookActivity.
                if (TextUtils.equals("0", Constant.XX_ZX)) {
                    componentName = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ChooseBookActivity");
                } else {
                    componentName = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ZXChooseBookActivity");
                }
                Intent intent = new Intent();
                intent.putExtra("xueke", 0);
                intent.putExtra("gradeList", gradelists);  //把列表中的数据对象集合传递
                intent.setComponent(componentName);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 17) {
            // A null result intent throws inside this try and is swallowed, so code 17 then does
            // nothing.
            try {
                int code = data.getIntExtra("HuifuST", -1);
                if (code == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 18 && resultCode == 41) {
            setPayBoxMenuDismiss();
        }
    }

    /**
     * Nulling the field after dismiss is what lets onKeyDown stop intercepting back.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    // 展示支付会员选项
    public void showVip() {
        // The product key passed to the pay menu depends on Constant.XX_FROM_GDKC: "YY" when it is
        // set, "yyonly" otherwise.
        if (Constant.XX_FROM_GDKC) {
            payProduct = "YY";
        } else {
            payProduct = "yyonly";
        }
        // The pay box is anchored on the root layout, and every callback is empty, so closing it
        // relies on onKeyDown and onActivityResult.
        payBoxMenu = PayBoxMenuManager.makeMenu(rlHome, "", payProduct, "1.0").setCallback(new PayBoxMenuManager.PayCallback() {

            @Override
            public void restore() {
            }

            @Override
            public void tipAlert() {

            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> selectProducts, ArrayList<String> types, int continueProducts) {

            }

            @Override
            public void dismissPay() {

            }
        }).show();
    }


    private void checkVip() {
        mPresenrer.isCheckVip();
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Handles the auto-play toggle, the test button, back and the directory button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bdc_bf) {
            // Turning auto-play off resets the button icon, hides the progress bar, shows a
            // "paused" dialog and clears the flag, so no page re-arms the timer.
            if (isZiDong) {
                ivBdcBf.setImageResource(R.drawable.bdc_bf_selset);
                progressBar.setVisibility(View.GONE);
                CustomDialog.show(this, "暂停播放");
                isZiDong = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } else {
                // Auto-play does not start on the last word, since there is no page to move to.
                if (isBfItem == dcData.size() - 1) {
                    return;
                }
                ivBdcBf.setImageResource(R.drawable.bdc_bf_selset2);
                progressBar.setVisibility(View.VISIBLE);
                CustomDialog.show(this, "自动播放");
                isZiDong = true;
                // The current word plays at once. The timer then turns the page after 3000 ms, and
                // the page listener keeps the loop going from there.
                bfMp3();
                progressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (isBfItem == dcData.size() - 1) {
                            isZiDong = false;
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (isPad) {
                                viewPagerPad.setCurrentItem(isBfItem + 1);
                            } else {
                                viewPager.setCurrentItem(isBfItem + 1);
                            }
                        }
                    }
                });
            }
        } else if (id == R.id.iv_bdc_startce) {
            // Starting the test needs the directory loaded. Auto-play is stopped first, then the
            // words, unit index, directory and bid go to BeidanciActivity.
            if (itemData.size() == 0) {
                ToastUtils.showShort(this, "暂无数据");
            } else {
                ivBdcBf.setImageResource(R.drawable.bdc_bf_selset);
                progressBar.setVisibility(View.GONE);
                isZiDong = false;
                Intent intent = new Intent(this, BeidanciActivity.class);
                intent.putExtra("content", (Serializable) dcData);
                intent.putExtra("postion", isCheakPostion);
                intent.putExtra("list", (Serializable) itemData);
                intent.putExtra("bid", bid);
                intent.putExtra("isvideo", 0);
                intent.putExtra("isVip", Constant.IsVip);
                // The extra "contentorr" is attached only when orrData holds at least one word.
                if(orrData != null && orrData.size() != 0){
                    intent.putExtra("contentorr", (Serializable) orrData);
                }
                startActivity(intent);
            }
        } else if (id == R.id.iv_base_fh) {
            finish();
        } else if (id == R.id.iv_base_ml) {
            // Opens the directory screen only when itemData is non-empty, and stops auto-play
            // before leaving. The pad and phone versions get different slide-in animations.
            if (itemData.size() != 0) {
                ivBdcBf.setImageResource(R.drawable.bdc_bf_selset);
                progressBar.setVisibility(View.GONE);
                isZiDong = false;
                Intent intent_mulu = new Intent(this, TopMuLuActivity.class);
                intent_mulu.putExtra("list", (Serializable) itemData);
                intent_mulu.putExtra("isdc", 1);
                intent_mulu.putExtra("postion", isCheakPostion);
                startActivity(intent_mulu);
                if (CustomUtils.isPad(this)) {
                    overridePendingTransition(R.anim.actionsheet_dialog_in_pad, 0);
                } else {
                    overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
                }
            }
        }
    }

    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData) {
        this.itemData = itemData;
        // With no nid, the unit at isCheakPostion is loaded and saved under the "bid0", "nid0",
        // "pid0" and "unitTitle0" keys. After a book change that index is 0.
        if (itemData.size() != 0 && TextUtils.isEmpty(nid)) {
            nid = itemData.get(isCheakPostion).getData().getNid();
            String name = itemData.get(isCheakPostion).getData().getName();
            tvTitle.setText(name);
            mPresenrer.getContentData(bid, nid);
            pid = itemData.get(isCheakPostion).getData().getPid();
            SharePreferenceUtils.setString(mContext, "bid0", bid);
            SharePreferenceUtils.setString(mContext, "nid0", nid);
            SharePreferenceUtils.setString(mContext, "pid0", pid);
            SharePreferenceUtils.setString(mContext, "unitTitle0", name);
        } else {
            // Sets isCheakPostion to the last entry whose nid matches. When no entry matches, the
            // previous index is kept.
            for (int i = 0; i < itemData.size(); i++) {
                if (TextUtils.equals(nid, itemData.get(i).getData().getNid())) isCheakPostion = i;
            }
        }
    }

    @Override
    public void onFailed() {
        if (NetWorkUtil.noteIntent(mContext)) {
            if (TextUtils.isEmpty(nid)) {
                mPresenrer.getMuLuData(bid, true);
            } else {
                mPresenrer.getMuLuData(bid, false);
            }
        }
    }

    /**
     * Extra word list that goes to the test screen. It is cleared on each book change and each
     * next-unit event.
     */
    private List<DCbean> orrData;

    @Override
    public void onDanCiSuccess(List<DCbean> content) {
        dcData.clear();
        dcData.addAll(content);
        initView();
    }

    @Override
    public void onDanCiFailed() {
        if (NetWorkUtil.noteIntent(mContext)) {
            mPresenrer.getContentData(bid, nid);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 下载单词音频
     */
    @SuppressLint("HandlerLeak")
    private Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 4://下载完成
                        // Builds the path from the fid field as it stands when the message is
                        // handled, and searches the SD card list for "/resources/<fid>.mp3".
                        String path = FileUtils.checkFilePath("/resources/" + fid + ".mp3", SdCardInfo.getInstance().getSdCardsList());
                        dowlondWordSuccess(path);
                        break;
                    case 5:
                        onWordFailed();
                        break;
                }
            }
        }
    };


    @Override
    public void dowlondWordSuccess(String s) {
        startAnime();
        //播放声音
        mediaPlayer.Play(s);
    }

    @Override
    public void onWordFailed() {
        //用语音合成播放
        speechPlayer.play(true, en);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so presenter callbacks stop reaching this activity, then frees the
        // media player and the speech listener.
        mPresenrer.dettachView();
        mediaPlayer.release();
        speechPlayer.setVoiceInterface((SpeechSynthesizerPlayer.VoiceCompleteInterface) null);
        // The check keeps a newer instance, already stored by its own onCreate, from being cleared
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}
