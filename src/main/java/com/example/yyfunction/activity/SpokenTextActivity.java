/*
 * Plays a lesson's audio, highlights the sentence being heard, and keeps that sentence in view
 * inside a scroll view. onCreate reads the book and lesson ids from the intent, replacing the
 * lesson id with a saved one when the saved book matches. It then asks the presenter for the table
 * of contents and the lesson text, which come back through onDataSuccess and onContentSuccess. A
 * one-second countdown started by startCountDown compares the player's current second with each
 * sentence's time to move the highlight, and near the end of the audio either replays it or, in
 * auto-advance mode, moves to the next lesson through videoEnd. Buttons, sentence taps, bus events
 * and activity results stop this countdown and, where playback goes on, start a new one around a
 * seek. Paid lessons (is_free "0") open a pay menu when Constant.IsVip is false.
 */
package com.example.yyfunction.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfunction.Interface.StartActivityListener;
import com.example.yyfunction.R;
import com.example.yyfunction.base.MvpBaseActivity;
import com.example.yyfunction.bean.ChooseBookBean;
import com.example.yyfunction.bean.DirectorItemBean;
import com.example.yyfunction.bean.Event;
import com.example.yyfunction.bean.Grade;
import com.example.yyfunction.bean.StickyHeadEntity;
import com.example.yyfunction.bean.TextContentBean;
import com.example.yyfunction.mvpview.BaseKeWenView;
import com.example.yyfunction.presenter.BaseKeWenPresenrer;
import com.example.yyfunction.selfview.CustomDialog;
import com.example.yyfunction.selfview.PraiseTextView;
import com.example.yyfunction.selfview.TextDialogView;
import com.example.yyfunction.utilbeifen.MediaPlayerUtils;
import com.example.yyfunction.utils.Constant;
import com.example.yyfunction.utils.CountDownTimerUtils;
import com.example.yyfunction.utils.NetWorkUtil;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.tools.SdCardInfo;
import com.pridero.library2019.utils.CustomUtils;
import com.pridero.library2019.utils.FileUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements BaseKeWenView so the presenter can deliver table-of-contents and content results
 * here, and acts as the click listener for the ten views wired up in initView.
 */
public class SpokenTextActivity extends MvpBaseActivity<BaseKeWenView, BaseKeWenPresenrer> implements BaseKeWenView, View.OnClickListener {

    private TextView tv;

    /**
     * Product key handed to the pay menu; showVip sets it from Constant.XX_FROM_GDKC before
     * building the menu.
     */
    private String fu;
    private RelativeLayout rlAll;


    private MediaPlayerUtils mediaPlayer;


    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Resolved path of the current audio file; onContentSuccess keeps the previous value when the
     * lookup returns empty, and the countdown replays this path when the audio ends outside
     * auto-advance mode.
     */
    private String mp3 = null;
    /**
     * Latch used by the countdown scan: set false after a sentence matching the current second is
     * highlighted, and set back to true by any sentence in the scan whose time does not match.
     */
    private boolean istextColor = true;


    /**
     * The single active countdown; startCountDown cancels any previous one before replacing it,
     * and every pause path cancels it so ticks stop moving the highlight.
     */
    private CountDownTimerUtils countDownTimer;
    /**
     * Whether the play button shows the playing state; the play button's click handler toggles on
     * this flag.
     */
    private boolean isBf = false;
    /**
     * Auto-advance mode: when true, the end of the audio triggers videoEnd to load the next lesson
     * instead of replaying the same file.
     */
    private boolean isXh = false;
    private PraiseTextView mPraiseTextView;
    private TextView tvText;
    private String titleName;
    private TextView tvTitle;

    private Context mContext;
    private BaseKeWenPresenrer mPresener;
    private String bid;
    /**
     * Lesson text as groups of sentences; the outer index is what indexIng and the left/right
     * buttons step through. Each TextContentBean carries a time in seconds and character offsets
     * into the displayed text.
     */
    private List<ArrayList<TextContentBean>> data;
    private String nid;
    /**
     * True while the Chinese text is hidden; the countdown uses it to choose endIndex or allIndex
     * for the line lookup and a 200 or 260 pixel offset for the visibility test.
     */
    private boolean isEnChange = true;

    /**
     * Points at the most recently created instance; startDirActvity finishes it, and onDestroy
     * clears it only if it still refers to the activity being destroyed.
     */
    public static SpokenTextActivity instance;
    private ImageView tvXh;
    private ImageView tvBf;
    /**
     * Outer index in data of the group last highlighted by the countdown; onContentSuccess resets
     * it to 0 for new content.
     */
    private int indexIng = 0;
    private ImageView ivChEn;
    private String njStr;
    private String type = "1";
    private String cover;
    private String enName;
    private int bookPostion;
    private ScrollView sl;
    /**
     * Pixel height of the default display, filled by getScreenSize in onCreate and used by the
     * handler to place the highlighted line a seventh of the screen below the top.
     */
    private int screenHeight;
    private boolean isClickName;


    /**
     * Handles message 1, whose "start" string holds a character offset. It highlights from that
     * offset and scrolls so the offset's line sits screenHeight/7 below the top. Example: line top
     * 900 and screen 1400 give 900 - 200 = 700; a line top of 100 gives -100, so it scrolls to 0
     * instead.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                String start = msg.getData().getString("start");
                // An empty offset is ignored here; a non-numeric one would make parseInt throw.
                if (TextUtils.isEmpty(start)) return;
                int aInt = Integer.parseInt(start);

                mPraiseTextView.changeBg(aInt);

                Layout layout = mPraiseTextView.getLayout();
                // getLayout is null until the text view has been laid out, so there is nothing yet
                // to measure.
                if (layout == null) return;
                Rect rect = new Rect();
                int line = layout.getLineForOffset(aInt);
                layout.getLineBounds(line, rect);
                int i = rect.top - screenHeight / 7;
                if (i < 0) {
                    sl.smoothScrollTo(0, 0);

                } else {
                    sl.smoothScrollTo(0, i);

                }
            }
            super.handleMessage(msg);
        }


    };
    private List<String> nowSdPath;
    /**
     * Flat table of contents from onDataSuccess. Section headers (itemType 2) sit between lessons,
     * and isCheakPostion indexes into this list.
     */
    private List<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData = new ArrayList<>();
    private List<DirectorItemBean.NavdataBean> navdata;
    /**
     * Index of the current lesson in itemData. videoEnd sets it to -1 after the last entry, so the
     * next advance starts again at 0.
     */
    private int isCheakPostion = 0;
    private LinearLayout llTz;
    private TextView tvTzTitle;
    private TextView tvTzTime;
    /**
     * Cleared by onPause and the contents button; onContentSuccess sets it back to true before
     * starting playback.
     */
    private boolean isStart = true;
    private TextView tvZtTz;
    private int heithText = 1;

    private int isvideo = 0;
    private ArrayList<Grade> gradelists;
    /**
     * Drawable ids for the play button in its playing and paused states, chosen in onCreate
     * according to whether the pad layout is in use.
     */
    private int tvBfRes;
    private int tvBfPositive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the phone or the pad layout before any findViewById in initView runs.
        CustomUtils.setPadMode(this, R.layout.activity_spoken_text, R.layout.activity_spoken_text_pad);
        if (CustomUtils.isPad(this)) {
            tvBfRes = R.drawable.kwdd_bf_selset2_pad;
            tvBfPositive = R.drawable.kwdd_bf_selset_pad;
        } else {
            tvBfRes = R.drawable.kwdd_bf_selset2;
            tvBfPositive = R.drawable.kwdd_bf_selset;
        }
        mContext = this;
        // Published before initView so that startDirActvity, which runs later, can finish this
        // activity.
        instance = this;
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.aacf46));
        // Must run before the handler is used, because the handler divides screenHeight to place
        // the highlighted line.
        getScreenSize();
        mPresener = new BaseKeWenPresenrer(mContext);
        // The view is attached before initView and the loads below, so presenter callbacks have a
        // target. initView must run first because it reads bid and nid from the intent.
        mPresener.attachView(this);
        initView();
        checkVip();


        // The table of contents and the content are requested in parallel. onDataSuccess only
        // requests content itself when nid is empty, so this call covers the case where a lesson
        // id is already known.
        mPresener.getMuLuData(bid, false);
        mPresener.getContentData(bid, nid);
    }


    /**
     * Reads the full display height in pixels through the window manager's default display
     * metrics.
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void initView() {
        bid = getIntent().getStringExtra("bid");
        nid = getIntent().getStringExtra("nid");
        int bcc = getIntent().getIntExtra("cPotion", 0);
        titleName = getIntent().getStringExtra("title");
        isCheakPostion = getIntent().getIntExtra("cPotion", 0);
        gradelists = (ArrayList<Grade>) getIntent().getSerializableExtra("gradeList");

        LogUtils.e("==postion=" + isCheakPostion + "===nid===" + nid + "===bid===" + bid);
        isvideo = getIntent().getIntExtra("isvideo", 0);
        String nidSp = SharePreferenceUtils.getString(this, "NID", "");
        String bidSp = SharePreferenceUtils.getString(this, "BID", "");
        // Resume rule: if the book saved under "BID" is this book and "NID" is not empty, the
        // saved lesson wins. Example: intent nid "a", saved BID equal to bid and saved NID "b"
        // give nid "b"; a different saved book leaves "a".
        if (TextUtils.equals(bidSp, bid)) {
            if (!TextUtils.isEmpty(nidSp)) {
                nid = nidSp;
            }
        }
        data = new ArrayList<ArrayList<TextContentBean>>();


        ImageView ivBg = findViewById(R.id.iv_text_bg);
        Glide.with(this).load(R.drawable.kwdd_bj).into(ivBg);

        rlAll = findViewById(R.id.rl_text_all);
        mPraiseTextView = findViewById(R.id.pt);
        // Lets the text view scroll its own content in addition to the surrounding scroll view.
        mPraiseTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle = findViewById(R.id.tv_text_title);
        tvTitle.setText(titleName);

        tvXh = findViewById(R.id.iv_text_xh);
        tvXh.setOnClickListener(this);
        sl = findViewById(R.id.sl_text);
        tvBf = findViewById(R.id.iv_text_bf);
        ivChEn = findViewById(R.id.iv_text_chen);
        ImageView ivLb = findViewById(R.id.iv_text_lb);
        ImageView ivFh = findViewById(R.id.iv_text_fh);
        ImageView ivLeftBf = findViewById(R.id.iv_left_bf);
        ImageView ivRightBf = findViewById(R.id.iv_right_bf);
        ImageView ivJump = findViewById(R.id.iv_text_jump);
        ImageView ivMl = findViewById(R.id.iv_text_ml);
        llTz = findViewById(R.id.ll_tz);
        tvTzTime = findViewById(R.id.tv_text_time);
        tvTzTitle = findViewById(R.id.tv_tz_title);
        tvZtTz = findViewById(R.id.tv_zttz);
        tvZtTz.setOnClickListener(this);

        ivJump.setOnClickListener(this);
        ivLb.setOnClickListener(this);
        tvBf.setOnClickListener(this);
        ivLeftBf.setOnClickListener(this);
        ivRightBf.setOnClickListener(this);
        ivChEn.setOnClickListener(this);
        ivMl.setOnClickListener(this);
        ivFh.setOnClickListener(this);

        //点击事件，进行文本跳转
        mPraiseTextView.setonPraiseListener(new PraiseTextView.onPraiseClickListener() {
            @Override
            public void onClick(int postion, ArrayList<TextContentBean> data) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                int time = data.get(postion).getTime();
                int startIndex = data.get(postion).getStartIndex();

                mPraiseTextView.changeBg(startIndex);
                // When paused, the player is resumed before seeking; when already playing, it only
                // seeks.
                boolean isPlaying = mediaPlayer.getIsPlaying();
                int playSize = mediaPlayer.getPlaySize();
                int i = playSize - time * 1000;
                LogUtils.e("点击了" + i);

                if (isPlaying) {
                    startCountDown(i + 2000);
                    mediaPlayer.playSeekTo(time * 1000);
                } else {
                    //开始倒计时

                    startCountDown(i + 2000);
                    mediaPlayer.Resume();
                    mediaPlayer.playSeekTo(time * 1000);
                }
                isBf = true;
                tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));
            }

            @Override
            public void onOtherClick() {

            }
        });


        //初始化播放器
        mediaPlayer = new MediaPlayerUtils();
        // Listener registered for status 1: it dismisses the progress dialog and, if content has
        // arrived, starts from the first sentence. The countdown is set to the full file length,
        // and the player seeks to the first sentence's time (e.g. time 3 gives 3000 ms).
        mediaPlayer.setStatusChangedListener(1, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils sender, int status, @Nullable Object extra) {
                LogUtils.e("准备完毕" + mediaPlayer.getPlaySize());
                CustomDialog.dismissProgress();
                //从头开始播
                if (data.size() == 0) return;

                sl.smoothScrollTo(0, 0);
                //准备就绪直接播放，进入本界面的时候默认播放第一句
                isBf = true;
                tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));
                int playSize = mediaPlayer.getPlaySize();//mp3
                //开始倒计时
                startCountDown(playSize);
                int time = data.get(0).get(0).getTime();
                mediaPlayer.playSeekTo(time * 1000);


            }
        }).setStatusChangedListener(4, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils sender, int status, @Nullable Object extra) {
                LogUtils.e("播放完毕" + mediaPlayer.getPlayCurrentSize());

            }
        }).setStatusChangedListener(9, new MediaPlayerUtils.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(MediaPlayerUtils sender, int status, @Nullable Object extra) {
                LogUtils.e("播放错误");
            }
        });


        //进入目录
        TextDialogView.setListener(new StartActivityListener() {
            @Override
            public void startDirActvity() {
                if (SpokenTextActivity.instance != null) {
                    SpokenTextActivity.instance.finish();
                }
                Intent intent = new Intent(SpokenTextActivity.this, SpokenLanguageActivity.class);

                intent.putExtra("bid", bid);
                intent.putExtra("njStr", njStr);
                intent.putExtra("type", "3");
                intent.putExtra("cover", cover);
                intent.putExtra("nid", nid);
                intent.putExtra("enName", enName);
                intent.putExtra("postionb", bookPostion + "");
                intent.putExtra("uPotion", isCheakPostion);
                startActivity(intent);
            }

            @Override
            public void setOnItemClickListener(DirectorItemBean.NavdataBean.ChildBean data, int postion) {
            }
        });
    }

    /**
     * Called from the countdown near the end of the audio. It resets the play button and, only in
     * auto-advance mode, moves isCheakPostion to the next lesson. VIP users get that lesson's
     * content loaded; for others the pay menu is shown when the lesson is paid, and nothing is
     * loaded here.
     */
    private void videoEnd() {
        isBf = false;
        tvBf.setImageDrawable(getResources().getDrawable(tvBfPositive));
        if (isXh) {
            LogUtils.e("循环播放");
            // Stops when the list is empty or the position is already on the last entry. Example:
            // 10 entries and position 9 give 9 <= 9, so it returns.
            if (itemData.size() == 0 || itemData.size() - 1 <= isCheakPostion)
                return;
            //获取下一课
            isCheakPostion = isCheakPostion + 1;
            DirectorItemBean.NavdataBean.ChildBean item = null;
            item = itemData.get(isCheakPostion).getData();


            // A header entry is passed over by one more step, so the lesson after it is used.
            if (item.getItemType() == 2) {
                //跳过小标题
                isCheakPostion = isCheakPostion + 1;
                item = itemData.get(isCheakPostion).getData();
            }


            String nid = item.getNid();
            String name = item.getName();
            String is_free = item.getIs_free();
            // The field is updated before the load so that later navigation and onContentFailed
            // retries use the new lesson.
            this.nid = nid;
            if (Constant.IsVip) {
                //播放
                tvTitle.setText(name);
                // Old sentences are cleared before the request so the countdown scan has nothing
                // stale to match while the new content loads.
                data.clear();
                sl.smoothScrollTo(0, 0);
                mPresener.getContentData(bid, this.nid);
            } else {
                if (TextUtils.equals(is_free, "0")) {
                    showVip();
                }
            }
            // Having reached the last entry, the position wraps to -1, so the next advance lands
            // on index 0.
            if (itemData.size() - 1 <= isCheakPostion) {
                isCheakPostion = -1;
            }

        }


    }

    /**
     * Starts a countdown of millisInFuture ms that ticks every second. Each tick reads the
     * player's position and does two things: it handles the end of the audio, and it scans the
     * sentences to move the highlight and scroll.
     */
    private void startCountDown(int millisInFuture) {
        heithText = 1;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LogUtils.e("倒计时==" + millisInFuture);
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer.setMillisInFuture(millisInFuture)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {


                        int cPots = mediaPlayer.getPlayCurrentSize();
                        int playSize = mediaPlayer.getPlaySize();
                        // End test with integer seconds. Example: position 56500 of 60000 gives
                        // 3500 / 1000 = 3, which is within 5. Both sizes must be positive, so an
                        // unprepared player does not count as finished.
                        if ((playSize - cPots) / 1000 <= 5) {
                            if (cPots > 0 && playSize > 0) {


                                if (isXh) {

                                    int i11 = (int) (millisUntilFinished / 1000);
                                    LogUtils.e("下一课啦要！！！=222=" + i11);
                                    // With six or fewer seconds left on the countdown, it shows
                                    // the next-lesson notice. The displayed number is one less
                                    // than the whole seconds left (6 shows "5"), and the title
                                    // comes from the itemData entry after the current one, when
                                    // there is one.
                                    if (millisUntilFinished / 1000 <= 6) {

                                        tvTzTime.setText(i11 - 1 + "");
                                        llTz.setVisibility(View.VISIBLE);
                                        if (itemData.size() - 1 > isCheakPostion) {
                                            StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean> stickyHeadEntity = itemData.get(isCheakPostion + 1);
                                            DirectorItemBean.NavdataBean.ChildBean data = stickyHeadEntity.getData();
                                            String titlename = data.getTitlename();
                                            tvTzTitle.setText(titlename);


                                        }
                                    }


                                    // At one second left it hides the notice, stops this countdown
                                    // and lets videoEnd pick the next lesson.
                                    if (millisUntilFinished / 1000 <= 1) {

                                        llTz.setVisibility(View.GONE);
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        if (!isXh) {
                                            mediaPlayer.Play(mp3);
                                            int playSize1 = mediaPlayer.getPlaySize();
                                            startCountDown(playSize1);
                                        } else {
                                            videoEnd();
                                        }
                                    }
                                } else {

                                    // Outside auto-advance mode, the end of the audio hides the
                                    // notice, stops the countdown and plays the same file again
                                    // from mp3.
                                    if (millisUntilFinished / 1000 <= 1) {

                                        llTz.setVisibility(View.GONE);
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        if (!isXh) {
                                            mediaPlayer.Play(mp3);
                                        }

                                    }
                                }


                            }


                        }

                        // Highlight scan: a sentence matches when its time equals the player's
                        // whole second, e.g. position 12800 gives 12. A match sets indexIng to its
                        // outer group and highlights from its start offset.
                        Layout layout = null;
                        int line = 0;
                        Rect rect = new Rect();

                        for (int i = 0; i < data.size(); i++) {
                            for (int i1 = 0; i1 < data.get(i).size(); i1++) {
                                String content = data.get(i).get(i1).getEn();
                                int endIndex = data.get(i).get(i1).getEndIndex();

                                if (data.get(i).get(i1).getTime() == cPots / 1000) {
                                    if (istextColor) {
                                        int startIndex = data.get(i).get(i1).getStartIndex();
                                        int allIndex = data.get(i).get(i1).getAllIndex();

                                        indexIng = i;
                                        mPraiseTextView.changeBg(startIndex);
                                        layout = mPraiseTextView.getLayout();
                                        // Before layout there is nothing to measure, so the rest
                                        // of this tick is skipped.
                                        if (layout == null) return;
                                        rect = new Rect();
                                        // With Chinese hidden, the line is found from endIndex;
                                        // with Chinese shown, it is found from allIndex, which the
                                        // bean gives as an offset in the combined text.
                                        if (isEnChange) {
                                            LogUtils.e("endIndex==" + startIndex);
                                            line = layout.getLineForOffset(endIndex);
                                        } else {
                                            LogUtils.e("allIndex==" + allIndex);
                                            line = layout.getLineForOffset(allIndex);
                                        }
                                        layout.getLineBounds(line, rect);


                                        int i2 = rect.top;
                                        int kHeight = sl.getHeight();
                                        int dTop = sl.getScrollY();


                                        // The scroll window and the line top are converted with
                                        // the same px2dip call, so the test compares them in one
                                        // unit. It scrolls, in pixels, to the line top only when
                                        // the line falls above the visible top or below top plus
                                        // height.
                                        int kHeightd = UIUtils.px2dip(mContext, kHeight);
                                        int dTopd = UIUtils.px2dip(mContext, dTop);
                                        int tTop;
                                        if (isEnChange) {
                                            tTop = UIUtils.px2dip(mContext, i2 + 200);

                                        } else {
                                            tTop = UIUtils.px2dip(mContext, i2 + 260);

                                        }
                                        LogUtils.e("tTop==" + tTop);
                                        LogUtils.e("kHeight==" + kHeightd);
                                        LogUtils.e("dTop==" + dTopd);


                                        if (tTop < dTopd || tTop > dTopd + kHeightd) {
                                            sl.scrollTo(0, i2);
                                        }
                                        // Keeps a second matching sentence in the same scan from
                                        // being highlighted and scrolled again straight away.
                                        istextColor = false;


                                    }
                                } else {
                                    istextColor = true;
                                }
                            }
                        }


                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        LogUtils.e("倒计时结束==");


                    }
                })
                .start();


    }

    /**
     * Request codes 14, 15 and 16 reset "isweek" to "0", ask the presenter to check VIP status
     * again and close the pay menu. Code 17 does the same only when the returned extra "HuifuST"
     * is 1, and code 18 only closes the menu, and only for result code 41.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            SharePreferenceUtils.setString(SpokenTextActivity.this, "isweek", "0");

            checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(SpokenTextActivity.this, "isweek", "0");
            checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(SpokenTextActivity.this, "isweek", "0");
            checkVip();
            setPayBoxMenuDismiss();

        } else if (requestCode == 17) {
            // getIntExtra on a null Intent throws, and the empty catch leaves the state unchanged
            // in that case.
            try {
                int zfbback = data.getIntExtra("HuifuST", -1);
                if (zfbback == 1) {
                    SharePreferenceUtils.setString(SpokenTextActivity.this, "isweek", "0");
                    checkVip();
                    setPayBoxMenuDismiss();

                }

            } catch (Exception e) {
            }
        } else if (requestCode == 18) {
            if (resultCode == 41)
                setPayBoxMenuDismiss();
        }
    }

    /**
     * Clearing the reference matters because onKeyDown treats a non-null payBoxMenu as an open
     * menu and consumes back presses.
     */
    private void setPayBoxMenuDismiss() {
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }


    /**
     * Handles three bus event codes: picking a lesson from the contents list, switching to another
     * book, and opening a book chooser in another module.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case 5662294:
                sl.smoothScrollTo(0, 0);
                heithText = 0;
                DirectorItemBean.NavdataBean.ChildBean navDatabean = (DirectorItemBean.NavdataBean.ChildBean) event.getData();
                int potion = event.getPotion();
                // Header entries are not lessons, so picking one changes nothing beyond the scroll
                // and heithText updates above.
                if (navDatabean.getItemType() == 2) return;
                String is_free = navDatabean.getIs_free();//0 收费 1 免费
                if (Constant.IsVip) {
                    //播放
                    nid = navDatabean.getNid();
                    String name = navDatabean.getName();
                    tvTitle.setText(name);

                    mPresener.getContentData(bid, nid);
                    SharePreferenceUtils.setString(SpokenTextActivity.this, "NID", nid);
                    SharePreferenceUtils.setString(SpokenTextActivity.this, "BID", bid);

                    String pid = navDatabean.getPid();
                    SharePreferenceUtils.setString(mContext, "bid0", bid);
                    SharePreferenceUtils.setString(mContext, "nid0", nid);
                    SharePreferenceUtils.setString(mContext, "pid0", pid);
                    SharePreferenceUtils.setString(mContext, "unitTitle0", name);


                    isCheakPostion = potion;


                } else {
                    // Without VIP, a paid lesson opens the pay menu and resets the position to 0;
                    // a free lesson is not loaded by this branch.
                    if (TextUtils.equals(is_free, "0")) {
                        showVip();
                        isCheakPostion = 0;
                    }
                }


                break;
            case 1118481:
                ChooseBookBean refchoose = (ChooseBookBean) event.getData();
                bid = refchoose.getBid();
                njStr = refchoose.getTitleName();
                type = refchoose.getType();
                cover = refchoose.getCover();
                enName = refchoose.geteName();
                bookPostion = refchoose.getPositionb();
                // A book switch clears nid and the position, so onDataSuccess picks that book's
                // first lesson and requests its content.
                isCheakPostion = 0;
                this.nid = "";
                mPresener.getMuLuData(bid, true);
                break;
            case 6710870:

                ComponentName componentName = null;
                // Opens the chooser by class name in the same package; Constant.XX_ZX equal to "0"
                // selects ChooseBookActivity, otherwise ZXChooseBookActivity is used.
                if (TextUtils.equals("0", Constant.XX_ZX)) {
                    componentName = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ChooseBookActivity");
                } else {
                    componentName = new ComponentName(getApplication().getPackageName(), "com.example.xxviedo.activity.ZXChooseBookActivity");
                }
                Intent intent = new Intent();
                intent.putExtra("xueke", 0);
                intent.putExtra("gradeList", gradelists);
                intent.setComponent(componentName);
                startActivity(intent);
                break;
        }
    }


    /**
     * Leaving the screen hides the next-lesson notice, pauses the audio and stops the countdown,
     * so no tick runs while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        llTz.setVisibility(View.GONE);


        if (mediaPlayer != null) {
            isBf = false;
            isStart = false;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfPositive));
            mediaPlayer.Pause();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stops playback and the countdown before showing the dialog of type 1, so the highlight
        // does not move underneath it.
        if (id == R.id.iv_text_jump) {
            if (mediaPlayer.getIsPlaying()) {
                mediaPlayer.Pause();
            }
            isBf = false;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfPositive));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            TextDialogView.showDialog(this, 1);
        } else if (id == R.id.tv_zttz) {
            //关闭停止悬浮框
            llTz.setVisibility(View.GONE);
            tvXh.setImageDrawable(getResources().getDrawable(R.drawable.kwdd_dkxh_selset));
            isXh = false;
        } else if (id == R.id.iv_text_ml) {
            // The contents screen is opened only once the table of contents has loaded. It gets
            // the whole list and the current position, and slides in with the pad or phone
            // animation.
            if (itemData.size() == 0) return;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isStart = false;
            mediaPlayer.Pause();
            isBf = false;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfPositive));
            Intent intent = new Intent(this, TopMuLuActivity.class);
            intent.putExtra("enName", enName);
            intent.putExtra("list", (Serializable) itemData);
            intent.putExtra("isViep", Constant.IsVip);
            intent.putExtra("isdc", 0);
            intent.putExtra("nj", njStr);
            intent.putExtra("url", cover);
            intent.putExtra("postion", isCheakPostion);
            startActivity(intent);
            if (CustomUtils.isPad(this)) {
                overridePendingTransition(R.anim.actionsheet_dialog_in_pad, 0);
            } else {
                overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
            }

        } else if (id == R.id.iv_text_bf) {
            // Pause branch: it stops the countdown before pausing, so the highlight stays on the
            // current sentence.
            if (isBf) {//暂停
                CustomDialog.show(SpokenTextActivity.this, "暂停");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mediaPlayer.Pause();
                isBf = false;
                tvBf.setImageDrawable(getResources().getDrawable(tvBfPositive));
            } else {
                // Resume branch. For the last group it seeks 800 ms before that group's first
                // sentence; otherwise it seeks 1000 ms back from the current position. In both
                // cases the countdown is measured from the group's first sentence plus 1000 ms.
                // Example: a 60000 ms file and time 50 give a countdown of 11000 and a seek to
                // 49200.
                if (data.size() == 0) return;
                CustomDialog.show(SpokenTextActivity.this, "开始");
                mediaPlayer.Resume();
                boolean loop = isXh;
                if (data.size() - 1 == indexIng) {
                    int time = data.get(indexIng).get(0).getTime();
                    int playSize = mediaPlayer.getPlaySize();
                    int i = time * 1000;
                    startCountDown(playSize - i + 1000);
                    mediaPlayer.playSeekTo(i - 800);

                } else {
                    int time = data.get(indexIng).get(0).getTime();
                    startCountDown(mediaPlayer.getPlaySize() - time * 1000 + 1000);
                    mediaPlayer.playSeekTo(mediaPlayer.getPlayCurrentSize() - 1000);
                }


                isBf = true;
                tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));
            }
        } else if (id == R.id.iv_text_chen) {
            //显示中文
            if (isEnChange) {

                CustomDialog.show(SpokenTextActivity.this, "显示中文");
                ivChEn.setImageDrawable(getResources().getDrawable(R.drawable.kwdd_yw_selset2));
                mPraiseTextView.cancel(true);
                isEnChange = false;
            } else {

                CustomDialog.show(SpokenTextActivity.this, "隐藏中文");
                ivChEn.setImageDrawable(getResources().getDrawable(R.drawable.kwdd_yw_selset));
                mPraiseTextView.cancel(false);
                isEnChange = true;
            }
        } else if (id == R.id.iv_text_xh) {
            // Toggles between looping the current lesson and auto-advancing; isXh is what the
            // countdown's end handling reads.
            if (isXh) {

                CustomDialog.show(SpokenTextActivity.this, "循环播放本课");
                tvXh.setImageDrawable(getResources().getDrawable(R.drawable.kwdd_dkxh_selset));
                isXh = false;
            } else {

                CustomDialog.show(SpokenTextActivity.this, "自动播放下一课");
                tvXh.setImageDrawable(getResources().getDrawable(R.drawable.kwdd_dkxh_selset2));
                isXh = true;
            }

        } else if (id == R.id.iv_text_lb) {
            if (itemData.size() == 0) return;

        } else if (id == R.id.iv_text_fh) {
            // Stops the audio and the countdown before finishing, so no tick touches views that
            // are being torn down.
            if (mediaPlayer != null) {
                mediaPlayer.Pause();

            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            SpokenTextActivity.this.finish();
        } else if (id == R.id.iv_left_bf) {
            //向左遍历
            LogUtils.e("真正播放中播放=" + indexIng);
            // Steps back one sentence group. At group 0 it only shows a message. Otherwise it
            // highlights the previous group's first sentence and seeks there, but only if that
            // sentence's second differs from the current one, with a countdown of the file length
            // minus the target time.
            if (indexIng == 0) {
                CustomDialog.show(SpokenTextActivity.this, "当前已是第一句!");
                return;
            }

            if (data.size() == 0) return;
            int time = data.get(indexIng - 1).get(0).getTime();
            int startIndex = data.get(indexIng - 1).get(0).getStartIndex();

            mPraiseTextView.changeBg(startIndex);
            if (time != mediaPlayer.getPlayCurrentSize() / 1000) {
                if (mediaPlayer.getIsPlaying()) {
                    startCountDown(mediaPlayer.getPlaySize() - time * 1000);
                    mediaPlayer.playSeekTo(time * 1000);
                } else {
                    //开始倒计时
                    startCountDown(mediaPlayer.getPlaySize() - time * 1000);
                    mediaPlayer.playSeekTo(time * 1000);
                    mediaPlayer.Resume();
                }
            }
            isBf = true;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));

        } else if (id == R.id.iv_right_bf) {
            //向右遍历
            LogUtils.e("真正播放中播放=" + indexIng);
            // Steps forward one sentence group, the mirror of the left button. On the last group
            // it shows a message and stays put; otherwise it highlights the next group's first
            // sentence and seeks there when its second differs from the current one.
            if (data.size() == 0) return;

            if (data.size() - 1 == indexIng) {
                CustomDialog.show(SpokenTextActivity.this, "当前已是最后句!");
                return;
            }

            int time2 = data.get(indexIng + 1).get(0).getTime();
            int startIndex2 = data.get(indexIng + 1).get(0).getStartIndex();

            mPraiseTextView.changeBg(startIndex2);
            if (time2 != mediaPlayer.getPlayCurrentSize() / 1000) {
                if (mediaPlayer.getIsPlaying()) {
                    startCountDown(mediaPlayer.getPlaySize() - time2 * 1000);
                    mediaPlayer.playSeekTo(time2 * 1000);
                } else {
                    //开始倒计时
                    startCountDown(mediaPlayer.getPlaySize() - time2 * 1000);
                    mediaPlayer.playSeekTo(time2 * 1000);
                    mediaPlayer.Resume();
                }
            }
            isBf = true;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));

        }
    }

    //解锁
    public void showVip() {
        if (Constant.XX_FROM_GDKC) {
            fu = "YY";
        } else {
            fu = "yyonly";
        }
        payBoxMenu = PayBoxMenuManager.makeMenu(rlAll, "", fu, "1.0").show();
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {


            @Override
            public void dismissPay() {
                payBoxMenu = null;
            }


            @Override
            public void tipAlert() {

            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> mMap, ArrayList<String> keyListWFT, int grid) {

            }

            @Override
            public void restore() {

            }
        });
    }


    /**
     * Asks the presenter to check VIP status; onCreate and the activity-result branches call it.
     */
    private void checkVip() {

        mPresener.isCheckVip();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pay menu is open, back closes the menu and stops the countdown instead of
        // leaving the screen; returning true consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode && payBoxMenu != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (instance == this) {
            instance = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onDataSuccess(ArrayList<StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean>> itemData) {
        this.itemData.clear();
        this.itemData.addAll(itemData);
        if (itemData.size() == 0) return;

        //根据当前nid找到对应的position
        if (!TextUtils.isEmpty(this.nid)) {
            for (int i = 0; i < itemData.size(); i++) {
                StickyHeadEntity<DirectorItemBean.NavdataBean.ChildBean> toDirectorNavBean = itemData.get(i);
                String nid = toDirectorNavBean.getData().getNid();
                if (TextUtils.equals(this.nid, nid)) {
                    if (itemData.get(i).getItemType() == 2) {
                        isCheakPostion = i + 1;
                        this.nid = itemData.get(isCheakPostion).getData().getNid();
                    } else {
                        isCheakPostion = i;
                        this.nid = itemData.get(isCheakPostion).getData().getNid();
                    }
                }
            }
        } else {
            if (itemData.get(0).getItemType() == 2) {
                isCheakPostion++;
                this.nid = itemData.get(isCheakPostion).getData().getNid();
            } else {
                this.nid = itemData.get(isCheakPostion).getData().getNid();
            }
            // Content is requested here only in the no-nid case; when nid was known, onCreate or
            // the event handler has already requested it.
            mPresener.getContentData(bid, this.nid);
        }
        String titlename = itemData.get(isCheakPostion).getData().getTitlename();
        tvTitle.setText(titlename);

        // Stores the current book, lesson, pid and title under "bid0", "nid0", "pid0" and
        // "unitTitle0", the same keys the lesson-pick event writes.
        String pid = itemData.get(isCheakPostion).getData().getPid();
        SharePreferenceUtils.setString(mContext, "bid0", bid);
        SharePreferenceUtils.setString(mContext, "nid0", nid);
        SharePreferenceUtils.setString(mContext, "pid0", pid);
        SharePreferenceUtils.setString(mContext, "unitTitle0", titlename);
    }

    @Override
    public void onFailed() {
        // Retries the contents load only when NetWorkUtil.noteIntent returns true. The flag is
        // true when no lesson id is known, matching the book-switch call in receiveEvent.
        boolean b = NetWorkUtil.noteIntent(mContext);
        if (b) {
            if (TextUtils.isEmpty(nid)) {
                Log.e("BaseKeWenModel", "目录加载失败重加载-----" + "true" + bid);
                mPresener.getMuLuData(bid, true);
            } else {
                Log.e("BaseKeWenModel", "目录加载失败重加载-----" + "false" + bid);
                mPresener.getMuLuData(bid, false);
            }

        }
    }

    @Override
    public void onContentSuccess(List<ArrayList<TextContentBean>> content, String nowSdPath) {
        data.clear();
        indexIng = 0;
        for (int i = 0; i < content.size(); i++) {
            data.add(content.get(i));
        }


        String substring1 = nowSdPath;
        String mp3 = FileUtils.checkFilePath("/" + substring1, SdCardInfo.getInstance().getSdCardsList());
        if (!TextUtils.isEmpty(mp3)) {
            this.mp3 = mp3;
        }
        mPraiseTextView.setData(data);

        isStart = true;
        if (isStart) {
            mediaPlayer.Play(this.mp3);
            isBf = true;
            tvBf.setImageDrawable(getResources().getDrawable(tvBfRes));
        }
    }

    @Override
    public void onContentFailed() {
        boolean b = NetWorkUtil.noteIntent(mContext);
        if (b) {
            mPresener.getContentData(bid, nid);
        } else {
            ToastUtils.showShort(mContext, "无法连接到网络！");
        }
    }
}
