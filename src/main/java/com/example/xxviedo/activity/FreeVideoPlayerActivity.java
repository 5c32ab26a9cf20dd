/*
 * Plays one video in a VideoView and switches between a half-screen layout and a full-screen
 * layout. Half screen is a portrait phone view or a framed box on a pad. The title bar, control
 * bar, progress bar and centre play/pause icon are all built in code. The presenter created in
 * onCreate works through this activity's side of the contract: videoPlayer loads a path,
 * setPlayPosition stores a start position, loadTeacher adds a teacher card, and saveProgress
 * receives the position on pause and on completion. A Handler message with what 1 re-posts itself
 * every 100 ms until removed, copying the VideoView position into currentPosition and redrawing
 * the bar and time label through setPosition. In full screen the bars hide five seconds after the
 * last trigger through DisAppearRunnable and the disappearTime/count pair, and taps on the video
 * split into single taps (toggle bars) and double taps (play/pause).
 */
package com.example.xxviedo.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.example.xxviedo.R;
import com.example.xxviedo.base.BaseActivity;
import com.example.xxviedo.bean.TeacherDataBean;
import com.example.xxviedo.contract.FreeVideoPlayerContract;
import com.example.xxviedo.presenter.FreeVideoPlayerPresenter;
import com.example.xxviedo.selfview.ImageViewPlus3;
import com.example.xxviedo.selfview.Progress;
import com.example.xxviedo.tools.SingleClick;
import com.example.xxviedo.utils.Constant;
import com.example.xxviedo.utils.CustomUtils;
import com.example.xxviedo.utils.PhoneUtil;
import com.example.yyfunction.activity.VPFuction;
import com.example.yyfunction.utils.StatusBarUtils;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.LogUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.UIUtils;
import com.pridero.xxsx.course.widget.SXVideoBottomView;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.xxyw.widget.YWVideoBottomView;

public class FreeVideoPlayerActivity extends BaseActivity implements FreeVideoPlayerContract.IView {
    /**
     * Last known playback position in ms. The polling handler overwrites it only with a non-zero
     * VideoView position, so a position set by setPlayPosition survives until onPrepared seeks to
     * it. Zero means start from the beginning in onPrepared and videoResume.
     */
    private int currentPosition = 0;         //视频播放的位置
    private boolean isplaying = false;       //视频播放状态
    /**
     * True while the full-screen bars count as shown; the show/hide methods set it when their
     * slide starts, not when it ends.
     */
    boolean bshow_hide = true;              //bottom标题栏是否显现
    /**
     * Number of DisAppearRunnable posts since the last reset; paired with count so only the last
     * posted run hides the bars.
     */
    int disappearTime = 0;                 //标题栏延时隐藏的计数
    /**
     * Gate for double taps: false until onPrepared, cleared while a double tap is handled, and set
     * again at its end and by CenterIvRunnable.
     */
    boolean bDoubleclick = false;          //双击播放，防连击

    private TextView vp_titleName;
    private ImageView vp_iv_return;   //标题
    private Typeface typeFace;           //字体
    private LinearLayout ll_title_vp;

    private ConstraintLayout layout_teachers;
    private RelativeLayout rl_back;         //左返回按钮
    private ImageView im_db;                 //视频底框背景图
    private ImageView iv_fh;                //返回键
    LinearLayout basehome_center;  //页面主体容器，扩展区和教师信息添加在此
    private boolean isPad = false;  //平板布局标签
    TextView tv_video_progress, tv_video_total_time;  //当前播放进度,总时长
    /**
     * Total length in ms from the prepared MediaPlayer; zero until then, which setPosition treats
     * as no progress.
     */
    int Duration;               //视频总时长
    Progress progress;         //进度条
    RelativeLayout layout_progress;    //进度条父控件
    RelativeLayout rlPlay, rlFullscreen;         //视频底部播放，全屏按钮
    RelativeLayout layout_top_rl;   //全屏时主title标题
    LinearLayout layout_bottom_ll;
    RelativeLayout layout_2;   //父view
    private RelativeLayout layoutpad;   //父view

    /**
     * Whether the expand area below the video is built, decided once in onCreate by
     * isShowExpand().
     */
    private boolean isShowExpand = false;
    /**
     * Whether half screen is allowed; when false on a pad, the player opens full screen and back
     * leaves the activity instead of returning to half screen.
     */
    private boolean isShowHalf = true;
    private View scrollView;

    private String childTitle;
    private String unitTitle;   //标题title
    private int unitPosition;  //单元位置
    private int childrenPosition;   //小节位置
    private String bid;
    private String nid;
    private String pid;
    private int xueke;
    private String is_dc;
    private boolean hasFuctionView;
    private boolean showExpand;

    /**
     * Pixel width the progress fill spans at 100%, measured after layout as the bar width minus
     * 20dp; zero before the first measurement.
     */
    int i_progress;
    float percent;
    /**
     * True while the half-screen layout is applied; set by setView_half, cleared by setView_full.
     */
    private boolean ishalf;
    /**
     * Centre play/pause icons, one per layout (71dp full, 60dp half), each created the first time
     * its layout is applied.
     */
    ImageView iv_center_full, iv_center_half;
    VideoView videoView;

    private FreeVideoPlayerContract.IPresenter mPresenter;
    Context mContext;

    /**
     * Tap timestamps in ms used to tell a double tap (second tap within 300 ms) from a single tap;
     * lastTime goes back to 0 once a tap is consumed.
     */
    long lastTime = 0;
    long currentTime = 0;
    /**
     * Number of DisAppearRunnable runs since the last reset, compared with disappearTime.
     */
    int count = 0;

    /**
     * Every post of this runnable bumps disappearTime, every run bumps count, and only the run
     * where they match hides the bars and resets both. Example: posts at 0 s and 2 s give
     * disappearTime 2; the 5 s run sees count 1 and does nothing, the 7 s run sees 2 and hides, so
     * the bars stay five seconds after the last trigger. Code that cancels it with removeCallbacks
     * zeroes both counters too, or later runs would not reach the match.
     */
    Runnable DisAppearRunnable = new Runnable() {
        @Override
        public void run() {
            count++;
            LogUtils.e("视频count" + count + "dis" + disappearTime);
            if (count == disappearTime) {
                count = 0;
                disappearTime = 0;
                // Skips the slide-out when the bars are already hidden, so a hide does not run
                // twice.
                if (bshow_hide) {
                    bottomTitle_hide();
                    topTitle_hide();//隐藏
                }
            }
        }
    };

    /**
     * Posted 1.5 s after a double tap: fades the centre icon of the current layout from opaque to
     * transparent over 200 ms, then sets it GONE.
     */
    Runnable CenterIvRunnable = new Runnable() {

        @Override
        public void run() {

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-arms double taps once the fade has ended.
                    bDoubleclick = true;
                    if (!ishalf) {//全屏
                        if (iv_center_full.getVisibility() != View.GONE)
                            iv_center_full.setVisibility(View.GONE);
                    } else {
                        if (iv_center_half.getVisibility() != View.GONE)
                            iv_center_half.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Picks the icon by the current layout; the null checks cover an icon whose layout has
            // not been applied yet.
            if (!ishalf) {//全屏
                if (iv_center_full != null)
                    iv_center_full.startAnimation(alphaAnimation);

            } else {
                if (iv_center_half != null)
                    iv_center_half.startAnimation(alphaAnimation);
            }

        }
    };

    /**
     * Builds the screen in a fixed order: container views, the VideoView and progress bar, intent
     * extras and the presenter, the expand decision, the shared controls from setView, and finally
     * the half or full layout. The order matters because setView_half and setView_full touch
     * controls that setView creates, and isShowHalf reads isPad and isShowExpand.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FreeVideoActivity", "onCreat");
        setContentView(R.layout.activity_viedo_play);
        mContext = this;

        basehome_center = findViewById(R.id.ll_basehome);
        ll_title_vp = findViewById(R.id.ll_title_vp);
        vp_iv_return = findViewById(R.id.vp_iv_return);
        vp_titleName = findViewById(R.id.vp_titleName);

        // On a pad the activity is locked to landscape and the video sits in a fixed 16:9 box
        // inside a 370dp background panel; the half/full choice there comes from isShowHalf, not
        // from orientation.
        if (CustomUtils.isPad(mContext)) {
            StatusBarUtils.with(this).init();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isPad = true;
            ll_title_vp.setVisibility(View.GONE);
            layoutpad = findViewById(R.id.rl_layout);  //主容器，背景图控件
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 370));
            layoutpad.setLayoutParams(params);
            layoutpad.setBackground(BitMapUtils.getDrawable(mContext, R.mipmap.sp_vpbj));

            //初始化返回键
            iv_fh = new ImageView(mContext);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 54), UIUtils.dp2px(mContext, 54));
            params6.topMargin = UIUtils.dp2px(mContext, 34);
            params6.leftMargin = UIUtils.dp2px(mContext, 38);
            // The id routes taps to the iv_fanhui_pad branch of Click, which finishes the
            // activity.
            iv_fh.setId(R.id.iv_fanhui_pad);
            iv_fh.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.sp_fanhui));
            iv_fh.setLayoutParams(params6);
            iv_fh.setOnClickListener(new Click());
            layoutpad.addView(iv_fh);

            //初始化视频底框背景图，大小，margingtop
            im_db = new ImageView(mContext);
            // The frame is 285dp tall, 16:9 wide and 28dp from the top; the 270dp video box starts
            // at 36dp and so ends at 306dp, inside the frame's 313dp bottom edge. Integer maths:
            // at 2 px per dp, 570 * 16 / 9 gives 1013 px.
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 285) * 16 / 9, UIUtils.dp2px(mContext, 285));
            params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params5.topMargin = UIUtils.dp2px(mContext, 28);
            im_db.setImageDrawable(BitMapUtils.getDrawable(mContext, R.mipmap.sp_vpdb));
            layoutpad.addView(im_db);
            im_db.setLayoutParams(params5);
            //初始化视频主容器，大小，margingtop
            layout_2 = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 270) * 16 / 9, UIUtils.dp2px(mContext, 270));
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params3.topMargin = UIUtils.dp2px(mContext, 36);
            layout_2.setLayoutParams(params3);
            layoutpad.addView(layout_2);

        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.f3f3f3));
            // On a phone the layout's own container holds the video directly; its size is set
            // later by setView_half or setView_full.
            layout_2 = findViewById(R.id.rl_layout);  //父容器
        }

        //初始化VideoView
        videoView = new VideoView(mContext);
        // Pinned to all four edges so the video fills whatever size the current layout gives
        // layout_2.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoView.setLayoutParams(params);
        videoView.setOnCompletionListener(new OnComplete());
        layout_2.addView(videoView);
        // On a playback error, playback stops and position polling ends; returning true marks the
        // error handled, so the completion listener does not run for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("播放出错");
                videoView.stopPlayback();
                handler.removeMessages(1);
                return true;
            }
        });
        // Taps on the video area go to LayoutClick for the single/double tap logic.
        layout_2.setOnClickListener(new LayoutClick());
        //初始化进度条
        progress = new Progress(mContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progress.setLayoutParams(params2);
        // The bar handles its own drags and seeks on release; it is added to the control bar later
        // in setView.
        progress.setOnTouchListener(new OnTouch());

        // Missing extras fall back to false, null or -1; xueke -1 adds no expand area in
        // loadExpand.
        Intent intent = getIntent();
        showExpand = intent.getBooleanExtra("showExpand", false);
        childTitle = intent.getStringExtra("childName");
        unitTitle = intent.getStringExtra("unitName");
        unitPosition = intent.getIntExtra("unitPosition", -1);
        childrenPosition = intent.getIntExtra("childPosition", -1);
        xueke = intent.getIntExtra("xueke", -1);
        bid = intent.getStringExtra("bid");
        nid = intent.getStringExtra("nid");
        is_dc = intent.getStringExtra("is_dc");
        hasFuctionView = intent.getBooleanExtra("hasFuctionView", false);
        // The page title shows unitTitle, while the full-screen top bar built in setView shows
        // childTitle.
        vp_titleName.setText(unitTitle);
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/arialroundedmtbold.ttf");
        vp_titleName.setTypeface(typeFace);
        vp_iv_return.setOnClickListener(new Click());
        Log.e("FreeViedoPlay", "is_dc" + is_dc);


        pid = intent.getStringExtra("pid");
        String vid = intent.getStringExtra("vid");
        String videoName = intent.getStringExtra("vkname");
        String teacher_id = intent.getStringExtra("teacher_id");

        // The presenter gets xueke, bid and the function flag here; the video id, name and teacher
        // id follow through setVideoMsg.
        mPresenter = new FreeVideoPlayerPresenter(this, xueke, bid, hasFuctionView);
        mPresenter.setVideoMsg(vid, videoName, teacher_id);

        // isShowExpand must run first, because isShowHalf reads its result on a pad.
        isShowExpand();
        isShowHalf();

        if (isShowExpand) {
            loadExpand();
        }

        // Creates the shared bars and progress views before either layout method runs.
        setView();
        /** 根据横竖屏设置布局方向 **/
        if (isPad) {
            if (isShowHalf) {
                setView_half();
            } else {
                setView_full();
            }
        } else {
            // A phone follows its current orientation: landscape means full screen, portrait means
            // half screen.
            if (isLayoutLandscape()) {
                setView_full();
            } else {
                setView_half();
            }
        }
        /** 根据横竖屏设置隐藏底部NavigationBar **/
        if (isLayoutLandscape() && PhoneUtil.hasNavBar(this)) {
            PhoneUtil.hideBottomUIMenu(this);
        }
    }

    /**
     * Sets isShowExpand from Constant.XX_ZX: with "1" the hasFuctionView extra decides, with "0"
     * the showExpand extra decides, and any other value leaves it false. It only ever sets the
     * flag to true.
     */
    public void isShowExpand() {
        if (TextUtils.equals("1", Constant.XX_ZX) && hasFuctionView) {
            isShowExpand = true;
        } else if (TextUtils.equals("0", Constant.XX_ZX) && showExpand) {
            isShowExpand = true;
        }
    }

    /**
     * Half screen stays allowed unless XX_ZX is not "1" and a pad has no expand area; in that one
     * case the pad opens full screen. Phones keep the default true in every branch.
     */
    public void isShowHalf() {
        if(TextUtils.equals("1", Constant.XX_ZX)){
            isShowHalf = true;
        } else {
            if (isPad && !isShowExpand) {
                isShowHalf = false;
            }
        }
    }


    /**
     * Reads the current configuration, so after a rotation it reports the new orientation.
     */
    private boolean isLayoutLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Builds the overlay controls once inside layout_2, on top of the VideoView added earlier. The
     * top bar is 79dp high and holds the back button and childTitle. The 79dp bottom bar holds,
     * left to right, play, elapsed time, the weighted progress bar, total time and the full-screen
     * button.
     */
    private  void setView() {
        //全屏视频播放title标题栏
        layout_top_rl = new RelativeLayout(this);
        layout_2.addView(layout_top_rl);
        RelativeLayout.LayoutParams top_ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 79));
        layout_top_rl.setLayoutParams(top_ll);
        layout_top_rl.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.top_jianbian));
        rl_back = new RelativeLayout(mContext);
        layout_top_rl.addView(rl_back);
        rl_back.setOnClickListener(new Click());
        // This id lets the title lay out to its right and routes taps to the index6 branch of
        // Click.
        rl_back.setId(R.id.index6);
        RelativeLayout.LayoutParams rlp_back = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 42), ViewGroup.LayoutParams.MATCH_PARENT);
        rl_back.setLayoutParams(rlp_back);
        ImageView iv_back = new ImageView(mContext);
        rl_back.addView(iv_back);
        RelativeLayout.LayoutParams rlp_ivBack = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 32), UIUtils.dp2px(mContext, 32));
        rlp_ivBack.leftMargin = UIUtils.dp2px(mContext, 10);
        rlp_ivBack.topMargin = UIUtils.dp2px(mContext, 14);
        iv_back.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_back));
        iv_back.setLayoutParams(rlp_ivBack);
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(childTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 34));
        title.setTextColor(getResources().getColor(R.color.ffffff));
        RelativeLayout.LayoutParams rlp_ivTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(mContext, 32));
        rlp_ivTitle.addRule(RelativeLayout.RIGHT_OF, R.id.index6);
        rlp_ivTitle.topMargin = UIUtils.dp2px(mContext, 14);
        rlp_ivTitle.leftMargin = UIUtils.dp2px(mContext, 8);
        title.setLayoutParams(rlp_ivTitle);
        layout_top_rl.addView(title);


        //全屏视频播放底部底部控制条
        layout_bottom_ll = new LinearLayout(mContext);
        layout_bottom_ll.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.bottom_jianbian));
        layout_2.addView(layout_bottom_ll);
        RelativeLayout.LayoutParams bottom_ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 79));
        bottom_ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_bottom_ll.setLayoutParams(bottom_ll);
        layout_bottom_ll.setGravity(Gravity.BOTTOM);
        //视频播放按钮,高度为ll的高度
        rlPlay = new RelativeLayout(mContext);
        // Tag "1" means paused with the play icon shown, and "2" means playing with the pause icon
        // shown. videoResume, videoPause, OnComplete and Click find or flip the button through
        // this tag.
        rlPlay.setTag("1");
        rlPlay.setOnClickListener(new Click());
        // Not clickable until onPrepared, so play cannot be pressed before the video is ready.
        rlPlay.setClickable(false);
        rlPlay.setId(R.id.rl_play);
        LinearLayout.LayoutParams rl_play = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlPlay.setLayoutParams(rl_play);
        layout_bottom_ll.addView(rlPlay);
        ImageView iv_1 = new ImageView(mContext);
        rlPlay.addView(iv_1);
        //播放按钮图标，大小，底部对齐
        RelativeLayout.LayoutParams iv_play = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 32), UIUtils.dp2px(mContext, 32));
        iv_play.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_play.leftMargin = UIUtils.dp2px(mContext, 8);
        iv_play.bottomMargin = UIUtils.dp2px(mContext, 15);
        iv_1.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_bofang));
        iv_1.setLayoutParams(iv_play);
        //当前播放进度时间
        tv_video_progress = new TextView(mContext);
        tv_video_progress.setId(R.id.layout_phone);
        layout_bottom_ll.addView(tv_video_progress);
        LinearLayout.LayoutParams tv_video_progress1 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 40), UIUtils.dp2px(mContext, 32));
        tv_video_progress1.bottomMargin = UIUtils.dp2px(mContext, 7);
        tv_video_progress1.leftMargin = UIUtils.dp2px(mContext, 12);
        tv_video_progress.setTextColor(getResources().getColor(R.color.ffffff));
        tv_video_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 22));
        tv_video_progress.setText("00:00");
        tv_video_progress.setGravity(Gravity.CENTER);
        tv_video_progress.setLayoutParams(tv_video_progress1);
        //进度条
        layout_progress = new RelativeLayout(mContext);
        layout_bottom_ll.addView(layout_progress);
        layout_progress.addView(progress);
        LinearLayout.LayoutParams progress1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 32));
        progress1.leftMargin = UIUtils.dp2px(mContext, 10);
        progress1.rightMargin = UIUtils.dp2px(mContext, 10);
        progress1.bottomMargin = UIUtils.dp2px(mContext, 15);
        // Weight 1 lets the progress area take the width left over between the fixed-width labels
        // and buttons.
        progress1.weight = 1;
        layout_progress.setLayoutParams(progress1);
        //视频总时长tv_video_total_time
        tv_video_total_time = new TextView(mContext);
        tv_video_total_time.setId(R.id.tv_video_total_time);
        tv_video_total_time.setGravity(Gravity.CENTER);
        layout_bottom_ll.addView(tv_video_total_time);
        LinearLayout.LayoutParams tv_video_total_time1 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 40), UIUtils.dp2px(mContext, 32));
        tv_video_total_time1.bottomMargin = UIUtils.dp2px(mContext, 7);
        tv_video_total_time1.rightMargin = UIUtils.dp2px(mContext, 12);
        tv_video_total_time.setTextColor(getResources().getColor(R.color.ffffff));
        tv_video_total_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 22));
        tv_video_total_time.setText("00:00");
        tv_video_total_time.setLayoutParams(tv_video_total_time1);
        //视频全屏播放按钮
        rlFullscreen = new RelativeLayout(mContext);
        // This id routes taps to the full-screen branch of Click.
        rlFullscreen.setId(R.id.index3);
        LinearLayout.LayoutParams rlFullscreen1 = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 42), ViewGroup.LayoutParams.MATCH_PARENT);
        rlFullscreen.setLayoutParams(rlFullscreen1);
        layout_bottom_ll.addView(rlFullscreen);
        ImageView iv_2 = new ImageView(mContext);
        rlFullscreen.setOnClickListener(new Click());
        rlFullscreen.addView(iv_2);
        RelativeLayout.LayoutParams iv_full = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 32), UIUtils.dp2px(mContext, 32));
        iv_full.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_full.bottomMargin = UIUtils.dp2px(mContext, 15);
        iv_2.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_quanping));
        iv_2.setLayoutParams(iv_full);
    }

    /**
     * Applies the full-screen layout. It stores "ishor" true for onResume, hides the status bar,
     * page title, expand area, teacher card and half icon, shows the top bar with its back button,
     * and sizes layout_2 as 16:9 from the screen height.
     */
    private void setView_full() {
        SharePreferenceUtils.setBoolean(mContext, "ishor", true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //通知状态栏隐藏
        ishalf = false;
        rlFullscreen.setVisibility(View.GONE);
        layout_top_rl.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);  //返回按钮
        ll_title_vp.setVisibility(View.GONE);
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);    //扩展区控件
        }
        if (layout_teachers != null) {
            layout_teachers.setVisibility(View.GONE);   //教师信息
        }
        if (iv_center_half != null) {
            iv_center_half.setVisibility(View.GONE);        //暂停，播放图标
        }

        //父布局2
        if (isPad) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutpad.setLayoutParams(params);
            // Width comes from screen height to keep 16:9; for example, a 1080 px tall screen
            // gives 1080 * 16 / 9 = 1920 px.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(UIUtils.getScreenH() * 16 / 9, ViewGroup.LayoutParams.MATCH_PARENT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            layout_2.setLayoutParams(params3);
        } else {
            //父布局2
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UIUtils.getScreenH() * 16 / 9, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            layout_2.setLayoutParams(params2);
        }

        // When playing, schedules an auto-hide so the bars leave five seconds after entering full
        // screen.
        if (isplaying) {
            disappearTime++;
            handler.postDelayed(DisAppearRunnable, 5 * 1000);
        }
        basehome_center.setBackgroundColor(getResources().getColor(R.color.a000000));

        // The full-screen centre icon is made once and reused on later switches.
        if (iv_center_full == null) {
            iv_center_full = new ImageView(mContext);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 71), UIUtils.dp2px(mContext, 71));
            params5.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_center_full.setLayoutParams(params5);
            layout_2.addView(iv_center_full);
        }

        // layout_2 has just been resized, so the fill width is measured again after the next
        // layout pass.
        getProgressWidth();

    }

    /**
     * Applies the half-screen layout. It stores "ishor" false, shows the status bar, expand area
     * and teacher card, and sizes layout_2 to the 270dp pad box or to the phone's full width at
     * 16:9.
     */
    private void setView_half() {
        SharePreferenceUtils.setBoolean(mContext, "ishor", false);
        //通知手机内状态栏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ishalf = true;  //半屏播放
        rlFullscreen.setVisibility(View.VISIBLE);
        // On a pad the top bar stays and only its back button goes; on a phone the whole top bar
        // hides and the page title row takes over.
        if (isPad) {
            ll_title_vp.setVisibility(View.GONE);
            rl_back.setVisibility(View.GONE);  //返回按钮
        } else {
            layout_top_rl.setVisibility(View.GONE);
            ll_title_vp.setVisibility(View.VISIBLE);
        }

        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (layout_teachers != null) {
            layout_teachers.setVisibility(View.VISIBLE);
        }
        if (iv_center_full != null) {
            iv_center_full.setVisibility(View.GONE);
        }

        //父布局2
        if (isPad) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext, 370));
            layoutpad.setLayoutParams(params);
            //视频主容器
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 270) * 16 / 9, UIUtils.dp2px(mContext, 270));
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL); //视频主容器在父布局中水平居中
            params3.topMargin = UIUtils.dp2px(mContext, 36);
            layout_2.setLayoutParams(params3);
        } else {
            // 父布局2
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(UIUtils.getScreenW(), UIUtils.getScreenW() * 9 / 16);
            layout_2.setLayoutParams(params2);
        }
        if (isPad) {
            basehome_center.setBackgroundColor(getResources().getColor(R.color.ececec));
        } else {
            basehome_center.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
        }

        if (iv_center_half == null) {
            iv_center_half = new ImageView(mContext);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 60), UIUtils.dp2px(mContext, 60));
            params5.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_center_half.setLayoutParams(params5);
            layout_2.addView(iv_center_half);
        }

        getProgressWidth();
    }

    /**
     * Waits for the next layout pass and removes itself so it fires once. It then stores the bar
     * width minus 20dp as the fill width setPosition scales against; for example, a 640 px bar at
     * 2 px per dp gives i_progress 600.
     */
    private void getProgressWidth() {
        progress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                progress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                i_progress = progress.getWidth() - UIUtils.dp2px(mContext, 20);
                LogUtils.i("progress加载完成，i_progress:" + i_progress);
            }
        });
    }

    /**
     * Slides the top bar down from 89dp above into place over 200 ms and makes it visible when the
     * slide ends. The offset exceeds the 79dp bar height, so the bar starts fully out of view.
     * bshow_hide is set at once, so a tap during the slide already treats the bars as shown.
     */
    void topTitle_show() {
        bshow_hide = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -UIUtils.dp2px(mContext, 89), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_top_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout_top_rl.startAnimation(translateAnimation);
    }

    /**
     * Mirror of topTitle_show: slides the bar 89dp up and sets it GONE when the slide ends.
     */
    void topTitle_hide() {
        bshow_hide = false;
        TranslateAnimation translateAnimation_hide = new TranslateAnimation(0, 0, 0, -UIUtils.dp2px(mContext, 89));
        translateAnimation_hide.setDuration(200);
        translateAnimation_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_top_rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout_top_rl.startAnimation(translateAnimation_hide);
    }

    /**
     * Hides any visible centre icon at once and cancels its pending fade, then slides the bottom
     * bar 89dp down and sets it GONE at the end.
     */
    void bottomTitle_hide() {
        bshow_hide = false;
        if (ishalf && iv_center_half != null && iv_center_half.getVisibility() == View.VISIBLE) {
            iv_center_half.setVisibility(View.GONE);
            handler.removeCallbacks(CenterIvRunnable);
        } else if (!ishalf && iv_center_full != null && iv_center_full.getVisibility() == View.VISIBLE) {
            iv_center_full.setVisibility(View.GONE);
            handler.removeCallbacks(CenterIvRunnable);
        }

        TranslateAnimation translateAnimation_hide = new TranslateAnimation(0, 0, 0, UIUtils.dp2px(mContext, 89));
        translateAnimation_hide.setDuration(200);
        translateAnimation_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_bottom_ll.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout_bottom_ll.startAnimation(translateAnimation_hide);
    }

    /**
     * Slides the bottom bar up from 89dp below over 200 ms and makes it visible at the end.
     */
    void bottomTitle_show() {
        bshow_hide = true;
        TranslateAnimation translateAnimation_hide = new TranslateAnimation(0, 0, UIUtils.dp2px(mContext, 89), 0);
        translateAnimation_hide.setDuration(200);
        translateAnimation_hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_bottom_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout_bottom_ll.startAnimation(translateAnimation_hide);

    }

    /**
     * Starts or resumes playback and flips the play button to its pause icon. With currentPosition
     * 0 the bar and time label are reset and polling restarts with one queued message, so a replay
     * after completion starts from an empty bar.
     */
    void videoResume() {
        //按钮转为暂停图标状态
        View view = basehome_center.findViewWithTag("1");
        // No view tagged "1" means the button already shows the pause state.
        if (view != null) {
            view.setTag("2");
            ((RelativeLayout) view).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_zt));
        }
        //播放
        if (currentPosition == 0) {
            progress.setWidth(0);  //设置进度宽度
            tv_video_progress.setText("00:00");  //设置左侧显示进度时间
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
        videoView.start();
        isplaying = true;
    }

    /**
     * Pauses playback and flips a button tagged "2" back to the play icon; polling keeps running,
     * so the bar stays at the paused position.
     */
    void videoPause() {
        //按钮转为播放状态
        View view = basehome_center.findViewWithTag("2");
        if (view != null) {
            view.setTag("1");
            ((RelativeLayout) view).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_bofang));
        }
        //暂停
        videoView.pause();
        isplaying = false;
    }

    /**
     * Replaces the presenter created in onCreate; later calls such as saveProgress go to the new
     * one.
     */
    @Override
    public void setPresenter(FreeVideoPlayerContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Stores a start position in ms; onPrepared seeks to it when it is non-zero.
     */
    @Override
    public void setPlayPosition(int position) {
        currentPosition = position;
    }

    /**
     * Loads the path into the VideoView; everything that needs the media length waits for the
     * prepared callback below.
     */
    @Override
    public void videoPlayer(String videoPath) {
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtils.i("videoPlayer onPrepared");
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                rlPlay.setClickable(true);
                //初始化
                bDoubleclick = true;
                // The total length feeds the percentage in setPosition and the seek maths in
                // OnTouch.
                Duration = mediaPlayer.getDuration();
                // Formats the length as mm:ss with each part zero-padded below 10. For example,
                // 125000 ms gives 2 min 5 s and "02:05"; lengths of 100 minutes or more show three
                // minute digits.
                int minute = mediaPlayer.getDuration() / 1000 / 60;
                int second1 = mediaPlayer.getDuration() / 1000 % 60;
                String timetotal = "";
                if (minute > 9 && second1 > 9) {
                    timetotal = minute + ":" + second1;
                } else if (minute < 10 && second1 > 9) {
                    timetotal = "0" + minute + ":" + second1;
                } else if (minute > 9) {
                    timetotal = minute + ":0" + second1;
                } else {
                    timetotal = "0" + minute + ":0" + second1;
                }
                tv_video_total_time.setText(timetotal);
                // Removes any queued message 1 before sending one, so only one polling loop runs.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

                //跳转播放
                if (currentPosition != 0) {
                    videoView.seekTo(currentPosition);  //setposition
                    setPosition(currentPosition);  //第一次跳转
                    isplaying = mPresenter.getHistoryPlaying();
                    if (isplaying) {
                        videoResume();
                    }
                } else {
                    videoResume();
                }
            }
        });
    }

    /**
     * 加载扩展区
     */
    public void loadExpand() {
        // Adds the expand area under the video once: xueke 0, 1 and 2 pick different views, and
        // any other value adds none and leaves scrollView null.
        if (scrollView == null) {
            switch (xueke) {
                case 0:
                    scrollView = new VPFuction().getView(this, bid, nid, pid, unitTitle, is_dc, hasFuctionView);
                    basehome_center.addView(scrollView);
                    break;
                case 1:
                    scrollView = new YWVideoBottomView(this, bid, nid, childTitle, this).getView();
                    basehome_center.addView(scrollView);
                    break;
                case 2:
                    scrollView = new SXVideoBottomView(this).setData(bid, nid, pid, childTitle, unitPosition);
                    basehome_center.addView(scrollView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载老师信息
     */
    @Override
    public void loadTeacher(TeacherDataBean.Teacher teacher) {
        // The first call inflates the pad or phone card, adds it to basehome_center and fills it
        // from teacher. Later calls only make the existing card visible and ignore the new data.
        if (layout_teachers == null) {
            LinearLayout.LayoutParams t_param;
            if (isPad) {
                layout_teachers = (ConstraintLayout) View.inflate(mContext, R.layout.layout_teacher_pad, null);
                t_param = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 684), ViewGroup.LayoutParams.WRAP_CONTENT);
                t_param.topMargin = UIUtils.dip2px(mContext, 21);
                t_param.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                layout_teachers = (ConstraintLayout) View.inflate(mContext, R.layout.layout_teacher, null);
                t_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                t_param.setMargins(UIUtils.dip2px(mContext, 21), UIUtils.dip2px(mContext, 21), UIUtils.dip2px(mContext, 21), 0);
            }
            layout_teachers.setLayoutParams(t_param);
            basehome_center.addView(layout_teachers);
            ImageViewPlus3 iv_head = layout_teachers.findViewById(R.id.iv_head);
            Glide.with(FreeVideoPlayerActivity.this).load(teacher.getImage()).into(iv_head);
            TextView tv_name = layout_teachers.findViewById(R.id.tv_name);
            tv_name.setText(teacher.getName());
            TextView tv_title = layout_teachers.findViewById(R.id.tv_title);
            tv_title.setText(teacher.getTitle());
            TextView tv_content = layout_teachers.findViewById(R.id.tv_introduce);
            tv_content.setText(teacher.getContent());

        } else {
            layout_teachers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the layout after a rotation. Landscape gives full screen. Portrait gives half
     * screen, then cancels a pending auto-hide if the bars are shown, or brings the bottom bar
     * back if it was hidden. Polling restarts at the end, since the full-screen button stopped it
     * before rotating.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i("根据横竖屏设置布局");
        if (isLayoutLandscape()) {
            setView_full();
        } else {
            setView_half();
            if (bshow_hide) {
                disappearTime = 0;
                count = 0;
                handler.removeCallbacks(DisAppearRunnable);
            } else {
                bottomTitle_show();
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Routes taps by view id: the play/pause toggle, the full-screen button, the top bar's back
     * button and the two page back buttons.
     */
    class Click implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.rl_play) {
                // The tag holds the current state: "1" starts playback and shows the pause icon,
                // "2" pauses and shows the play icon.
                switch ((String) v.getTag()) {
                    case "1":
                        v.setTag("2");
                        if (currentPosition == 0) {
                            progress.setWidth(0);  //设置进度宽度
                            tv_video_progress.setText("00:00");  //设置左侧显示进度时间
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(1);
                        }
                        videoView.start();     //播放
                        isplaying = true;

                        // In full screen, pressing play schedules the bars to hide five seconds
                        // later.
                        if (!ishalf) {  //全屏
                            disappearTime++;
                            handler.postDelayed(DisAppearRunnable, 5 * 1000);
                        }

                        ((RelativeLayout) v).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_zt));
                        break;
                    case "2":
                        v.setTag("1");
                        videoView.pause();
                        isplaying = false;
                        ((RelativeLayout) v).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_bofang));

                        // Pausing cancels any pending auto-hide and zeroes both counters so the
                        // bars stay up.
                        disappearTime = 0;
                        count = 0;
                        handler.removeCallbacks(DisAppearRunnable);
                        break;
                }
            } else if (id == R.id.index3) {
                LogUtils.i("全屏播放");
                // A pad switches layout in place. A phone stops polling and requests landscape;
                // the landscape check in onConfigurationChanged or onCreate then applies the full
                // layout.
                if (isPad) {
                    handler.sendEmptyMessage(1);
                    setView_full();//平板直接切换全屏样式
                } else {
                    handler.removeMessages(1);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//修改当前布局方向为横屏
                }
            } else if (id == R.id.index6) {
                // When half screen is not allowed, this back button leaves the activity instead.
                if (isShowHalf)
                    halfScreem();
                else onPressBack();
            } else if (id == R.id.vp_iv_return) {
                onPressBack();
            } else if (id == R.id.iv_fanhui_pad) {
                onPressBack();
            }

        }
    }

    /**
     * Handles drags on the progress bar. Every touch event stops polling and draws the fill at the
     * finger's x, clamped to the bar. On release or cancel the video seeks to that share of
     * Duration and polling restarts.
     */
    class OnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handler.removeMessages(1);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The local x is the finger's raw screen x minus the bar's left edge on screen; it
            // shadows the progress field.
            int progress = (int) (event.getRawX() - location[0]);
            if (progress >= 0 && progress <= v.getWidth()) {
                ((Progress) v).setWidth(progress);
            } else if (progress < 0) {
                ((Progress) v).setWidth(0);
            } else {
                ((Progress) v).setWidth(v.getWidth());
            }
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Example: x 250 on a 500 px bar is 50%, and with Duration 200000 the seek goes to
                // 100001 ms. The unclamped x is used here, so the percent is clamped again.
                float i_percent = 100f * progress / v.getWidth();
                if (i_percent <= 0) {
                    i_percent = 0f;
                } else if (i_percent > 100) {
                    i_percent = 100f;
                }
                videoView.seekTo((int) (Duration * i_percent / 100) + 1);
                handler.sendEmptyMessage(1);
            }
            // In full screen each touch event schedules an auto-hide; with the counter scheme only
            // the last post counts, so the bars hide five seconds after the final event.
            if (!ishalf) {
                disappearTime++;
                handler.postDelayed(DisAppearRunnable, 5 * 1000);
            }
            return true;
        }
    }

    /**
     * On completion the bar is drawn full, polling stops, the position resets to 0 and is saved as
     * not playing, and the button goes back to the play icon; in full screen both bars come back.
     */
    class OnComplete implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.i("视频播放完成");
            setPosition(mp.getDuration());
            handler.removeMessages(1);
            // Zero makes the next press of play reset the bar and restart polling in videoResume.
            currentPosition = 0;
            isplaying = false;
            mPresenter.saveProgress(currentPosition, false);

            //按钮转为播放状态
            View view = basehome_center.findViewWithTag("2");
            if (view != null) {
                view.setTag("1");
                ((RelativeLayout) view).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.half_bofang));
            }

            // A phone shows the bars when in landscape; a pad shows them when in the full-screen
            // layout.
            if (!isPad) {
                if (isLayoutLandscape()) {
                    topTitle_show();
                    bottomTitle_show();
                }
            } else {
                if (!ishalf) {  //全屏显示控制条
                    topTitle_show();
                    bottomTitle_show();
                }
            }
        }
    }

    /**
     * Tells single taps from double taps on the video area. A tap within 300 ms of the previous
     * one is a double tap and toggles playback with a centre icon. Any other tap is recorded and
     * checked again after 300 ms; if no second tap replaced it, it toggles the full-screen bars
     * during playback.
     */
    class LayoutClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            currentTime = System.currentTimeMillis();
            //视频双击事件
            if (currentTime - lastTime < 300) {
                //视频双击逻辑
                LogUtils.e("视频处于双击状态");
                LogUtils.e("视频是否可双击" + bDoubleclick);
                // Ignored before onPrepared and while a previous double tap is still being
                // handled.
                if (bDoubleclick) {  //防抖动
                    bDoubleclick = false;
                    LogUtils.e("视频是否播放状态" + isplaying);
                    //暂停播放
                    if (!isplaying) {//暂停状态
                        LogUtils.i("视频双击开始");
                        videoResume();

                        // In half screen only the 60dp centre icon appears; in full screen the
                        // 71dp icon appears and shown bars also get an auto-hide.
                        if (ishalf) {  //半屏控制条（中间）
                            if (iv_center_half.getVisibility() == View.GONE) {
                                iv_center_half.setVisibility(View.VISIBLE);
                                iv_center_half.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.center_bofang));
                                if (iv_center_full != null)
                                    iv_center_full.setVisibility(View.GONE);
                            }
                        } else {  //全屏显示控制条
                            // Only bars that are already shown need a hide timer; hidden bars stay
                            // hidden.
                            if (bshow_hide) {
                                disappearTime++;
                                handler.postDelayed(DisAppearRunnable, 5 * 1000);
                            }
                            if (iv_center_full.getVisibility() == View.GONE) {
                                iv_center_full.setVisibility(View.VISIBLE);
                                iv_center_full.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.center_bofang));
                                if (iv_center_half != null)
                                    iv_center_half.setVisibility(View.GONE);
                            }
                        }

                        //播放状态
                    } else {
                        LogUtils.i("视频双击暂停");
                        videoPause();

                        if (ishalf) {  //半屏控制条（中间）
                            if (iv_center_half.getVisibility() == View.GONE) {
                                iv_center_half.setVisibility(View.VISIBLE);
                                iv_center_half.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.center_zhanting));
                                if (iv_center_full != null)
                                    iv_center_full.setVisibility(View.GONE);
                            }
                        } else {  //全屏显示控制条
                            // Pausing in full screen brings both bars back and cancels the
                            // auto-hide, so they stay up while paused.
                            topTitle_show();
                            bottomTitle_show();
                            if (iv_center_full.getVisibility() == View.GONE) {
                                iv_center_full.setVisibility(View.VISIBLE);
                                iv_center_full.setBackground(BitMapUtils.getDrawable(getApplicationContext(), R.mipmap.center_zhanting));
                                if (iv_center_half != null)
                                    iv_center_half.setVisibility(View.GONE);
                            }
                            disappearTime = 0;
                            count = 0;
                            handler.removeCallbacks(DisAppearRunnable);
                        }

                    }
                    // Re-arms the gate, schedules the icon fade 1.5 s later, and zeroes lastTime
                    // so a third tap starts a new pair.
                    bDoubleclick = true;
                    handler.postDelayed(CenterIvRunnable, 1500);
                    lastTime = 0;
                }
            } else {   //判断要不要做单击事件
                LogUtils.e("视频处于单击状态");
                // Records this tap; the delayed check below acts on it only if lastTime still
                // equals currentTime.
                lastTime = currentTime;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A second tap inside 300 ms either zeroes lastTime after a handled double
                        // tap or, with the gate closed, moves currentTime on; either way this
                        // check fails and the single tap is dropped.
                        if (currentTime == lastTime) {
                            lastTime = 0;
                            LogUtils.e("视频half" + ishalf + "/isplaying" + isplaying + "/bshow_hide" + bshow_hide);
                            // Single taps act only in full screen while playing: shown bars hide,
                            // and hidden bars come back with a five-second hide timer.
                            if (!ishalf && isplaying) {//全屏&&播放状态
                                if (bshow_hide) {
                                    LogUtils.i("视频隐藏进度");
                                    bottomTitle_hide();
                                    topTitle_hide();//隐藏
                                } else {
                                    LogUtils.i("视频显示进度");
                                    disappearTime++;
                                    handler.postDelayed(DisAppearRunnable, 5 * 1000);
                                    bottomTitle_show();
                                    topTitle_show();
                                }
                            }
                        }
                    }
                }, 300);
            }
        }
    }


    /**
     * Draws the fill as position / Duration times i_progress and writes mm:ss to the elapsed
     * label. Example: 50000 ms of a 200000 ms video with i_progress 600 gives a 150 px fill and
     * "00:50". Duration 0 gives an empty fill.
     */
    void setPosition(int i_position) {
        percent = Duration > 0 ? i_position * 1.0f / Duration : 0;
        progress.setWidth((int) (percent * i_progress)); //设置进度宽度
        // Seconds are truncated, so 59999 ms shows "00:59".
        float f_position = i_position / 1000f;
        //设置左侧显示进度时间
        int position_minute = (int) (f_position / 60f);
        int position_second = (int) (f_position % 60f);
        String takenTime = "";
        if (position_minute > 9 && position_second > 9) {
            takenTime = position_minute + ":" + position_second;
        } else if (position_minute < 10 && position_second > 9) {
            takenTime = "0" + position_minute + ":" + position_second;
        } else if (position_minute > 9) {
            takenTime = position_minute + ":0" + position_second;
        } else {
            takenTime = "0" + position_minute + ":0" + position_second;
        }
        tv_video_progress.setText(takenTime);
    }

    //切换到半屏
    private void halfScreem() {
        // Leaves full screen. A phone stops polling and requests portrait, and the layout follows
        // from the orientation change. A pad applies the half layout at once, restarts polling,
        // and then either cancels the auto-hide or brings hidden bars back.
        LogUtils.i("半屏播放");
        handler.removeMessages(1);
        if (!isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //修改当前布局为竖屏
        } else {
            setView_half();
            handler.sendEmptyMessage(1);
            if (bshow_hide) {
                disappearTime = 0;
                count = 0;
                handler.removeCallbacks(DisAppearRunnable);
            } else {
                topTitle_show();
                bottomTitle_show();
            }
        }
    }

    /**
     * Reads back the "ishor" flag written by the layout methods. When the last layout was full
     * screen, getHistoryPlaying returns true and the bars are shown, an auto-hide is scheduled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("FreeVideoActivity", "onResume");
        MobclickAgent.onResume(this);
        boolean isHor = SharePreferenceUtils.getBoolean(mContext, "ishor", false);
        Log.e("FreeVideoActivity", isHor + "/" + mPresenter.getHistoryPlaying() + "/" + bshow_hide);
        if (isHor && mPresenter.getHistoryPlaying() && bshow_hide) {
            disappearTime++;
            handler.postDelayed(DisAppearRunnable, 5 * 1000);
        }
        // Polling starts only if no message 1 is queued, so onResume does not start a second loop.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Polling loop for message 1: reads the VideoView position, keeps the old currentPosition when
     * it reads 0, redraws through setPosition, and posts itself again 100 ms later. It stops only
     * through removeMessages(1), as in onPause, onError, OnComplete, OnTouch and the screen
     * switches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoView != null) {
                int position = videoView.getCurrentPosition();
                // Ignoring 0 keeps a saved position drawn while the player is not yet prepared.
                if (position != 0) {
                    currentPosition = position;
                }
                setPosition(currentPosition);
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    /**
     * Stops polling, hands the position and playing flag to the presenter, then pauses. The flag
     * is saved before videoPause clears it, so saveProgress gets the state the user left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("FreeVideoActivity", "onPause");
        MobclickAgent.onPause(this);
        handler.removeMessages(1);
        mPresenter.saveProgress(currentPosition, isplaying);
        if (isplaying)
            videoPause();
    }

    /**
     * From full screen, back returns to half screen when half screen is allowed; otherwise it
     * finishes. The back key is always consumed, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {    //监控返回键
            if (!ishalf && isShowHalf) {
                halfScreem();
            } else {
                onPressBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onPressBack() {
        finish();
    }

    /**
     * Results are forwarded only when scrollView is an SXVideoBottomView; any other expand area,
     * or none, ignores them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (scrollView instanceof SXVideoBottomView){
            ((SXVideoBottomView)scrollView).onActivityResult(requestCode, resultCode, data);
        }
    }
}
