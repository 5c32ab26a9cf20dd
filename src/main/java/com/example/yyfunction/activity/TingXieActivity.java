/*
 * Runs a timed dictation session over a word list passed in by intent, with one pager page per
 * word. Each page shows a play icon and a seconds counter, and in phone mode also an input box for
 * the answer. For the current page, startCountDown runs a one-second timer whose ticks play the
 * word up to bfNumber times, by speech synthesis or by a downloaded mp3 that the presenter
 * delivers to downLoadHandler. When a round ends, typed answers are saved into the beans and the
 * pager advances; on the last word the check screen opens. All these paths share the fields
 * isBfItem, isStart, number, indexTime, ingTime and isStartCh.
 */
package com.example.yyfunction.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfunction.Interface.DialogTingXieSetListener;
import com.example.yyfunction.R;
import com.example.yyfunction.adapter.TingXiePagerAdapter;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.DCbean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.mvpview.TingXieHomeView;
import com.example.yyfunction.presenter.TingXieHomePresenter;
import com.example.yyfunction.selfview.DialogTingXieSetView;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.AndroidBug5497Workaround;
import com.example.yyfunction.utils.CountDownTimerUtils;
import com.example.yyfunction.utils.SpeechSynthesizerPlayer;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.iflytek.cloud.SpeechError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TingXieActivity extends MvpBaseActivity<TingXieHomeView, TingXieHomePresenter> implements TingXieHomeView, View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance, so
     * tearing down an older instance does not clear a newer one.
     */
    public static TingXieActivity instance;

    /**
     * Created and attached in onCreate before initView runs, because initView may ask it to
     * download the first word's audio. It is detached in onDestroy.
     */
    private TingXieHomePresenter mPresenrer;

    /**
     * True while the round counts as running. startCountDown reads it to choose a full round (play
     * count reset, tbfTime + 1 seconds) or a resume from indexTime. The stop button, onPause and
     * the settings button clear it, and the idle page listeners set it again.
     */
    boolean isStart = true;
    /**
     * Index of the word on screen, into dcData and into the parallel view lists. The pagers, the
     * next and previous buttons and the reload event update it.
     */
    private int isBfItem = 0;
    /**
     * Read from the "postion" extra, defaulting to -1, and only forwarded unchanged to the check
     * screen.
     */
    private int isCheakPostion = 0;


    /**
     * Progress row that the phone-mode keyboard listener hides when the soft keyboard covers most
     * of the window.
     */
    private LinearLayout llPr;
    /*
     * 播放进度
     */
    private ProgressBar pb;
    /*
     * 单词数量
     */
    private TextView tvPb;
    /*
     * 播放
     */
    private ImageView ivBf;
    /*
     * 暂停/继续
     */
    private ImageView ivStop;

    /**
     * 跳过
     */
    private ImageView ivNext;
    /**
     * 上一个
     */
    private ImageView ivOut;

    private TextView tvTitle;

    /**
     * 标题
     */
    String title = "";

    /**
     * Only logged in onCreate; the keyboard listener computes its own local height from the root
     * view.
     */
    private int screenHeight;

    /**
     * 倒计时显示
     */
    private TextView tvTime;
    /**
     * Replaced on each startCountDown; every stop path cancels whichever instance this field
     * holds.
     */
    private CountDownTimerUtils countDownTimer;


    /**
     * Taken from the "list" extra and passed unchanged to the check screen.
     */
    List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData;
    /**
     * Words in play order. initView shuffles the list in place when strSun is set, and the reload
     * event replaces it.
     */
    private List<DCbean> dcData = new ArrayList<>();

    /**
     * mPagerOne shows paper-mode pages and mPagerTow shows phone-mode pages. Only the pager for
     * the current strWeiZi is visible and gets an adapter from initView.
     */
    private ViewPager mPagerOne, mPagerTow;

    /**
     * Pages built by initView and handed to the pager adapter; cleared at the start of each build.
     */
    private List<View> viewList = new ArrayList<>();

    /*
     * 保存Pager的播放图片
     */
    private List<ImageView> viewImageList = new ArrayList<>();

    private List<TextView> viewTextList = new ArrayList<>();

    /**
     * viewTimeList and viewEditList are filled in dcData order, so index i in each of them matches
     * dcData.get(i). viewEditList stays empty in paper mode.
     */
    private List<TextView> viewTimeList = new ArrayList<>();

    private List<EditText> viewEditList = new ArrayList<>();


    /**
     * 播放的时间间隔
     */
    private int tbfTime = 10;

    /**
     * 播放次数
     */
    private int bfNumber = 2;

    /**
     * 已播放次数
     */
    private int number = 0;

    /**
     * 播放英文或是中文
     */
    private String strEnCh = "英文";

    /**
     * 是否打乱顺序播放
     */
    private boolean strSun = false;

    /**
     * 听写位置：纸上或手机
     */
    private String strWeiZi = "纸上";


    /**
     * Whole seconds left, as read by the latest tick of startCountDown's timer. A resume restarts
     * from this value, and the completion callbacks copy it into ingTime.
     */
    private int indexTime = 1;
    /**
     * Second mark that gates the next play: a tick plays only when indexTime equals ingTime - 1.
     */
    private int ingTime = 1;

    /**
     * Word text as last stored. onWordFailed speaks it when the audio download fails.
     */
    private String en = "";
    /**
     * Whether a finished timer advances the pager. The next button clears it on the last word so
     * that a later finish does not move on; the reload event sets it again.
     */
    private boolean isNext = true;
    /**
     * Gate for the tick handler. It is cleared when a tick requests a play and set again when
     * playback completes, so the next scheduled play waits for the current one.
     */
    private boolean isStartCh = true;

    /**
     * Audio id of the word last requested. downLoadHandler builds the local file path from this
     * field.
     */
    private String fid;
    private boolean isVip;
    /**
     * 是否视频列表
     */
    private int isvideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUtils.setPadMode(this, R.layout.activity_tingxie_view, R.layout.activity_tingxie_view_pad);
        AndroidBug5497Workaround.assistActivity(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.e6291dd));
        instance = this;

        // Extras are read before findViewById because that method already uses dcData.size() for
        // the counter text. TextUtils.equals treats null as unequal, so a missing "ench" extra
        // leads to the English playback path.
        Intent intent = getIntent();
        isCheakPostion = intent.getIntExtra("postion", -1);
        itemData = (List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>>) intent.getSerializableExtra("list");
        bid = intent.getStringExtra("bid");
        dcData = (List<DCbean>) intent.getSerializableExtra("content");
        tbfTime = intent.getIntExtra("time", 10);
        bfNumber = intent.getIntExtra("number", 1);
        strEnCh = intent.getStringExtra("ench");
        strSun = intent.getBooleanExtra("sun", false);
        strWeiZi = intent.getStringExtra("wei");
        title = intent.getStringExtra("title");
        isvideo = intent.getIntExtra("isvideo", 0);

        isVip = getIntent().getBooleanExtra("isVip",false);

        findViewById();

        // Both players and the presenter must exist before initView, because initView starts
        // playback of the first word immediately.
        mediaPlayer = new MediaPlayerUtils();

        speechPlayer = SpeechSynthesizerPlayer.getInstance();



        mPresenrer = new TingXieHomePresenter(this);
        mPresenrer.attachView(this);

        screenHeight = this.getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        LogUtils.e("获取屏幕高度==" + screenHeight);

        initView();

        tvTitle.setText(title);

        // Listeners are registered after the first build. The pager listeners then handle each
        // later page change, while initView itself starts the first word.
        listTener();
    }

    /**
     * Binds the shared header and control views and their click handlers. It also takes an initial
     * timer instance, so that the stop paths have one to cancel before the first countdown.
     */
    private void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_base_title);
        ImageView ivMlu = (ImageView) findViewById(R.id.iv_base_ml);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_base_fh);
        ivBack.setOnClickListener(this);
        Glide.with(this).load(R.drawable.txdc_sz).into(ivMlu);
        ivMlu.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.tx_pb);
        tvPb = (TextView) findViewById(R.id.tv_tx_pb);
        ivNext = (ImageView) findViewById(R.id.iv_tx_next);
        ivStop = (ImageView) findViewById(R.id.iv_tx_stop);
        ivOut = (ImageView) findViewById(R.id.iv_tx_out);
        ivNext.setOnClickListener(this);
        ivStop.setOnClickListener(this);
        ivOut.setOnClickListener(this);
        // Shows 1/N for the starting index before any page exists.
        tvPb.setText((isBfItem + 1) + "/" + dcData.size());
        mPagerOne = (ViewPager) findViewById(R.id.vp_tingxie);
        mPagerTow = (ViewPager) findViewById(R.id.vp_tingxies);
        llPr = (LinearLayout) findViewById(R.id.ll_pr);
        mPagerOne.setPageMargin(60);
        mPagerTow.setPageMargin(60);

        countDownTimer = CountDownTimerUtils.getCountDownTimer();
    }


    /**
     * Chooses the icon set for the previous, pause and next buttons: the drawables ending in 2 for
     * paper mode, and the others for any other value, including phone mode.
     */
    private void setBackGround(String position) {
        if (TextUtils.equals(position, "纸上")) {
            ivOut.setImageDrawable(getResources().getDrawable(R.drawable.txdc_syc_selelt2));
            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
            ivNext.setImageDrawable(getResources().getDrawable(R.drawable.txdc_xyc_selelt2));
        } else {
            ivOut.setImageDrawable(getResources().getDrawable(R.drawable.txdc_syc_selelt));
            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
            ivNext.setImageDrawable(getResources().getDrawable(R.drawable.txdc_xyc_selelt));
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // An event with this code delivers a new word list. All per-page state is dropped, both
        // pagers are detached, and initView rebuilds from the first word. The view lists must be
        // cleared first because initView only appends to them.
        if (event.getCode() == 5592405) {
            isNext = true;
            dcData.clear();
            viewEditList.clear();
            viewTimeList.clear();
            viewTextList.clear();
            viewImageList.clear();

            dcData = (List<DCbean>) event.getData();
            isBfItem = 0;
            mPagerOne.setAdapter(null);
            mPagerTow.setAdapter(null);
            initView();
        }
    }

    /**
     * Rebuilds every page for the current mode and starts the first word. Callers must clear the
     * view lists beforehand, as receiveEvent and the settings listener do. isStart is forced to
     * true so that startCountDown begins a full round.
     */
    private void initView() {
        setBackGround(strWeiZi);
        if (strSun) {
            // The shuffle happens before any page is built, so pages, view lists and later index
            // lookups all follow the shuffled order.
            Collections.shuffle(dcData);
        }
        isStart = true;
        viewList.clear();
        // Phone mode: each page also has an input box, kept in viewEditList so that
        // startCheckActivity can read the answers.
        if (TextUtils.equals(strWeiZi, "手机")) {
            for (int i = 0; i < dcData.size(); i++) {

                String ch = dcData.get(i).getCh();

                View view;
                if (CustomUtils.isPad(this)) {
                    view = View.inflate(this, R.layout.tingxie_pager_items_pad, null);
                } else {
                    view = View.inflate(this, R.layout.tingxie_pager_items, null);
                }
                TextView tvEnch = (TextView) view.findViewById(R.id.tv_tx_item_enchs);
                ImageView ivBfs = (ImageView) view.findViewById(R.id.iv_tx_item_bfs);
                TextView tvBfTime = (TextView) view.findViewById(R.id.tv_tx_item_times);
                EditText etText = (EditText) view.findViewById(R.id.et_tx_item);
                viewEditList.add(etText);
                viewTimeList.add(tvBfTime);

                ivBfs.setBackground(getResources().getDrawable(R.drawable.imv_anims_shape));
                viewTextList.add(tvEnch);
                viewImageList.add(ivBfs);

                ivBfs.setOnClickListener(new VoiceClick());
                tvEnch.setText(ch);

                viewList.add(view);
            }

            mPagerTow.setVisibility(View.VISIBLE);
            mPagerOne.setVisibility(View.GONE);

            TingXiePagerAdapter adapter = new TingXiePagerAdapter(viewList);
            // An offscreen limit equal to the word count keeps every page within range, so the
            // pager never asks the adapter to destroy a page that holds a typed answer.
            mPagerTow.setOffscreenPageLimit(dcData.size());

            mPagerTow.setAdapter(adapter);


            // After half a second the first input box gets focus and the keyboard. A layout
            // listener then hides the progress row while the keyboard covers at least 47% of the
            // root view. Example: a root height of 2000 with a visible bottom of 1000 gives a
            // keyboard height of 1000 and k of about 0.5, so the row is hidden.
            final EditText editText = viewEditList.get(0);
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInputFromWindow(editText);
                    editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            //判断窗口可见区域大小
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            //获取屏幕的高度
                            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                            //计算键盘高度
                            int softKeyHeight = screenHeight - r.bottom;

                            // The 0.01 terms force double division and keep the denominator above
                            // zero.
                            double k = (softKeyHeight + 0.01) / (screenHeight + 0.01);
                            if (k >= 0.47) {
                                llPr.setVisibility(View.GONE);
                            } else {
                                if (softKeyHeight < 100) {
                                    llPr.setVisibility(View.VISIBLE);
                                } else {
                                    llPr.setVisibility(View.VISIBLE);
                                }
                            }

                            LogUtils.e("键盘高度==" + softKeyHeight);
                            LogUtils.e("高度==" + k);

                        }
                    });
                }
            }, 500);
        } else if (TextUtils.equals(strWeiZi, "纸上")) {
            // Paper mode: the pages have no input box, so viewEditList stays empty and
            // startCheckActivity stores no answers.
            for (int i = 0; i < dcData.size(); i++) {

                String ch = dcData.get(i).getCh();

                View view;
                if (CustomUtils.isPad(this)) {
                    view = View.inflate(this, R.layout.tingxie_pager_item_pad, null);
                } else {
                    view = View.inflate(this, R.layout.tingxie_pager_item, null);
                }
                TextView tvEnch = (TextView) view.findViewById(R.id.tv_tx_item_ench);
                ImageView ivBfs = (ImageView) view.findViewById(R.id.iv_tx_item_bf);
                TextView tvBfTime = (TextView) view.findViewById(R.id.tv_tx_item_time);
                viewTimeList.add(tvBfTime);

                ivBfs.setBackground(getResources().getDrawable(R.drawable.imv_anims_shape));
                viewTextList.add(tvEnch);
                viewImageList.add(ivBfs);

                ivBfs.setOnClickListener(new VoiceClick());
                tvEnch.setText(ch);

                viewList.add(view);
            }

            mPagerTow.setVisibility(View.GONE);
            mPagerOne.setVisibility(View.VISIBLE);

            TingXiePagerAdapter adapter = new TingXiePagerAdapter(viewList);
            mPagerOne.setOffscreenPageLimit(dcData.size());

            mPagerOne.setAdapter(adapter);
        }

        // With an empty list, no timer starts and nothing plays. Otherwise the countdown for word
        // isBfItem starts and the word is requested at once: Chinese text by speech, English by
        // speech when the word has no fid, and otherwise by downloading its audio, whose result
        // reaches downLoadHandler.
        if (dcData.size() != 0) {
            pb.setMax(dcData.size());
            pb.setProgress(isBfItem + 1);
            tvPb.setText((isBfItem + 1) + "/" + dcData.size());
            startCountDown();
            if (TextUtils.equals(strEnCh, "中文")) {
                String ch = dcData.get(isBfItem).getCh();
                speechPlayer.play(true, ch);
            } else {
                en = dcData.get(isBfItem).getEn();
                fid = dcData.get(isBfItem).getFid();
                if (TextUtils.isEmpty(fid)) {
                    speechPlayer.play(true, en);
                } else {
                    //先将音频下载下来，然后播放音频
                    mPresenrer.dowlondWord(fid, downLoadHandler);
                }
            }
        }
    }

    /**
     * Plays downloaded mp3 files; its status 4 listener counts a finished play.
     */
    private MediaPlayerUtils mediaPlayer;


    /**
     * Speech synthesizer whose Complete callback counts a finished play in the same way as the mp3
     * player.
     */
    private SpeechSynthesizerPlayer speechPlayer;

    /**
     * Connects the settings dialog, both players' completion callbacks and both pagers' page
     * listeners to the shared playback state.
     */
    private void listTener() {

        // The dialog reports the new settings. Interval, play count and language take effect
        // immediately in either case.
        DialogTingXieSetView.setListener(new DialogTingXieSetListener() {
            @Override
            public void setTingXie(int time, int number, String enCh, boolean sun, String weiZi, boolean isWeiZi) {
                tbfTime = time;
                bfNumber = number;
                strEnCh = enCh;
                // A change of order or position restarts the session from the first word with
                // rebuilt pages, as the warning in showTiShi says.
                if (isWeiZi) {
                    strSun = sun;
                    strWeiZi = weiZi;
                    viewEditList.clear();
                    viewTimeList.clear();
                    viewTextList.clear();
                    viewImageList.clear();
                    isBfItem = 0;
                    mPagerOne.setAdapter(null);
                    mPagerTow.setAdapter(null);
                    initView();
                } else {
                    // Otherwise the countdown resumes. isStart is false at this point because the
                    // settings button cleared it, so startCountDown continues from indexTime and
                    // keeps the play count; isStart is set only afterwards.
                    startCountDown();
                    if (TextUtils.equals(strWeiZi, "手机")) {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                    } else {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                    }
                    isStart = true;
                }
            }

            @Override
            public void sunXuWeiZiListener() {
                showTiShi();
            }


            @Override
            public void changeOkListener() {
                // Same resume as above, for a dialog that closes without a restart.
                startCountDown();
                if (TextUtils.equals(strWeiZi, "手机")) {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                } else {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                }
                isStart = true;
            }
        });

        // Status 4 runs the same bookkeeping as the speech Complete callback; statuses 1 and 9 are
        // ignored.
        mediaPlayer.setStatusChangedListener(1, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils me, int status, @Nullable Object extra) {
            }
        }).setStatusChangedListener(4, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils me, int status, @Nullable Object extra) {
                // Counts the play, reopens the tick gate and moves ingTime to the current second,
                // so the next play starts at the following tick.
                number = number + 1;
                isStartCh = true;
                ingTime = indexTime;
                // Stops the animation on the icon that startAnime or VoiceClick stored last.
                AnimationDrawable anim = (AnimationDrawable) ivBf.getBackground();
                anim.stop();
            }
        }).setStatusChangedListener(9, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils me, int status, @Nullable Object extra) {
            }
        });

        speechPlayer.setVoiceInterface(new SpeechSynthesizerPlayer.VoiceCompleteInterface() {

            @Override
            public void spokenBegrn() {
                // The animation starts when speech actually begins, not when it is requested.
                startAnime();
            }

            @Override
            public void Complete(SpeechError error) {
                // Same bookkeeping as the mp3 listener. Example with tbfTime 10 and bfNumber 2:
                // the first play starts at tick 10, and if it ends during second 8, ingTime
                // becomes 8. The second play starts at tick 7, and after it ends number is 2, so
                // later ticks only count down.
                number = number + 1;
                isStartCh = true;
                ingTime = indexTime;
                AnimationDrawable anim = (AnimationDrawable) ivBf.getBackground();
                anim.stop();
            }

            @Override
            public void paused(View view) {
            }

            @Override
            public void progress(int i, int i1, int i2) {

            }
        });

        mPagerOne.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only records the index; playback waits until the scroll settles in
                // onPageScrollStateChanged.
                isBfItem = i;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // When a scroll settles, a new full round starts for isBfItem: the pause icon
                    // shows, the play count resets, and the word is requested immediately, as in
                    // initView.
                    case 0:
                        // 0：滑动停止
                        if (TextUtils.equals(strWeiZi, "手机")) {
                            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                        } else {
                            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                        }
                        isStart = true;

                        indexTime = 1;

                        pb.setProgress(isBfItem + 1);
                        tvPb.setText((isBfItem + 1) + "/" + dcData.size());
                        // fid is stored before the download request because downLoadHandler reads
                        // the field, not the request.
                        fid = dcData.get(isBfItem).getFid();

                        if (TextUtils.equals(strEnCh, "中文")) {
                            en = dcData.get(isBfItem).getCh();
                            startCountDown();
                            speechPlayer.play(true, en);
                        } else {
                            en = dcData.get(isBfItem).getEn();
                            if (TextUtils.isEmpty(fid)) {
                                startCountDown();
                                speechPlayer.play(true, en);
                            } else {
                                //先将音频下载下来，然后播放音频
                                startCountDown();
                                mPresenrer.dowlondWord(fid, downLoadHandler);
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        mPagerTow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moves focus to the new page's input box. Index i is valid because viewEditList
                // holds one box per page in phone mode, the only mode in which this pager has
                // pages.
                isBfItem = i;
                LogUtils.e("postion=111=" + i);
                EditText et = viewEditList.get(i);
                et.requestFocus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.e("isBfItem=333=" + isBfItem);
                switch (state) {
                    // Same settle handling as the paper pager: a full round for the selected word,
                    // with immediate playback.
                    case 0:
                        //0：滑动停止
                        if (TextUtils.equals(strWeiZi, "手机")) {
                            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                        } else {
                            ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                        }
                        isStart = true;
                        indexTime = 1;
                        pb.setProgress(isBfItem + 1);
                        tvPb.setText((isBfItem + 1) + "/" + dcData.size());

                        fid = dcData.get(isBfItem).getFid();

                        if (TextUtils.equals(strEnCh, "中文")) {
                            en = dcData.get(isBfItem).getCh();
                            startCountDown();
                            speechPlayer.play(true, en);
                        } else {
                            en = dcData.get(isBfItem).getEn();
                            if (TextUtils.isEmpty(fid)) {
                                startCountDown();
                                speechPlayer.play(true, en);
                            } else {
                                //先将音频下载下来，然后播放音频
                                startCountDown();
                                mPresenrer.dowlondWord(fid, downLoadHandler);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Starts the per-word timer. A full round (isStart true) resets the play count and lasts
     * tbfTime + 1 seconds; a resume keeps the count and lasts indexTime + 1 seconds. Callers that
     * resume call this before setting isStart to true. Any running timer is cancelled first, so
     * two timers never tick together.
     */
    private void startCountDown() {
        if (isStart) {
            number = 0;
        }
        isStartCh = true;
        // Seeds ingTime so that the first tick, which reads tbfTime whole seconds on a full round
        // or indexTime on a resume, starts the next play. The completion callbacks later move it
        // to the second in which a play finished.
        ingTime = isStart ? tbfTime + 1 : indexTime + 1;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The current page's counter receives the tick text; tvTime is a field so that the tick
        // handler can reach it.
        tvTime = viewTimeList.get(isBfItem);
        countDownTimer = CountDownTimerUtils.getCountDownTimer();

        if (isStart) {
            countDownTimer.setMillisInFuture((tbfTime + 1) * 1000);
        } else {
            countDownTimer.setMillisInFuture((indexTime + 1) * 1000);
        }


        countDownTimer

                .setCountDownInterval(1000)

                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick requests a play only when plays remain, no play is in progress,
                        // and it is the tick right after ingTime. Example with tbfTime 10 and
                        // bfNumber 3: a play at tick 10 that ends during second 9 leads to a play
                        // at 8; if that one ends during 6, the third play is at 5.
                        long l = millisUntilFinished / 1000;
                        LogUtils.e("====" + l);
                        tvTime.setText(String.valueOf(l));
                        indexTime = (int) l;
                        if (bfNumber > number && isStartCh && ingTime - 1 == indexTime) {
                            bfMp3();
                            isStartCh = false;
                        }
                    }
                })

                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // 结束处理
                        if (isNext) {
                            startCheckActivity();
                            mPagerOne.setCurrentItem(isBfItem + 1);
                            mPagerTow.setCurrentItem(isBfItem + 1);
                        }
                        LogUtils.e("==结束了==" + isBfItem);
                    }
                })
                .start();
    }

    /**
     * Saves session state into the beans and opens the check screen once the last word is current.
     * It runs at the end of every round, so answers are refreshed each time, but the intent is
     * only sent from the last index.
     */
    private void startCheckActivity() {
        for (int i = 0; i < viewEditList.size(); i++) {
            EditText etText = viewEditList.get(i);
            // The indexes line up because viewEditList was built in dcData order.
            DCbean dcbean = dcData.get(i);

            if (TextUtils.equals(strWeiZi, "手机")) {
                String etStr = etText.getText().toString().trim();
                if (TextUtils.isEmpty(etStr)) {
                    // A blank or whitespace-only answer is stored as "-1"; otherwise the trimmed
                    // text is stored.
                    dcbean.setEncheck("-1");
                } else {
                    dcbean.setEncheck(etStr);
                }
            }
            dcbean.setIsAre(strWeiZi);
        }

        // In paper mode the loop above has nothing to iterate, and this loop clears both fields on
        // every bean.
        if (!TextUtils.equals(strWeiZi, "手机")) {
            for (int i = 0; i < dcData.size(); i++) {
                DCbean dcbean = dcData.get(i);
                dcbean.setIsAre(null);
                dcbean.setEncheck(null);
            }
        }
        if (isBfItem == dcData.size() - 1) {
            // Forwards the words with their answers and mode, together with the list, position,
            // bid, title and VIP flag received in onCreate.
            Intent intent = new Intent(this, TingXieCheckActivity.class);
            intent.putExtra("content", (Serializable) dcData);
            intent.putExtra("weizi", strWeiZi);
            intent.putExtra("tag", "tingxie");
            intent.putExtra("postion", isCheakPostion);
            intent.putExtra("bid", bid);
            intent.putExtra("list", (Serializable) itemData);
            intent.putExtra("title", title);
            intent.putExtra("isVip",isVip);
            startActivity(intent);
        }
    }

    private void bfMp3() {
        // Stores the word's fid and text in the fields, which the download handler and its
        // fallback read.
        fid = dcData.get(isBfItem).getFid();
        en = dcData.get(isBfItem).getEn();
        // Chinese mode always uses speech. English mode uses the downloaded recording when the
        // word has a fid, and speech otherwise.
        if (TextUtils.equals(strEnCh, "中文")) {
            String ch = dcData.get(isBfItem).getCh();
            speechPlayer.play(true, ch);
        } else {
            if (TextUtils.isEmpty(fid)) {
                speechPlayer.play(true, en);
            } else {
                mPresenrer.dowlondWord(fid, downLoadHandler);
            }
        }
    }

    private void startCountDowns() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvTime = viewTimeList.get(isBfItem);
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer
                .setMillisInFuture(indexTime)

                .setCountDownInterval(1000)

                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvTime.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                        indexTime = (int) (millisUntilFinished / 1000);


                        if (bfNumber == 1) {
                            if (indexTime == tbfTime) {
                                bfMp3();
                            }
                        } else if (bfNumber == 2) {
                            if (indexTime == tbfTime) {
                                bfMp3();
                            }
                            if (tbfTime - 2 == indexTime) {
                                bfMp3();
                            }
                        } else if (bfNumber == 3) {
                            if (indexTime == tbfTime) {
                                bfMp3();
                            }
                            if (tbfTime - 2 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 4 == indexTime) {
                                bfMp3();
                            }
                        } else if (bfNumber == 4) {
                            if (indexTime == tbfTime) {
                                bfMp3();
                            }
                            if (tbfTime - 2 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 4 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 6 == indexTime) {
                                bfMp3();
                            }
                        } else if (bfNumber == 5) {
                            if (indexTime == tbfTime) {
                                bfMp3();
                            }
                            if (tbfTime - 2 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 4 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 6 == indexTime) {
                                bfMp3();
                            }
                            if (tbfTime - 8 == indexTime) {
                                bfMp3();
                            }
                        }
                    }
                })

                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // 结束处理
                        startCheckActivity();
                        LogUtils.e("==结束了==");
                        mPagerOne.setCurrentItem(isBfItem + 1);
                        mPagerTow.setCurrentItem(isBfItem + 1);
                    }
                })
                .start();
    }

    /**
     * Takes the current page's play icon and starts its frame animation; the cast relies on the
     * background that initView set. The icon is kept in ivBf so that the completion callbacks stop
     * the same animation.
     */
    private void startAnime() {
        ivBf = viewImageList.get(isBfItem);
        AnimationDrawable anim = (AnimationDrawable) ivBf.getBackground();
        anim.start();
    }

    /**
     * Tapping a page's play icon replays the current word outside the schedule. The completion
     * callbacks still count this play, so a manual replay uses up one of the round's bfNumber
     * plays.
     */
    class VoiceClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ivBf = (ImageView) v;
            bfMp3();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Next: on the last word, it turns off auto-advance and goes straight to the check
            // screen. Otherwise it moves both pagers forward, and the idle listener starts the new
            // round.
            case R.id.iv_tx_next:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (isBfItem == dcData.size() - 1) {
                    isNext = false;
                    startCheckActivity();
                    return;
                }
                if (TextUtils.equals(strWeiZi, "手机")) {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                } else {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                }
                isBfItem++;
                mPagerOne.setCurrentItem(isBfItem);
                mPagerTow.setCurrentItem(isBfItem);
                break;
            // Pause and resume toggle. Pausing cancels the timer but not playback already in
            // progress. Resuming calls startCountDown while isStart is still false, so the round
            // continues from the paused second. Example: pausing at indexTime 6 gives a 7-second
            // timer whose first tick reads 6; with ingTime at 7, that tick plays again if plays
            // remain.
            case R.id.iv_tx_stop:
                if (isStart) {
                    countDownTimer.cancel();
                    if (TextUtils.equals(strWeiZi, "手机")) {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_bf_selelt));
                    } else {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_bf_selelt2));
                    }
                    isStart = false;
                } else {
                    startCountDown();
                    if (TextUtils.equals(strWeiZi, "手机")) {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                    } else {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                    }
                    isStart = true;
                }
                break;
            case R.id.iv_tx_out:
                // Previous does nothing on the first word; otherwise it steps back one page, and
                // the idle listener restarts that word.
                if (isBfItem == 0) {
                    return;
                }
                countDownTimer.cancel();
                if (TextUtils.equals(strWeiZi, "手机")) {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                } else {
                    ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                }
                isBfItem--;
                mPagerOne.setCurrentItem(isBfItem);
                mPagerTow.setCurrentItem(isBfItem);
                break;
            case R.id.iv_base_ml:
                // Settings pauses a running round and stops speech before opening the dialog with
                // the current values. The dialog's listener later resumes or restarts the session.
                if (isStart) {
                    speechPlayer.stopSpeaking();
                    speechPlayer.resumeSpeaking();
                    countDownTimer.cancel();
                    if (TextUtils.equals(strWeiZi, "手机")) {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt));
                    } else {
                        ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_zt_selelt2));
                    }
                    isStart = false;
                }
                DialogTingXieSetView.showDialog(this, tbfTime, bfNumber, strEnCh, strSun, strWeiZi);
                DialogTingXieSetView.checkState(false);
                break;

            case R.id.iv_base_fh:
                // The back icon stops the timer and closes the screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
                break;
        }
    }

    /**
     * Handles download results on the main thread, where the field is created. Code 4 builds the
     * local mp3 path and plays it; code 5 falls back to speech.
     */
    @SuppressLint("HandlerLeak")
    private Handler downLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 线程没有中断
            if (!Thread.currentThread().isInterrupted()) {
                String path;
                switch (msg.what) {
                    case 4:
                        // The path is built from the fid field when the message is handled, not
                        // from the request. initView and the page listeners set that field for the
                        // current word, as does bfMp3.
                        path = FileUtils.checkFilePath("/resources/" + fid + ".mp3", SdCardInfo.getInstance().getSdCardsList());
                        dowlondWordSuccess(path);
                        break;
                    case 5:
                        onWordFailed();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The list and word-load callbacks of the view interface do nothing here; this screen gets its
     * words from the intent or the reload event.
     */
    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> dataSequeceng) {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onDanCiSuccess(List<DCbean> dcdata) {

    }

    @Override
    public void onDanCiFailed() {

    }

    /**
     * Starts the icon animation and plays the file at the path built by downLoadHandler;
     * completion is reported through the status 4 listener.
     */
    @Override
    public void dowlondWordSuccess(String str) {
        startAnime();
        mediaPlayer.Play(str);

    }

    @Override
    public void onWordFailed() {
        // Falls back to synthesized speech of the en field, which holds the text stored last by
        // initView, a page listener or bfMp3.
        speechPlayer.play(true, en);
    }


    /**
     * Taken from the "bid" extra and forwarded unchanged to the check screen.
     */
    String bid;


    /**
     * Leaving the screen cancels the timer and stops speech. A running round is marked paused and
     * shows the play icon, so the stop button resumes it from indexTime.
     */
    @Override
    protected void onPause() {
        super.onPause();
        countDownTimer.cancel();
        if (isStart) {
            if (TextUtils.equals(strWeiZi, "手机")) {
                ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_bf_selelt));
            } else {
                ivStop.setImageDrawable(getResources().getDrawable(R.drawable.txdc_bf_selelt2));
            }
            isStart = false;
        }
        speechPlayer.stopSpeaking();
        speechPlayer.resumeSpeaking();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Warns that changing the dictation order or position restarts the session.
     * setCancelable(false) blocks back presses and outside taps, so the user must pick a button:
     * continue calls checkState(true) on the settings dialog, and cancel calls checkSunWeiZi
     * before closing.
     */
    private void showTiShi() {
        AlertDialog dlg = new AlertDialog.Builder(TingXieActivity.this).create();
        dlg.setTitle("设置提示");
        dlg.setMessage("改变听写顺序或听写位置会重新开始学习");
        dlg.setButton("继续设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogTingXieSetView.checkState(true);
            }
        });
        dlg.setButton2("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogTingXieSetView.checkSunWeiZi();
                dlg.dismiss();
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * 显示键盘，并且获取焦点
     *
     * @param ed 焦点所在的EditText
     */
    public void showSoftInputFromWindow(EditText ed) {
        //设置可获得焦点
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        //请求获得焦点
        ed.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) ed.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // In phone mode, initView calls this half a second after the pager gets its adapter, for
        // the first word's input box.
        inputManager.showSoftInput(ed, 0);
    }

    /**
     * Back, home and menu stop the timer and finish on key down; the method returns false for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                countDownTimer.cancel();
                finish();
                break;
        }
        return false;
    }

    /**
     * Home and menu also finish on key up; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                countDownTimer.cancel();
                finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                countDownTimer.cancel();
                finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Detaches the presenter, stops the timer and speech, and clears the static instance only if
     * it still refers to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenrer.dettachView();
        countDownTimer.cancel();
        speechPlayer.stopSpeaking();
        speechPlayer.resumeSpeaking();
        if (instance == this) {
            instance = null;
        }
    }
}
