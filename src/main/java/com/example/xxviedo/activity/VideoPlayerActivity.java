/*
 * Plays one video in a VideoView and switches it between a half-screen layout and a full-screen
 * layout, with separate sizing for phones and tablets (detected through CustomUtils.isPad).
 * onCreate builds the player views in code, reads the Intent extras and hands the video and
 * teacher ids to VideoPlayerPresenter, which calls back through setPlayPosition, videoPlayer and
 * loadTeacher. A Handler polls the playback position every 100 ms to move the progress bar and
 * time label, and also runs the delayed tasks that auto-hide the control bars in full screen.
 * Phones switch layout by requesting an orientation and reacting in onConfigurationChanged, while
 * tablets call setView_full or setView_half directly. Progress and the playing flag are saved
 * through the presenter on pause and on completion, and read back when the video is prepared.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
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
import com.example.xxviedo.contract.VideoPlayerContract;
import com.example.xxviedo.presenter.VideoPlayerPresenter;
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

public class VideoPlayerActivity extends BaseActivity implements VideoPlayerContract.IView {
    Context mContext;
    LinearLayout basehome_center;
    VideoView videoView;
    /**
     * 播放暂停按钮、全屏按钮
     */
    RelativeLayout rlPlay,rlFullscreen;
    private RelativeLayout rl_back;
    TextView tv_video_progress;
    Progress progress;

    //播放暂停，全屏半屏
    ImageView iv_center_half, iv_center_full;
    RelativeLayout layout_top_rl, layout_2,layout_progress;

    LinearLayout layout_bottom_ll;
    private LinearLayout ll_title_vp;


    /**
     * total时间
     */
    TextView tv_video_total_time;
    private String bid;
    private String nid;
    private String pid;
    private String is_dc;
    private String unitTitle;
    private String childTitle;
    private int unitPosition;
    private int childrenPosition;
    private RelativeLayout layoutpad;
    private ImageView iv_fh,im_db;
    private TextView vp_titleName;
    private ImageView vp_iv_return;
    private View scrollView;
    private boolean hasFuctionView;
    private VideoPlayerContract.IPresenter mPresenter;
    private boolean showExpand;
    private int xueke;
    private String is_Free;
    private ConstraintLayout layout_teachers;

    private int currentPosition = 0;

    /**
     * Mirrors whether the VideoView was last started or paused here; onPause saves it through the
     * presenter and the single-tap handler only toggles the bars while it is true.
     */
    private boolean isplaying = false;//记录播放暂停状态
    /**
     * True in the half-screen layout; set only by setView_half (true) and setView_full (false),
     * and read by the animations, taps and back key to choose between the two center icons and
     * behaviors.
     */
    private boolean ishalf;//是否半屏
    /**
     * True while the top and bottom bars are shown or being shown; the show methods set it at
     * animation start, the hide methods clear it, so it flips before the 200 ms animation ends.
     */
    boolean bshow_hide = true;//是否显示进度条
    /**
     * Counts hide tasks posted to DisAppearRunnable since the last reset; only the run whose count
     * reaches this number hides the bars, so earlier, superseded timers do nothing.
     */
    int disappearTime = 0;//进度条显示隐藏计时
    /**
     * Starts false and is first set true in onPrepared, so double taps before the video is
     * prepared are ignored by LayoutClick.
     */
    boolean bDoubleclick = false;//是否可双击
    private boolean isPad = false;//是否是平板
    /**
     * Result of isShowExpand(); decides whether loadExpand() adds the extra content view under the
     * player.
     */
    private boolean isShowExpand = false;
    /**
     * Result of isShowHalf(); when false the back button and back key finish the activity instead
     * of returning to half screen.
     */
    private boolean isShowHalf = true;

    /**
     * Builds the screen in this order: base views, device-specific container, the VideoView and
     * its listeners, Intent extras, presenter, optional extra content, then the player controls
     * and the first layout. setView() must run before setView_full/setView_half because those
     * touch rlFullscreen, layout_top_rl and rl_back, which setView() creates.
     */
    @Override
    @TargetApi(17)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedo_play);
        mContext = this;
        basehome_center = (LinearLayout) findViewById(R.id.ll_basehome);
        ll_title_vp = (LinearLayout) findViewById(R.id.ll_title_vp);
        vp_iv_return = (ImageView) findViewById(R.id.vp_iv_return);
        vp_titleName = (TextView) findViewById(R.id.vp_titleName);
        // On a tablet the activity is locked to landscape and the player sits in a fixed 370 dp
        // high frame; layout_2 is created here as a child of that frame instead of being taken
        // from the layout file.
        if(CustomUtils.isPad(mContext)){
            StatusBarUtils.with(this).init();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//平板默认为横屏
            isPad = true;
            ll_title_vp.setVisibility(View.GONE);
            layoutpad = (RelativeLayout) findViewById(R.id.rl_layout);
            LinearLayout.LayoutParams layoutpadParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dp2px(mContext,370));
            layoutpad.setLayoutParams(layoutpadParams);
            layoutpad.setBackground(BitMapUtils.getDrawable(mContext,R.mipmap.sp_vpbj));

            iv_fh = new ImageView(mContext);
            RelativeLayout.LayoutParams fhParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,54),UIUtils.dp2px(mContext,54));
            fhParams.topMargin=UIUtils.dp2px(mContext,34);
            fhParams.leftMargin=UIUtils.dp2px(mContext,38);
            iv_fh.setId(R.id.iv_fanhui_pad);
            iv_fh.setImageDrawable(BitMapUtils.getDrawable(mContext,R.mipmap.sp_fanhui));
            iv_fh.setLayoutParams(fhParams);
            iv_fh.setOnClickListener(new Click());
            layoutpad.addView(iv_fh);

            im_db = new ImageView(mContext);
            // Both sizes keep a 16:9 ratio from a dp height: the background image is 285 dp high
            // and 285*16/9 dp wide, and the video area below is 270 dp high, so it fits inside the
            // image with margin.
            RelativeLayout.LayoutParams dbParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,285)*16/9,UIUtils.dp2px(mContext,285));
            dbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            dbParams.topMargin=UIUtils.dp2px(mContext,28);
            im_db.setImageDrawable(BitMapUtils.getDrawable(mContext,R.mipmap.sp_vpdb));
            layoutpad.addView(im_db);
            im_db.setLayoutParams(dbParams);

            layout_2 = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layout_2Params = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,270)*16/9, UIUtils.dp2px(mContext,270));
            layout_2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout_2Params.topMargin=UIUtils.dp2px(mContext,36);
            layout_2.setLayoutParams(layout_2Params);
            layoutpad.addView(layout_2);
        }else{
            // On a phone the layout file's rl_layout itself is the video container, and its size
            // is set later by setView_half or setView_full.
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.f3f3f3));
            layout_2 = (RelativeLayout) findViewById(R.id.rl_layout);
        }

        // The VideoView fills layout_2 on all four sides, so resizing layout_2 in the layout
        // methods is enough to resize the video.
        videoView = new VideoView(mContext);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoView.setLayoutParams(videoViewParams);
        videoView.setOnCompletionListener(new OnComplete());
        layout_2.addView(videoView);

        // Stops playback and the 100 ms position polling on any media error; returning true marks
        // the error as handled, so the completion listener is not called for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("视频播放出错");
                videoView.stopPlayback();
                handler.removeMessages(1);
                return true;
            }
        });

        // Taps on the video area go to LayoutClick, which tells single taps (toggle bars) from
        // double taps (play/pause).
        layout_2.setOnClickListener(new LayoutClick());

        //进度条
        progress = new Progress(mContext);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        progress.setLayoutParams(progressParams);
        progress.setOnTouchListener(new OnTouch());

        //接收数据
        Intent intent = getIntent();
        showExpand = intent.getBooleanExtra("showExpand", false);
        childTitle = intent.getStringExtra("childName");
        unitTitle = intent.getStringExtra("unitName");
        // Index extras default to -1 and xueke also defaults to -1, which makes loadExpand() add
        // nothing because no case matches.
        unitPosition = intent.getIntExtra("unitPosition", -1);
        childrenPosition = intent.getIntExtra("childPosition", -1);
        xueke = intent.getIntExtra("xueke", -1);
        bid = intent.getStringExtra("bid");
        nid = intent.getStringExtra("nid");
        pid = intent.getStringExtra("pid");
        is_dc = intent.getStringExtra("is_dc");
        hasFuctionView = intent.getBooleanExtra("hasFuctionView", false);
        String vid = intent.getStringExtra("vid");
        String vkname = intent.getStringExtra("vkname");
        String teacher_id = intent.getStringExtra("teacher_id");
        vp_titleName.setText(unitTitle);
        Typeface tf= Typeface.createFromAsset(mContext.getAssets(),"fonts/arialroundedmtbold.ttf");
        vp_titleName.setTypeface(tf);
        vp_iv_return.setOnClickListener(new Click());
        // The presenter receives the view, xueke, bid and hasFuctionView; setVideoMsg then passes
        // the video, its name and the teacher id so the presenter can load data and call back into
        // this view.
        mPresenter = new VideoPlayerPresenter(this,xueke,bid,hasFuctionView);
        mPresenter.setVideoMsg(vid, vkname, teacher_id);
        // isShowExpand must run before isShowHalf, because on a tablet the half-screen decision
        // depends on isShowExpand.
        isShowExpand();
        isShowHalf();
        if(isShowExpand){
            loadExpand();//主动加载控制栏
        }

        setView();//设置播放布局样式
        // Tablets choose the first layout from isShowHalf alone, since they are always landscape;
        // phones choose it from the current orientation.
        if(isPad){
            if(isShowHalf){
                setView_half();
            }else{
                setView_full();
            }
        }else {
            if(isLayoutLandscape()){
                setView_full();
            }else{
                setView_half();
            }
        }

        // Hides the navigation bar when the activity starts in landscape and the device has one.
        if(isLayoutLandscape()){//横屏加载完之后隐藏虚拟按键
            if(PhoneUtil.hasNavBar(this)){
                PhoneUtil.hideBottomUIMenu(this);
            }
        }
    }



    /**
     * Sets isShowExpand to true only in two cases: Constant.XX_ZX is "1" and the hasFuctionView
     * extra is true, or Constant.XX_ZX is "0" and the showExpand extra is true. Any other value
     * leaves it at false.
     */
    public void isShowExpand(){
        if(TextUtils.equals("1",Constant.XX_ZX)){
           if(hasFuctionView){
               isShowExpand = true;
           }
        }else if(TextUtils.equals("0", Constant.XX_ZX)){
           if(showExpand){
               isShowExpand = true;
           }
        }

    }
    /*是否显示半屏按钮*/
    public void isShowHalf(){
        // With Constant.XX_ZX equal to "1", or on a phone, half screen is always allowed; on a
        // tablet with another XX_ZX value it is allowed only when there is extra content to show,
        // otherwise the tablet stays in full screen.
        if(TextUtils.equals("1",Constant.XX_ZX)){
            isShowHalf = true;
        }else{
            if(isPad){//平板上没有扩展内容时不显示半屏
                if(isShowExpand){
                    isShowHalf = true;
                }else {
                    isShowHalf = false;
                }
            }else {
                isShowHalf = true;
            }
        }
    }
    /*设置播放的布局样式*/
    private void setView() {
         // Builds the overlay controls inside layout_2: a 79 dp top bar with a back area and the
         // lesson title, and a 79 dp bottom bar with play/pause, elapsed time, the progress bar,
         // total time and the full-screen button. Views are added in drawing order, so the bars
         // appear above the VideoView.
         layout_top_rl = new RelativeLayout(this);
            layout_2.addView(layout_top_rl);
            RelativeLayout.LayoutParams layout_top_rlParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext,79));
            layout_top_rl.setLayoutParams(layout_top_rlParams);
            layout_top_rl.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.top_jianbian));

            rl_back= new RelativeLayout(mContext);
            layout_top_rl.addView(rl_back);
            rl_back.setOnClickListener(new Click());
            // The back area gets id index6 so the title can be placed to its right and so Click
            // can route taps from it.
            rl_back.setId(R.id.index6);
            RelativeLayout.LayoutParams rl_backParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,42),ViewGroup.LayoutParams.MATCH_PARENT);
            rl_back.setLayoutParams(rl_backParams);
            ImageView back=new ImageView(mContext);
            rl_back.addView(back);
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,32),UIUtils.dp2px(mContext,32));
            backParams.leftMargin=UIUtils.dp2px(mContext, 10);
            backParams.topMargin=UIUtils.dp2px(mContext, 14);
            back.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_back));
            back.setLayoutParams(backParams);

            TextView title = new TextView(mContext);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setText(childTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 34));
            title.setTextColor(getResources().getColor(R.color.ffffff));
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,UIUtils.dp2px(mContext, 32));
            titleParams.addRule(RelativeLayout.RIGHT_OF,R.id.index6);
            titleParams.topMargin = UIUtils.dp2px(mContext, 14);
            titleParams.leftMargin = UIUtils.dp2px(mContext, 8);
            title.setLayoutParams(titleParams);
            layout_top_rl.addView(title);



            layout_bottom_ll = new LinearLayout(mContext);
            layout_bottom_ll.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.bottom_jianbian));
            layout_2.addView(layout_bottom_ll);
            RelativeLayout.LayoutParams layout_bottom_llParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext,79));
            layout_bottom_llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout_bottom_ll.setLayoutParams(layout_bottom_llParams);
            layout_bottom_ll.setGravity(Gravity.BOTTOM);


            // Tag "1" means paused (play icon shown) and "2" means playing (pause icon shown);
            // Click, videoResume, videoPause and OnComplete switch the tag and icon together. The
            // button stays unclickable until onPrepared enables it.
            rlPlay = new RelativeLayout(mContext);
            rlPlay.setTag("1");
            rlPlay.setOnClickListener(new Click());
            rlPlay.setClickable(false);
            rlPlay.setId(R.id.rl_play);
            LinearLayout.LayoutParams rlPlayParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlPlay.setLayoutParams(rlPlayParams);
            layout_bottom_ll.addView(rlPlay);
            ImageView bofang=new ImageView(mContext);
            rlPlay.addView(bofang);
            RelativeLayout.LayoutParams bofangParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,32),UIUtils.dp2px(mContext,32));
            bofangParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bofangParams.leftMargin = UIUtils.dp2px(mContext, 8);
            bofangParams.bottomMargin = UIUtils.dp2px(mContext, 15);
            bofang.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_bofang));
            bofang.setLayoutParams(bofangParams);


            tv_video_progress = new TextView(mContext);
            tv_video_progress.setId(R.id.layout_phone);
            layout_bottom_ll.addView(tv_video_progress);
            LinearLayout.LayoutParams tv_video_progressParams = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 40), UIUtils.dp2px(mContext, 32));
            tv_video_progressParams.bottomMargin = UIUtils.dp2px(mContext, 7);
            tv_video_progressParams.leftMargin = UIUtils.dp2px(mContext, 12);
            tv_video_progress.setTextColor(getResources().getColor(R.color.ffffff));
            tv_video_progress.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 22));
            tv_video_progress.setText("00:00");
            tv_video_progress.setGravity(Gravity.CENTER);
            tv_video_progress.setLayoutParams(tv_video_progressParams);

            layout_progress = new RelativeLayout(mContext);
            layout_bottom_ll.addView(layout_progress);
            layout_progress.addView(progress);
            LinearLayout.LayoutParams layout_progressParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dp2px(mContext,32));
            layout_progressParams.leftMargin=UIUtils.dp2px(mContext,10);
            layout_progressParams.rightMargin=UIUtils.dp2px(mContext,10);
            layout_progressParams.bottomMargin = UIUtils.dp2px(mContext, 15);
            // Weight 1 lets the progress area take all width left between the two fixed 40 dp time
            // labels and the play and full-screen buttons.
            layout_progressParams.weight = 1;
            layout_progress.setLayoutParams(layout_progressParams);


            tv_video_total_time = new TextView(mContext);
            tv_video_total_time.setId(R.id.tv_video_total_time);
            tv_video_total_time.setGravity(Gravity.CENTER);
            layout_bottom_ll.addView(tv_video_total_time);
            LinearLayout.LayoutParams tv_video_total_timeParams = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 40), UIUtils.dp2px(mContext, 32));
            tv_video_total_timeParams.bottomMargin = UIUtils.dp2px(mContext, 7);
            tv_video_total_timeParams.rightMargin = UIUtils.dp2px(mContext, 12);
            tv_video_total_time.setTextColor(getResources().getColor(R.color.ffffff));
            tv_video_total_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(mContext, 22));
            tv_video_total_time.setText("00:00");
            tv_video_total_time.setLayoutParams(tv_video_total_timeParams);

            rlFullscreen = new RelativeLayout(mContext);
            rlFullscreen.setId(R.id.index3);
            LinearLayout.LayoutParams rlFullscreenParams = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 42), ViewGroup.LayoutParams.MATCH_PARENT);
            rlFullscreen.setLayoutParams(rlFullscreenParams);
            layout_bottom_ll.addView(rlFullscreen);
            ImageView quanping=new ImageView(mContext);
            rlFullscreen.setOnClickListener(new Click());
            rlFullscreen.addView(quanping);
            RelativeLayout.LayoutParams quanpingParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,32),UIUtils.dp2px(mContext,32));
            quanpingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            quanpingParams.bottomMargin = UIUtils.dp2px(mContext, 15);
            quanping.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_quanping));
            quanping.setLayoutParams(quanpingParams);
    }
    /* 设置全屏样式*/
    private void setView_full(){
        // Stores the full-screen state under "ishor" for onResume, adds the full-screen window
        // flag, and shows the top overlay bar while hiding the page title, extra content, teacher
        // card and half-screen center icon.
        SharePreferenceUtils.setBoolean(mContext,"ishor",true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ishalf = false;
        rlFullscreen.setVisibility(View.GONE);
        //显示相应的布局
        layout_top_rl.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
        //隐藏相关布局
        ll_title_vp.setVisibility(View.GONE);
        if(scrollView!=null){
            scrollView.setVisibility(View.GONE);
        }
        if(layout_teachers!=null){
            layout_teachers.setVisibility(View.GONE);
        }
        if(iv_center_half!=null){
            iv_center_half.setVisibility(View.GONE);
        }
        // The video width is screen height * 16 / 9 so a 16:9 picture fills the full height; for
        // example a 1080 px high screen gives a 1920 px wide container, centred.
        if(isPad){
            LinearLayout.LayoutParams layoutpadParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutpad.setLayoutParams(layoutpadParams);
            RelativeLayout.LayoutParams layout2ParamsPad = new RelativeLayout.LayoutParams(UIUtils.getScreenH() * 16 / 9, ViewGroup.LayoutParams.MATCH_PARENT);
            layout2ParamsPad.addRule(RelativeLayout.CENTER_VERTICAL);
            layout_2.setLayoutParams(layout2ParamsPad);
        }else{
            LinearLayout.LayoutParams layout2ParamsFull = new LinearLayout.LayoutParams(UIUtils.getScreenH() * 16 / 9, ViewGroup.LayoutParams.MATCH_PARENT);
            layout2ParamsFull.gravity = Gravity.CENTER;
            layout_2.setLayoutParams(layout2ParamsFull);
        }

        // Entering full screen while playing starts the 5 second auto-hide countdown for the bars.
        if (isplaying) {
            disappearTime++;
            handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条
        }
        basehome_center.setBackgroundColor(getResources().getColor(R.color.a000000));
        // The full-screen center icon is created once and then reused; it is shown and hidden by
        // LayoutClick, CenterIvRunnable and the layout methods.
        if (iv_center_full == null) {
            iv_center_full = new ImageView(mContext);
            RelativeLayout.LayoutParams iv_center_fullParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 71),UIUtils.dp2px(mContext, 71));
            iv_center_fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_center_full.setLayoutParams(iv_center_fullParams);
            layout_2.addView(iv_center_full);
        }
        // Re-measures the progress bar after the new layout is applied, because its width changes
        // with the container.
        getProgressWidth();//获取进度条宽度
    }

    /**
     * Stores the half-screen state, clears the full-screen flag and shows the full-screen button,
     * extra content and teacher card. Tablets keep the page title and back area hidden, while
     * phones hide the overlay top bar and show the page title.
     */
    private void setView_half(){
        SharePreferenceUtils.setBoolean(mContext,"ishor",false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    //恢复状态栏
        ishalf = true;
        rlFullscreen.setVisibility(View.VISIBLE);
        //显示相应的布局
        if(isPad){
            ll_title_vp.setVisibility(View.GONE);
            rl_back.setVisibility(View.GONE);
        }else{
            layout_top_rl.setVisibility(View.GONE);
            ll_title_vp.setVisibility(View.VISIBLE);
        }
        //显示相关布局
        if(scrollView!=null){
            scrollView.setVisibility(View.VISIBLE);
        }
        if(layout_teachers!=null){
            layout_teachers.setVisibility(View.VISIBLE);
        }
        if(iv_center_full!=null){
            iv_center_full.setVisibility(View.GONE);
        }

        if(isPad){
            LinearLayout.LayoutParams layoutpadParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(mContext,370));
            layoutpad.setLayoutParams(layoutpadParams);
            RelativeLayout.LayoutParams layout2ParamsPad = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext,270)*16/9, UIUtils.dp2px(mContext,270));
            layout2ParamsPad.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout2ParamsPad.topMargin=UIUtils.dp2px(mContext,36);
            layout_2.setLayoutParams(layout2ParamsPad);
        }else{
            // The phone video area is full screen width and 9/16 of it high; for example 1080 px
            // wide gives 607 px high after integer division.
            LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(UIUtils.getScreenW(), UIUtils.getScreenW() * 9 / 16);
            layout_2.setLayoutParams(layout2Params);
        }

        if(isPad){
            basehome_center.setBackgroundColor(getResources().getColor(R.color.ececec));
        }else {
            basehome_center.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
        }

        // Like the full-screen icon, the half-screen center icon is created once and reused later.
        if (iv_center_half == null) {
            iv_center_half = new ImageView(mContext);
            RelativeLayout.LayoutParams iv_center_halfParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(mContext, 60), UIUtils.dp2px(mContext, 60));
            iv_center_halfParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_center_half.setLayoutParams(iv_center_halfParams);
            layout_2.addView(iv_center_half);
        }
        getProgressWidth();//获取进度条宽度
    }
    /**
     * 判断 当前屏幕的方向
     */
    private boolean isLayoutLandscape() {
        // Reads the current configuration, so after setRequestedOrientation it reflects the new
        // orientation only once the change has been applied.
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /*
     * /计时器运行任务
     */
    Runnable DisAppearRunnable = new Runnable() {
        @Override
        public void run() {
            // Each scheduled run increments count, and the bars are hidden only when count reaches
            // disappearTime, meaning this is the newest pending timer. Example: hides posted at 0
            // s and 2 s make disappearTime 2; the run at 5 s gives count 1 and does nothing, the
            // run at 7 s gives count 2, resets both counters and hides the bars if they are shown.
            count++;
            if (count == disappearTime) {   //当到了time次的时候，进度条才隐藏
                count = 0;
                disappearTime = 0;
                if (bshow_hide) {
                    bottomTitle_hide();
                    topTitle_hide();
                }
            }
        }
    };

    //全屏与半屏在中间的播放暂停图标
    Runnable CenterIvRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades the current center icon from opaque to transparent over 200 ms, then sets it
            // to GONE; the end of the fade also sets bDoubleclick back to true.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bDoubleclick = true;

                    if (!ishalf)//全屏
                    {
                        if (iv_center_full.getVisibility() != View.GONE) {
                            iv_center_full.setVisibility(View.GONE);
                        }
                    } else {
                        if (iv_center_half.getVisibility() != View.GONE) {
                            iv_center_half.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Only the icon for the current mode is animated; the null checks cover a mode whose
            // icon has not been created yet.
            if (!ishalf) {
                if (iv_center_full != null) {
                    iv_center_full.startAnimation(animation);
                }

            } else {
                if (iv_center_half != null) {
                    iv_center_half.startAnimation(animation);
                }
            }
        }
    };

    /**
     * Number of DisAppearRunnable runs since the last reset; compared with disappearTime.
     */
    int count = 0;
    //视频进度
    Handler handler = new Handler() {
        // Message 1 drives the progress display: each run reads the position, updates the bar and
        // time, and sends itself again after 100 ms. Any code that needs polling to stop removes
        // message 1; code that needs it to restart sends it again.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoView == null) {
                return;
            }
            int position = videoView.getCurrentPosition();
            // A reading of 0 leaves currentPosition unchanged, so a VideoView that is not yet
            // prepared or was just reset does not erase the last known or restored position.
            if (position != 0) {
                currentPosition = position;
            }
            setPosition(currentPosition);   //将当前位置currentPosition传入setPosition()函数中
            handler.sendEmptyMessageDelayed(1, 100);
        }
    };
    /**
     * Video length in milliseconds, set in onPrepared; it stays 0 before that, which setPosition
     * treats as 0 % progress.
     */
    int Duration;
    //标题与底部进度条隐藏、显示动画
    void topTitle_show() {
        // Slides the top bar down from 89 dp above its place to its place over 200 ms and marks it
        // VISIBLE when the slide ends.
        bshow_hide = true;
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-UIUtils.dp2px(mContext,89),Animation.ABSOLUTE,0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_top_rl.setVisibility(View.VISIBLE);
            }
        });
        layout_top_rl.startAnimation(animation);
    }

    /**
     * Slides the top bar 89 dp upward over 200 ms and sets it to GONE when the slide ends, so it
     * no longer takes touches.
     */
    void topTitle_hide() {
        bshow_hide = false;
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-UIUtils.dp2px(mContext,89));
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_top_rl.setVisibility(View.GONE);
            }
        });
        layout_top_rl.startAnimation(animation);
    }

    /**
     * Hides the current mode's center icon at once and cancels its pending fade, then slides the
     * bottom bar 89 dp down and sets it to GONE at the end.
     */
    void bottomTitle_hide() {
        bshow_hide = false;
        if (ishalf)//半屏
        {
            if (iv_center_half != null
                    && iv_center_half.getVisibility() == View.VISIBLE) {
                iv_center_half.setVisibility(View.GONE);
                handler.removeCallbacks(CenterIvRunnable);
            }

        } else {
            if (iv_center_full != null
                    && iv_center_full.getVisibility() == View.VISIBLE) {
                iv_center_full.setVisibility(View.GONE);
                handler.removeCallbacks(CenterIvRunnable);
            }
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE, UIUtils.dp2px(mContext,89));
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_bottom_ll.setVisibility(View.GONE);
            }
        });
        layout_bottom_ll.startAnimation(animation);
    }

    /**
     * Slides the bottom bar up from 89 dp below into place; it is marked VISIBLE when the
     * animation ends.
     */
    void bottomTitle_show() {
        bshow_hide = true;
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,UIUtils.dp2px(mContext,89),Animation.ABSOLUTE,0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_bottom_ll.setVisibility(View.VISIBLE);

            }
        });
        layout_bottom_ll.startAnimation(animation);
    }

    /**
     * 播放完成
     */
    class OnComplete implements MediaPlayer.OnCompletionListener {

        /**
         * Moves the bar and time to the full length, stops polling, then resets and saves position
         * 0 with playing false, so the next start begins at the beginning.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.i("视频播放完成");
            setPosition(mp.getDuration());
            handler.removeMessages(1);
            currentPosition = 0;
            mPresenter.saveProgress(currentPosition, false);
            isplaying = false;
            // Finds the play button by its "2" (playing) tag and switches it back to "1" with the
            // play icon.
            View viewWithTag = basehome_center.findViewWithTag("2");
            if (viewWithTag != null) {
                viewWithTag.setTag("1");
                ((RelativeLayout) viewWithTag).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_bofang));
            }
            // The bars come back at the end only in full screen: on a phone that means landscape,
            // on a tablet that means ishalf is false.
            if(!isPad&&isLayoutLandscape()){
                topTitle_show();
                bottomTitle_show();
            }else if(isPad&&!ishalf){
                topTitle_show();
                bottomTitle_show();
            }
        }
    }

    /**
     * 继续播放
     */
    void videoResume() {
        // Switches the play button from "1" to "2" with the pause icon; if it already shows "2"
        // nothing is found and the icon is left as it is.
        View viewWithTag = basehome_center.findViewWithTag("1");
        if (viewWithTag != null) {
            viewWithTag.setTag("2");
            ((RelativeLayout) viewWithTag).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_zt));
        }
        // At position 0 (a new start or after completion) the bar and label are cleared and
        // polling is restarted so it runs exactly once.
        if (currentPosition == 0) {
            progress.setWidth(0);
            tv_video_progress.setText("00:00");
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
        videoView.start();
        isplaying = true;
    }

    /**
     * Shows the play icon on the play button and pauses the video; it does not stop the position
     * polling.
     */
    void videoPause() {
        View viewWithTag = basehome_center.findViewWithTag("2");
        if (viewWithTag != null) {
            viewWithTag.setTag("1");
            ((RelativeLayout) viewWithTag).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_bofang));
        }
        videoView.pause();
        isplaying = false;
    }

    /**
     * 点击监听
     */
    class Click implements View.OnClickListener {
        /**
         * Handles the play button, full-screen button, overlay back area, page back arrow and
         * tablet back image by view id.
         */
        @Override
        @SingleClick
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_play) {
                // The play button's tag decides the action: "1" starts playback and "2" pauses it;
                // the tag is switched first so the next tap does the opposite.
                switch ((String) v.getTag()) {
                    case "1":
                        v.setTag("2");
                        if (currentPosition == 0) {
                            progress.setWidth(0);
                            tv_video_progress.setText("00:00");
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(1);
                        }
                        videoView.start();
                        isplaying = true;
                        if(!ishalf){
                            // Adds one pending hide. The pause branch below clears the counters
                            // and cancels all posted hide runnables.
                            disappearTime++;
                            handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条
                        }
                        ((RelativeLayout) v).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_zt));
                        break;
                    case "2":
                        v.setTag("1");
                        videoView.pause();
                        isplaying = false;
                        ((RelativeLayout) v).getChildAt(0).setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.half_bofang));
                        disappearTime = 0;
                        count = 0;
                        handler.removeCallbacks(DisAppearRunnable);
                        break;
                }
            } else if (id == R.id.index3) {
                LogUtils.i("全屏播放");
                if (isPad) {
                    handler.sendEmptyMessage(1);
                    setView_full();//直接设置全屏样式（平板）
                } else {
                    handler.removeMessages(1);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//手机全屏（方向改变的监听）
                }
            } else if (id == R.id.index6) {
                // The overlay back area returns to half screen when half screen is allowed,
                // otherwise it closes the screen.
                if (isShowHalf) {//此处是返回按钮，设置为半屏的判断条件
                    halfScreem();
                } else {
                    onPressBack();
                }
            } else if (id == R.id.vp_iv_return) {
                onPressBack();
            } else if (id == R.id.iv_fanhui_pad) {
                onPressBack();
            }
        }
    }

    /**
     * 进度条拖动
     */
    class OnTouch implements View.OnTouchListener {

        /**
         * Moves the bar to follow the finger, clamped between 0 and the view width, and seeks only
         * when the finger lifts or the gesture is cancelled. Polling is stopped during the drag so
         * it does not move the bar back.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handler.removeMessages(1);
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            // Finger x in screen coordinates minus the view's left edge on screen gives the offset
            // into the bar.
            int width = (int) (event.getRawX() - position[0]);
            if (width >= 0 && width <= v.getWidth()) {
                ((Progress) v).setWidth(width);
            } else if (width < 0) {
                ((Progress) v).setWidth(0);
            } else {
                ((Progress) v).setWidth(v.getWidth());
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The seek target is Duration * Percent / 100 + 1. Example: width 150 of a 300 px
                // bar is 50 %; with Duration 600000 ms it seeks to 300001 ms. Percent is kept
                // between 0 and 100 when the finger is outside the bar.
                float Percent = width * 100f / v.getWidth();
                if (Percent <= 0) {
                    Percent = 0;
                } else if (Percent > 100) {
                    Percent = 100;
                }
                videoView.seekTo((int) (Duration * Percent / 100f) + 1);
                handler.sendEmptyMessage(1);
            }
            // In full screen every touch event adds one more hide timer, so the bars stay until 5
            // seconds after the last touch.
            if (!ishalf) {
                disappearTime++;
                handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条
            }
            return true;
        }
    }



    /**
     * Fraction of the video played, from 0 to 1, written by setPosition.
     */
    float percent;
    /**
     * Drawable width of the progress bar in pixels: the measured width minus 20 dp. It is 0 until
     * the first layout pass, so setPosition draws nothing before that.
     */
    int i_progress;


    @Override
    public void setPresenter(VideoPlayerContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Called by the presenter with a stored position; onPrepared seeks there when it is not 0.
     */
    @Override
    public void setPlayPosition(int playPosition) {
        this.currentPosition = playPosition;
    }

    /**
     * 设置播放视频
     *
     * @param video_url
     */
    @Override
    public void videoPlayer(String video_url) {
        // When the source is prepared: scale to fit, enable the play button and double taps, store
        // and show the total length, restart polling, then resume. A saved position is restored
        // with a seek, and playback resumes only if the presenter reports that it was playing.
        videoView.setVideoURI(Uri.parse(video_url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.i("videoPlayer onPrepared");
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                rlPlay.setClickable(true);
                bDoubleclick = true;
                Duration = mp.getDuration();
                String str_total, str_min, str_msg;

                // Total length as mm:ss with each part padded to two digits; for example 125000 ms
                // gives 2 min 5 s, shown as "02:05". Minutes are not capped, so 3725 s shows as
                // "62:05".
                int num_min = ((mp.getDuration() / 1000) / 60);
                int num_msg = (mp.getDuration() / 1000) % 60;
                if (num_min > 9 && num_msg > 9) {
                    str_total = "" + num_min + ":" + num_msg;
                } else if (num_min < 10 && num_msg > 9) {
                    str_min = "0" + num_min;
                    str_total = "" + str_min + ":" + num_msg;
                } else if (num_min > 9) {
                    str_msg = "0" + num_msg;
                    str_total = "" + num_min + ":" + str_msg;
                } else {
                    str_min = "0" + num_min;
                    str_msg = "0" + num_msg;
                    str_total = "" + str_min + ":" + str_msg;
                }

                tv_video_total_time.setText(str_total);


                handler.removeMessages(1);
                handler.sendEmptyMessage(1);

                if (currentPosition != 0) {
                    videoView.seekTo(currentPosition);
                    setPosition(currentPosition);
                    isplaying = mPresenter.getHistoryPlaying();
                    if(isplaying){
                        videoResume();
                    }
                } else {
                    videoResume();
                }

            }
        });
    }

    /**
     * Adds the extra content view below the player once; later calls keep the existing view. xueke
     * 0, 1 and 2 each pick a different view type, and any other value adds nothing.
     */
    public void loadExpand() {

        if(scrollView == null){
            switch (xueke) {
                case 0:
                    scrollView =  new VPFuction().getView(this,bid,nid,pid,unitTitle,is_dc,hasFuctionView);
                    basehome_center.addView(scrollView);
                    break;
                case 1:
                    scrollView = new YWVideoBottomView(this,bid,nid,unitTitle,this).getView();
                    basehome_center.addView(scrollView);
                    break;
                case 2:
                    scrollView = new SXVideoBottomView(this).setData(bid,nid,pid,childTitle,unitPosition);
                    basehome_center.addView(scrollView);
                    break;

            }
        }

    }
    /*获取进度条的宽度*/
    private void getProgressWidth() {

        // A one-time global layout listener: it removes itself on the first callback, after the
        // bar has its new width, and updates i_progress from that width.
        progress.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        progress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        i_progress = progress.getWidth() - UIUtils.dp2px(mContext, 20);
                        LogUtils.i("progress加载完成，i_progress:" + i_progress);
                    }
                });
    }

    /** 监听方向改变*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the layout for the new orientation. When going to half screen, pending hide
        // timers are cleared if the bars are shown, and the bottom bar is slid back in if it was
        // hidden. Polling restarts in both cases, which pairs with the removeMessages done before
        // an orientation request.
        super.onConfigurationChanged(newConfig);
        LogUtils.i("根据横竖屏设置布局");
        if (isLayoutLandscape()) {//全屏
            setView_full();
        } else {//半屏
            setView_half();
            if(bshow_hide){
                disappearTime = 0;
                count = 0;
                handler.removeCallbacks(DisAppearRunnable);
            }else{
                bottomTitle_show();
            }
        }
        handler.sendEmptyMessage(1);
    }


    /**
     * 返回按键 全屏到半屏
     */
    private void halfScreem() {
        // Phones ask for portrait and leave the rest to onConfigurationChanged. Tablets switch
        // directly, restart polling, and either clear pending hides or bring the hidden bars back.
        LogUtils.i("半屏播放");
        handler.removeMessages(1);
        if (!isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//手机竖屏（方向改变的监听）
        } else {
            setView_half();//直接设置半屏样式（平板）
            handler.sendEmptyMessage(1);
            if(bshow_hide){
                disappearTime = 0;
                count = 0;
                handler.removeCallbacks(DisAppearRunnable);
            }else{
                topTitle_show();
                bottomTitle_show();
            }
        }
    }
    /*设置时间进度条*/
    void setPosition(int position) {
        // Draws the bar in proportion to i_progress and prints the time as mm:ss. Example:
        // position 30000 with Duration 120000 is 0.25; with i_progress 400 the bar is 100 px and
        // the label is "00:30".
        percent = Duration > 0 ? (position * 1.0f) / Duration : 0;
        progress.setWidth((int) (percent * i_progress));

        float posi = position * 1.0f / 1000;
        int min = (int) (posi / 60);
        int mes = (int) (posi % 60);
        String video_progress_min, video_progress_mes, video_progress;
        if (min > 9 && mes > 9) {
            video_progress = "" + min + ":" + mes;
        } else if (min < 10 && mes > 9) {
            video_progress_min = "0" + min;
            video_progress = "" + video_progress_min + ":" + mes;
        } else if (min > 9) {
            video_progress_mes = "0" + mes;
            video_progress = "" + min + ":" + video_progress_mes;
        } else {
            video_progress_min = "0" + min;
            video_progress_mes = "0" + mes;
            video_progress = "" + video_progress_min + ":" + video_progress_mes;
        }
        tv_video_progress.setText(video_progress);

    }

    /**
     * After returning to a screen that was last saved as full screen ("ishor") and is marked as
     * playing by the presenter, with the bars visible, a hide timer is scheduled. Polling is
     * restarted only if it is not already pending, so there is never a second loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (SharePreferenceUtils.getBoolean(mContext, "ishor", false) && mPresenter.getHistoryPlaying() && bshow_hide) {
            disappearTime++;
            handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条
        }
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Stops polling, saves the position and playing flag through the presenter before pausing, so
     * the saved flag is the state before the pause. videoPause then sets isplaying to false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        handler.removeMessages(1);
        mPresenter.saveProgress(currentPosition, isplaying);
        if (isplaying) {
            videoPause();
        }
    }


    /**
     * 页面点击监听
     */
    class LayoutClick implements View.OnClickListener {
        /**
         * A second tap within 300 ms of the last single tap is a double tap that toggles
         * play/pause and briefly shows the center icon. Otherwise the tap is remembered and, if no
         * second tap comes within 300 ms, it toggles the bars in full screen while playing.
         */
        @Override
        public void onClick(View v) {
            currentTime = System.currentTimeMillis();//双击间隔是300ms
            if ((currentTime - lastTime) < 300) {
                LogUtils.e("视频处于双击状态");
                LogUtils.e("视频是否可双击" + bDoubleclick);
                // bDoubleclick is cleared while the tap is handled and set again right after, so
                // in practice it only blocks double taps before onPrepared first sets it.
                if (bDoubleclick) {
                    bDoubleclick = false;
                    LogUtils.e("视频是否播放状态" + isplaying);
                    if (!isplaying)//若视频未在播放
                    {
                        LogUtils.i("视频双击开始");
                        videoResume();
                        if (ishalf)//半屏
                        {
                            if (iv_center_half.getVisibility() == View.GONE) {
                                iv_center_half.setVisibility(View.VISIBLE);
                                iv_center_half.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.center_bofang));
                                if (iv_center_full != null) {
                                    iv_center_full.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // When resuming in full screen with the bars visible, the 5 second
                            // hide countdown restarts.
                            if (bshow_hide) {
                                disappearTime++;
                                handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条
                            }
                            if (iv_center_full.getVisibility() == View.GONE) {
                                iv_center_full.setVisibility(View.VISIBLE);
                                iv_center_full.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.center_bofang));
                                if (iv_center_half != null) {
                                    iv_center_half.setVisibility(View.GONE);
                                }
                            }
                        }
                        bDoubleclick = true;
                        handler.postDelayed(CenterIvRunnable, 1500);//1.5秒后中间图标消失
                    } else {
                        LogUtils.i("视频双击暂停");
                        videoPause();
                        if (ishalf)//半屏
                        {
                            if (iv_center_half.getVisibility() == View.GONE) {
                                iv_center_half.setVisibility(View.VISIBLE);
                                iv_center_half.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.center_zhanting));
                                if (iv_center_full != null) {
                                    iv_center_full.setVisibility(View.GONE);
                                }
                            }

                        } else
                        //全屏双击暂停时，显示标题并停止隐藏计时
                        {
                            topTitle_show();
                            bottomTitle_show();
                            if (iv_center_full.getVisibility() == View.GONE) {
                                iv_center_full.setVisibility(View.VISIBLE);
                                iv_center_full.setBackground(BitMapUtils.getDrawable(getApplicationContext(),R.mipmap.center_zhanting));
                                if (iv_center_half != null) {
                                    iv_center_half.setVisibility(View.GONE);
                                }
                            }
                            disappearTime = 0;
                            count = 0;
                            handler.removeCallbacks(DisAppearRunnable);

                        }
                        bDoubleclick = true;
                        handler.postDelayed(CenterIvRunnable, 1500);//1.5秒后中间图标消失
                    }
                    // Resetting lastTime means a third quick tap starts a new single tap instead
                    // of being counted as another double tap.
                    lastTime = 0;

                }
            } else {
                // The delayed check compares currentTime with lastTime: a second tap in the
                // meantime either resets lastTime to 0 or moves currentTime, so the single-tap
                // action is skipped.
                lastTime = currentTime;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (currentTime == lastTime) {

                            lastTime = 0;
                            if (!ishalf)//全屏
                            {
                                if (isplaying) {
                                    if (bshow_hide) {
                                        LogUtils.i("视频隐藏进度");
                                        bottomTitle_hide();
                                        topTitle_hide();
                                    } else {
                                        LogUtils.i("视频显示进度");
                                        disappearTime++;
                                        handler.postDelayed(DisAppearRunnable, 5000);//5秒后隐藏进度条

                                        bottomTitle_show();
                                        topTitle_show();
                                    }
                                }
                            }

                        }
                    }

                }, 300);
            }
        }
    }

    /**
     * 判断双击间隔时间
     */
    long lastTime = 0;
    /**
     * Time of the tap being handled; together with lastTime it gives the 300 ms double-tap window.
     */
    long currentTime = 0;

    /**
     * 返回按键
     */
    private void onPressBack() {
        // Closes the activity; onPause then saves the progress.
        finish();
    }

    /**
     * 返回键物理按钮的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: from full screen, when half screen is allowed, it
        // returns to half screen, otherwise it closes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!ishalf && isShowHalf) {
                halfScreem(); //全屏时点击手机返回回到半屏,否则返回
            } else {
                onPressBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 加载老师
     */

    @Override
    public void loadTeacher(TeacherDataBean.Teacher data) {
        //判断老师是否存在
        if (layout_teachers == null) {
            // The first call inflates the phone or tablet teacher card, places it under the player
            // and fills it from data; later calls only make the existing card visible and do not
            // update it with the new data.
            if (isPad) {
                layout_teachers = (ConstraintLayout) View.inflate(mContext, R.layout.layout_teacher_pad, null);
            } else {
                layout_teachers = (ConstraintLayout) View.inflate(mContext, R.layout.layout_teacher, null);
            }
            LinearLayout.LayoutParams layoutParams = null;
            if (isPad) {
                // On a tablet the card is 684 dp wide and centred; on a phone it spans the width
                // with 21 dp side and top margins.
                layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 684), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = UIUtils.dip2px(mContext, 21);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(UIUtils.dip2px(mContext, 21), UIUtils.dip2px(mContext, 21), UIUtils.dip2px(mContext, 21), 0);
            }
            layout_teachers.setLayoutParams(layoutParams);
            basehome_center.addView(layout_teachers);
            ImageViewPlus3 headView = (ImageViewPlus3) layout_teachers.findViewById(R.id.iv_head);
            // Glide loads the teacher image from the value returned by data.getImage() into the
            // round head view.
            Glide.with(this).load(data.getImage()).into(headView);
            TextView tv_name = (TextView) layout_teachers.findViewById(R.id.tv_name);
            tv_name.setText(data.getName());
            TextView tv_title = ((TextView) layout_teachers.findViewById(R.id.tv_title));
            tv_title.setText(data.getTitle());
            TextView tv_introduce = ((TextView) layout_teachers.findViewById(R.id.tv_introduce));
            tv_introduce.setText(data.getContent());
        } else {
            layout_teachers.setVisibility(View.VISIBLE);
        }

    }
}
