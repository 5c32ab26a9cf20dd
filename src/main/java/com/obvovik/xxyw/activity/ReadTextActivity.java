/*
 * Shows a lesson's text full screen and reads it aloud through the speech player, with a title bar
 * (back button, lesson list) and a footer (previous, play/pause, next) built in code. The
 * presenter supplies the lesson catalogue through initNavDialog and each lesson's sections through
 * loadText, which restarts speech from the top. Previous, next and list picks ask the presenter
 * for the lesson at the new position. Non-VIP users can open only the first catalogue entry and
 * cannot step forward; those attempts open the purchase menu instead. The flags
 * stopToShowListDialog and stopToShowVIPDialog record that playback was paused to open the list or
 * the purchase menu, so the dismiss handlers can resume it by clicking the play button.
 */
package com.obvovik.xxyw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.contract.ReadTextContract;
import com.obvovik.xxyw.interfaces.VoiceCompleteInterface;
import com.obvovik.xxyw.presenter.ReadTextPresenter;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;
import com.obvovik.xxyw.utils.singleclick.SingleClick;
import com.obvovik.xxyw.widget.TextListView;
import com.obvovik.xxyw.widget.showtextview.ShowTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课文朗读页面
 */
public class ReadTextActivity extends BasePayActivity implements ReadTextContract.IView {
    /**
     * Assigned only in setPresenter; onCreate does not keep the presenter object it constructs.
     */
    private ReadTextContract.IPresenter mPresenter;

    //课文目录
    private List<BeanRespCatalogue.Catalogue> data = new ArrayList<>();
    //当前课文在目录中的位置
    private int position = 0;
    /**
     * Built by initNavDialog and null until the catalogue arrives, which makes showTextListDialog
     * do nothing.
     */
    private TextListView textListView;
    /**
     * Created lazily in showTextListDialog and reset to null by initNavDialog, so the next open
     * wraps the new list view.
     */
    private AlertDialog textListDialog;

    private RelativeLayout contentView;
    private ScrollView scrollView;
    private ShowTextView showTextView;
    private LinearLayout titleLayout;
    private LinearLayout footLayout;
    private ImageView ivBack;
    private ImageView ivPlay;
    private SpeechSynthesizerPlayer speechSynthesizerPlayer;
    /**
     * True when no playback is part-way through, so the next play starts from section 0 instead of
     * resuming; set by the Complete callback and cleared whenever play starts.
     */
    private boolean playComplete = true;
    private VoiceCompleteInterface voiceCompleteInterface = new VoiceCompleteInterface() {
        @Override
        public void progress(int currentTextIndex) {
        }

        // Restores the play icon and marks playback complete, so the next press of play restarts
        // the text from the beginning.
        @Override
        public void Complete(int currentTextIndex) {
            ivPlay.setBackground(BitMapUtils.getDrawable(ReadTextActivity.this, R.mipmap.kwyd_bf));
            playComplete = true;
        }

        @Override
        public void paused(View v) {
        }
    };

    /**
     * Lesson id from the launching intent; initNavDialog maps it to a catalogue position on every
     * catalogue load.
     */
    private String nid;

    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            //判断是否是非体验课的VIP，如果是VIP，就无所谓了。如果不是，就显示弹出购买VIP的对话框。
            if (!Constant.IsVip && position > 0) {
                // Only entry 0 is open to non-VIP users; for example, picking position 2 closes
                // the list, shows the purchase menu and returns false without changing position.
                textListDialog.dismiss();
                // If the list was opened during playback, the purchase menu takes over resuming:
                // the list's dismiss listener sees stopToShowVIPDialog and leaves speech paused,
                // and dismissPay clicks play later.
                if (stopToShowListDialog) {
                    stopToShowVIPDialog = true;
                }
                showBuyVipDialog();
                return false;
            }

            // Picking the current lesson requests nothing and leaves stopToShowListDialog set, so
            // closing the list resumes speech; a new lesson clears it because loadText starts
            // fresh playback itself.
            if (ReadTextActivity.this.position != position) {
                ReadTextActivity.this.position = position;
                mPresenter.requestScs(data.get(position).getNid());
                stopToShowListDialog = false;
            }
            textListDialog.dismiss();
            return true;
        }
    };

    private CheckVipUtils checkVipUtils;
    //目录列表在播放时打开，标记用，监听退出方法，如果为ture，关闭后再进行播放
    private boolean stopToShowListDialog = false;
    //打开非vip购买框在播放时打开，标记用，监听退出方法，如果为ture，关闭后再进行播放
    private boolean stopToShowVIPDialog = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag, and on API 19 and above the translucent status flag, are added
        // before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//19
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The root RelativeLayout gets the scroll view first and the title bar and footer after
        // it, so both bars draw over the text; a tap on the root runs onClickListener, which acts
        // only on the ids it checks.
        contentView = new RelativeLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setOnClickListener(onClickListener);
        setContentView(contentView);


        // bid is only handed to the presenter; nid is also kept to locate the lesson in the
        // catalogue.
        Intent intent = getIntent();
        String bid = intent.getStringExtra("bid");
        nid = intent.getStringExtra("nid");

        scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (Constant.isPad(this)) {
            scrollView.setPadding(UIUtils.dip2px(this, 100), 0, UIUtils.dip2px(this, 100), 0);
        }
        scrollView.setVerticalScrollBarEnabled(false);
        contentView.addView(scrollView);

        showTextView = new ShowTextView(this);
        // This id routes taps on the text to the branch that shows or hides both bars.
        showTextView.setId(R.id.v_showtext);
        showTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showTextView.setOnClickListener(onClickListener);
        scrollView.addView(showTextView);

        setTitleLayout();
        contentView.addView(titleLayout);

        setFootLayout();
        contentView.addView(footLayout);

        speechSynthesizerPlayer = SpeechSynthesizerPlayer.getInstance();
        speechSynthesizerPlayer.setVoiceInterface(voiceCompleteInterface);

        // The constructed object is not stored; every later call goes through mPresenter, which is
        // filled by setPresenter.
        new ReadTextPresenter(this, bid, nid);

        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        checkVipUtils.setCallBack( new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                // Acts only when the checked VIP state differs from the global Constant.IsVip: it
                // updates that flag, runs the content check and, once that finishes, asks the
                // presenter for the catalogue again.
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(ReadTextActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            mPresenter.requestNavData(true);
                        }
                    });
                }
            }
        });
        checkVipUtils.checkVip();
    }

    /**
     * Builds a 70dp white bar holding the 44dp back button, a bold centered title that takes the
     * remaining width through weight 1, and the lesson-list button.
     */
    private void setTitleLayout() {
        titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 70)));
        titleLayout.setPadding(0, UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 13), 0);
        titleLayout.setGravity(Gravity.BOTTOM);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.ffffff));

        ivBack = new ImageView(this);
        ivBack.setId(R.id.iv_back);
        ivBack.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 44), UIUtils.dip2px(this, 44)));
        ivBack.setBackground(BitMapUtils.getDrawable(this, R.mipmap.title_back_blue));
        ivBack.setOnClickListener(onClickListener);
        titleLayout.addView(ivBack);

        TextView titleText = new TextView(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 44));
        titleParams.weight = 1;
        titleParams.leftMargin = UIUtils.dip2px(this, 9);
        titleText.setLayoutParams(titleParams);
        titleText.setText("课文阅读");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(this, 34));
        titleText.setTextColor(getResources().getColor(R.color.a35a6f2));
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setGravity(Gravity.CENTER);
        titleLayout.addView(titleText);

        ImageView ivTextList = new ImageView(this);
        ivTextList.setId(R.id.iv_textlist);
        ivTextList.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 40), UIUtils.dip2px(this, 49)));
        ivTextList.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_ml));
        ivTextList.setOnClickListener(onClickListener);
        titleLayout.addView(ivTextList);
    }

    /**
     * Builds an 89dp footer pinned to the bottom: an 11dp gradient strip above a 78dp white row
     * (11 + 78 = 89) with the previous, play/pause and next buttons.
     */
    private void setFootLayout() {
        footLayout = new LinearLayout(this);
        footLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams footParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 89));
        footParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footLayout.setLayoutParams(footParams);
        footLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        View v = new View(this);
        footParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 11));
        footParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(footParams);
        v.setBackground(getResources().getDrawable(R.drawable.bg_full_bottom_jianbian_white));
        footLayout.addView(v);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dip2px(this, 78)));
        layout.setPadding(0,UIUtils.dip2px(this, 11),0, UIUtils.dip2px(this, 9));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(getResources().getColor(R.color.ffffff));
        footLayout.addView(layout);

        ImageView ivLast = new ImageView(this);
        ivLast.setId(R.id.iv_lasttext);
        ivLast.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 58), UIUtils.dip2px(this, 58)));
        ivLast.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_syk));
        ivLast.setOnClickListener(onClickListener);
        layout.addView(ivLast);

        ivPlay = new ImageView(this);
        ivPlay.setId(R.id.iv_play);
        LinearLayout.LayoutParams ivPlayParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 85), UIUtils.dip2px(this, 58));
        ivPlayParams.leftMargin = UIUtils.dip2px(this, 10);
        ivPlayParams.rightMargin = UIUtils.dip2px(this, 10);
        ivPlay.setLayoutParams(ivPlayParams);
        ivPlay.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_bf));
        ivPlay.setOnClickListener(onClickListener);
        layout.addView(ivPlay);

        ImageView ivNext = new ImageView(this);
        ivNext.setId(R.id.iv_nexttext);
        ivNext.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(this, 58), UIUtils.dip2px(this, 58)));
        ivNext.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_xyk));
        ivNext.setOnClickListener(onClickListener);
        layout.addView(ivNext);
    }

    //显示课文目录对话框
    private void showTextListDialog() {
        // Nothing opens until initNavDialog has supplied the list view.
        if (textListView == null) {
            return;
        }
        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setView(textListView)
                    .create();
            textListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When the list was opened during playback, closing it clicks play to resume,
                    // unless the purchase menu has taken over that job through
                    // stopToShowVIPDialog.
                    if (stopToShowListDialog) {
                        stopToShowListDialog = false;
                        if(!stopToShowVIPDialog){
                            ivPlay.performClick();
                        }
                    }
                }
            });
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            int height = UIUtils.dip2px(this, 440);
            if (UIUtils.getScreenH() / UIUtils.getScreenW() > 1) {//手机竖屏
                height = UIUtils.dip2px(this, 530);
            }
            // The window size is set after show(), and the list's selection moves to the current
            // lesson each time it opens.
            textListDialog.getWindow().setLayout(UIUtils.dip2px(this, 339), height);
            textListView.setSelected(position);
        }
    }

    private void resumeSpeaking() {
        // Shows the pause icon; after completion, or on the first run, it plays the whole content
        // from section 0, otherwise it resumes where speech stopped.
        ivPlay.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_zt));
        if (playComplete) {
            playComplete = false;
            speechSynthesizerPlayer.play(0, true, showTextView.getContent());
        } else {
            speechSynthesizerPlayer.resumeSpeaking();
        }
    }

    private void pauseSpeaking() {
        // playComplete is left unchanged, so after a pause the next press of play resumes instead
        // of restarting.
        ivPlay.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_bf));
        speechSynthesizerPlayer.pauseSpeaking();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.v_showtext) {
                if (titleLayout.getVisibility() == View.VISIBLE) {//隐藏title和footer
                    titleLayout.setVisibility(View.INVISIBLE);
                    footLayout.setVisibility(View.INVISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    footLayout.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_textlist) {
                // The list is shown first; if speech is running, the flag is set and play is
                // clicked, which takes the pause branch, so closing the list can resume speech.
                showTextListDialog();
                if (speechSynthesizerPlayer.isSpeaking()) {
                    ReadTextActivity.this.stopToShowListDialog = true;
                    ivPlay.performClick();
                }
            } else if (v.getId() == R.id.iv_lasttext) {
                // Going back has no VIP check; at position 0 only the toast is shown.
                if (position > 0) {
                    --position;
                    mPresenter.requestScs(data.get(position).getNid());
                } else {
                    ToastUtils.showShort(ReadTextActivity.this, "已经是第一课");
                }
            } else if (v.getId() == R.id.iv_play) {
                if (speechSynthesizerPlayer.isSpeaking()) {
                    pauseSpeaking();
                } else {
                    resumeSpeaking();
                }
            } else if (v.getId() == R.id.iv_nexttext) {
                // Moving forward needs VIP: a non-VIP user who has a next lesson gets the purchase
                // menu, with speech paused first and flagged so dismissPay resumes it. With 5
                // entries at position 4, only the toast appears.
                if (position < data.size() - 1) {
                    //判断是否是非体验课的VIP，如果是VIP，就无所谓了。如果不是，就显示弹出购买VIP的对话框。
                    if (!Constant.IsVip) {
                        if (speechSynthesizerPlayer.isSpeaking()) {
                            stopToShowVIPDialog = true;
                            ivPlay.performClick();
                        }
                        showBuyVipDialog();
                        return;
                    }

                    ++position;
                    mPresenter.requestScs(data.get(position).getNid());
                } else {
                    ToastUtils.showShort(ReadTextActivity.this, "已经是最后一课");
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on every onPause and shows the play icon; onResume does not restart speech.
        if (speechSynthesizerPlayer != null) {
            pauseSpeaking();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops speech and clears the callback, so the player, obtained through getInstance, does
        // not keep calling back into this activity.
        speechSynthesizerPlayer.stopSpeaking();
        speechSynthesizerPlayer.setVoiceInterface(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open purchase menu first; otherwise it acts like the title bar's back
        // button and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payBoxMenu != null) {
                setPayBoxMenuDismiss();
                return true;
            } else {
                ivBack.performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadText(List<BeanRespContentmaterial.ContentSection> list) {
        // An empty or null section list loads no text and only pauses.
        if (list == null || list.size() == 0) {
            pauseSpeaking();
        } else {//显示课文
            // A new lesson scrolls to the top, stops any current speech and plays the new content
            // from section 0 with the pause icon showing.
            showTextView.setContent(list);
            scrollView.scrollTo(0, 0);
            showTextView.invalidate();
            speechSynthesizerPlayer.stopSpeaking();
            playComplete = false;
            speechSynthesizerPlayer.play(0, true, showTextView.getContent());
            ivPlay.setBackground(BitMapUtils.getDrawable(this, R.mipmap.kwyd_zt));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initNavDialog(List<BeanRespCatalogue.Catalogue> list) {
        //获取课文对话框
        this.data.clear();
        // Replaces the catalogue in place and builds one list entry per lesson from its name and
        // free flag.
        this.data.addAll(list);
        List<TextListView.Text> textList = new ArrayList<>(data.size());
        for(BeanRespCatalogue.Catalogue catalogue : data){
            textList.add(new TextListView.Text(catalogue.getName(), catalogue.isFree()));
        }
        textListView = new TextListView(getContext(), textList, textSelectListener);
        // Dropping the old dialog makes showTextListDialog build a new one around the new view;
        // the position is recomputed from the intent's nid, so a reload returns to the lesson the
        // screen was opened with.
        textListDialog = null;
        position = mPresenter.getPositionFromNav(nid);
    }

    @Override
    public void showBuyVipDialog() {
        // Constants.XX_FROM_GDKC chooses the key the purchase menu opens with; the menu is kept in
        // payBoxMenu so the back key and onActivityResult can close it.
        if (Constants.XX_FROM_GDKC) {
            payBoxMenu = PayBoxMenuManager.makeMenu(contentView, "", "YW", "1.0").show();
        } else {
            payBoxMenu = PayBoxMenuManager.makeMenu(contentView, "", "ywonly", "1.0").show();
        }
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void tipAlert() {

            }

            @Override
            public void dismissPay() {
                // Clearing payBoxMenu sends the back key back to the back button; if the menu was
                // opened during playback, clicking play resumes speech.
                ReadTextActivity.this.payBoxMenu = null;
                //购买框是在播放时弹出的，关闭后继续播放
                if (stopToShowVIPDialog) {
                    stopToShowVIPDialog = false;
                    //和点击播放的方法一致
                    ivPlay.performClick();
                }
            }

            @Override
            public void restore() {

            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> data, ArrayList<String> xmllist, int position) {

            }
        });
    }

    @Override
    public void setPresenter(ReadTextContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 14, 15 and 16 take the same steps: store isweek as "0", run the VIP check
        // again and close the purchase menu.
        if(requestCode == 14){
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode == 16){
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode == 15){
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode == 17){
            // Code 17 acts only when the result extra HuifuST equals 1; a missing result Intent
            // throws inside the try and is ignored.
            try{
                if ( data.getIntExtra("HuifuST", -1)==1){
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            }catch (Exception e){
                // 没有返回数据时不处理
            }
        } else if(requestCode == 18) {
            // Code 18 closes the purchase menu only when the result code is 41.
            if(resultCode == 41){
                //关闭对话框
                setPayBoxMenuDismiss();
            }
        }
    }

    /**
     * Does nothing when no menu is open; otherwise dismisses it and clears the reference, which
     * onKeyDown checks.
     */
    private void setPayBoxMenuDismiss(){
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }
}
