/*
 * Runs one dictation step: it speaks a hidden character through SpeechSynthesizerPlayer, shows its
 * pinyin, and counts down from 7 before asking the host for the next item. A full-screen start
 * overlay covers the page until its done callback sets isStart and calls playPinyinText. That call
 * restarts both the once-a-second countdown (timer with mHandler) and the three-frame speaker
 * animation (timer_player with mHander_player). Once started, a back press pauses the countdown
 * and shows the exit overlay; continuing re-posts the timer, while quitting removes it and
 * finishes the activity. setContent should supply content_hanzi before playback, because every
 * play call reads that field.
 */
package com.obvovik.xxyw.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

public class TingXieView extends RelativeLayout {

    TitleClickInterface mTitleClickInterface;
    SpeechSynthesizerPlayer speechSynthesizerPlayer;
    String content_hanzi;

    TitleView titleView;
    TextView tv_nz, tv_pinyin;
    ImageView iv_ring;
    /**
     * Seconds left on the countdown, shown in tv_nz; setContent and playPinyinText both reset it
     * to 7.
     */
    int count = 7;
    /**
     * Becomes true only when the start overlay is confirmed; back handling, pause, resume and the
     * next button all check it, so none of them act before dictation begins.
     */
    boolean isStart = false;

    NextClickInfa mNextClickInfa;
    public interface NextClickInfa{
        void next();
    }

    TingXie_MengBan mengBan;// 蒙版
    TingXie_Exit exit;

    /**
     * Children are added in the order main content, start overlay, exit overlay, so the exit
     * overlay draws above everything and the start overlay covers the page when the view first
     * appears.
     */
    public TingXieView(Context context, TitleClickInterface mTitleClickInterface, NextClickInfa clickInfa) {
        super(context);
        this.mTitleClickInterface = mTitleClickInterface;
        mNextClickInfa = clickInfa;
        setBackgroundColor(getResources().getColor(R.color.f5f5f5));
        speechSynthesizerPlayer = SpeechSynthesizerPlayer.getInstance();
        initView();
        view_mengban();
        view_exit();
    }

    /**
     * After dictation has begun, back stops the countdown and asks for confirmation instead of
     * leaving; before that it closes the activity at once.
     */
    public void onClickBack(){
        if(isStart) {
            onPause();
            exit.setVisibility(VISIBLE);
        }else {
            mTitleClickInterface.finishActivity();
        }
    }

    private void view_exit() {
        exit = new TingXie_Exit(getContext(), new TingXie_Exit.ExitInfa() {
            @Override
            public void done() {// 继续
                // count keeps its value while paused, so onResume continues the countdown from
                // where it stopped rather than from 7.
                exit.setVisibility(GONE);
                onResume();
            }

            @Override
            public void cancle() {// 退出
                // The timer re-posts itself every second, so it is removed first to keep a queued
                // tick from calling next() after the activity is told to finish.
                mHandler.removeCallbacks(timer);
                mTitleClickInterface.finishActivity();
            }
        });
        LayoutParams params = new LayoutParams(-1, -1);
        exit.setLayoutParams(params);
        addView(exit);
        // Starts hidden; only onClickBack makes it visible.
        exit.setVisibility(GONE);
    }

    private void view_mengban() {
        mengBan = new TingXie_MengBan(getContext(), new TingXie_MengBan.MengbanInfa() {
            @Override
            public void done() {
                // isStart is set before playPinyinText so the first tick, pause/resume and the
                // next button all see the started state.
                mengBan.setVisibility(GONE);
                isStart = true;
                playPinyinText();
            }

            @Override
            public void cancle() {
                mTitleClickInterface.finishActivity();
            }
        });
        LayoutParams params = new LayoutParams(-1, -1);
        mengBan.setLayoutParams(params);
        addView(mengBan);
    }

    private void initView(){
        LinearLayout main = new LinearLayout(getContext());
        main.setLayoutParams(new LayoutParams(-1, -1));
        addView(main);
        main.setOrientation(LinearLayout.VERTICAL);

        // The header's click callback sends back presses through onClickBack; its finishActivity
        // is empty, so calls to it do nothing here.
        titleView = new TitleView(getContext(), title, false, true, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                onClickBack();
            }
            @Override
            public void finishActivity() {
            }
        });
        // -1 and -2 in these LayoutParams are MATCH_PARENT and WRAP_CONTENT.
        LayoutParams params = new LayoutParams(-1, UIUtils.dip2px(getContext(), 49));
        titleView.setLayoutParams(params);
        main.addView(titleView);

        LinearLayout content = new LinearLayout(getContext());
        content.setBackgroundColor(getResources().getColor(R.color.ffffff));
        content.setOrientation(LinearLayout.VERTICAL);
        main.addView(content);

        TextView textView = new TextView(getContext());
        textView.setText("在纸上写出所念的文字");
        textView.setTextColor(getResources().getColor(R.color.a35a6f2));
        // On tablets the size comes from 22dp converted to pixels and then to sp; phones use
        // UIUtils.setText instead.
        if (Constant.isPad(getContext())){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(),UIUtils.dip2px(getContext(), 22)));
        }else {
            textView.setTextSize(UIUtils.setText(getContext(), 7));
        }
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2, -2);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        params3.topMargin = UIUtils.dip2px(getContext(), 36);
        params3.bottomMargin = UIUtils.dip2px(getContext(), 24);
        // Tablets replace the 36dp/24dp phone margins set just above with 15dp on both sides.
        if (Constant.isPad(getContext())){
            params3.bottomMargin = UIUtils.dip2px(getContext(), 15);
            params3.topMargin = UIUtils.dip2px(getContext(), 15);
        }
        textView.setLayoutParams(params3);
        content.addView(textView);

        RelativeLayout py = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 240), UIUtils.dip2px(getContext(), 100));
        params5.gravity = Gravity.CENTER_HORIZONTAL;
        py.setLayoutParams(params5);
        py.setBackgroundResource(R.mipmap.tx_pybg);
        content.addView(py);

        tv_pinyin = new TextView(getContext());
        py.addView(tv_pinyin);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -2);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_pinyin.setLayoutParams(params4);
        tv_pinyin.setTextColor(getResources().getColor(R.color.a1c1f1e));
        tv_pinyin.setTextSize(UIUtils.setText(getContext(), 23));
        tv_pinyin.setPadding(0,0,0,UIUtils.setText(getContext(),15));

        RelativeLayout layout1 = new RelativeLayout(getContext());
        content.addView(layout1);
        // A 54dp circle holding the 24dp speaker icon; the listener sits on the icon, so tapping
        // it replays the audio.
        LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 54), UIUtils.dip2px(getContext(), 54));
        params_layout.topMargin = UIUtils.dip2px(getContext(), 21);

        if (Constant.isPad(getContext())){
            params_layout.bottomMargin = UIUtils.dip2px(getContext(), 15);
            params_layout.topMargin = UIUtils.dip2px(getContext(), 15);
        }else{
            params_layout.bottomMargin = UIUtils.dip2px(getContext(), 36);
        }

        params_layout.gravity = Gravity.CENTER_HORIZONTAL;
        layout1.setLayoutParams(params_layout);
        layout1.setBackground(getResources().getDrawable(R.drawable.circle_a1796ea));
        iv_ring = new ImageView(getContext());
        layout1.addView(iv_ring);
        RelativeLayout.LayoutParams params_ring = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 24), UIUtils.dip2px(getContext(), 24));
        params_ring.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_ring.setLayoutParams(params_ring);
        // The first frame is sz_play3, the same image the animation ends on, so the icon looks
        // idle between playbacks.
        iv_ring.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
        iv_ring.setOnClickListener(new playerClick());

        RelativeLayout layout2 = new RelativeLayout(getContext());
        main.addView(layout2);
        LinearLayout.LayoutParams params_layout2 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 174), UIUtils.dip2px(getContext(), 174));
        params_layout2.topMargin = UIUtils.dip2px(getContext(), 40);
        params_layout2.gravity = Gravity.CENTER_HORIZONTAL;
        layout2.setLayoutParams(params_layout2);
        layout2.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.tx_nz));
        tv_nz = new TextView(getContext());
        layout2.addView(tv_nz);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(-2, -2);
        params6.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_nz.setLayoutParams(params6);
        // Matches the starting value of count.
        tv_nz.setText("7");
        tv_nz.setTextColor(getResources().getColor(R.color.ffffff));
        tv_nz.setTextSize(UIUtils.setText(getContext(), 15));

        RelativeLayout layout3 = new RelativeLayout(getContext());
        main.addView(layout3);
        LinearLayout.LayoutParams params_nexts = new LinearLayout.LayoutParams(-1,-2);
        params_nexts.bottomMargin = UIUtils.dip2px(getContext(), 20);
        if (Constant.isPad(getContext()))
            params_nexts.topMargin = UIUtils.dip2px(getContext(), 20);
        layout3.setLayoutParams(params_nexts);
        TextView next = new TextView(getContext());
        layout3.addView(next);
        RelativeLayout.LayoutParams params_next = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 240), UIUtils.dip2px(getContext(), 42));
        // The next button is pinned to the bottom of its full-width row, 21dp above the edge.
        params_next.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_next.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_next.bottomMargin = UIUtils.dip2px(getContext(), 21);
        next.setText("下一字");
        next.setTextColor(getResources().getColor(R.color.ffffff));
        next.setLayoutParams(params_next);
        next.setGravity(Gravity.CENTER);
        next.setBackground(getResources().getDrawable(R.drawable.border_c21_solid_a1796ea));
        next.setOnClickListener(new nextClick());
    }

    /**
     * Loads a new item and shows 7 again, but starts neither the timer nor speech; playPinyinText
     * does that.
     */
    public void setContent(String title,String pinyin,String content){
        titleView.setMiddle_tv(title);
        tv_pinyin.setText(pinyin);
        count = 7;
        tv_nz.setText(count + "");
        content_hanzi = content;
    }

    /**
     * 拼音播放
     */
    public void playPinyinText(){
        // Pending ticks are removed first so only one countdown loop runs, even if a new item
        // starts while the previous one is still ticking.
        mHandler.removeCallbacks(timer);
        count = 7;
        tv_nz.setText(count + "");
        mHandler.postDelayed(timer,1000);

        // Restarts the speaker animation from its first frame, 500ms from now.
        mHander_player.removeCallbacks(timer_player);
        count_player = 3;
        mHander_player.postDelayed(timer_player, 500);

        speechSynthesizerPlayer.play(0, true, content_hanzi);
    }

    public void onResume(){
        if (isStart)
            mHandler.postDelayed(timer,1000);
    }

    public void onPause(){
        if (isStart)
            mHandler.removeCallbacks(timer);
    }

    public void onDestroy(){
        speechSynthesizerPlayer.stopSpeaking();
    }

    /**
     * Shows 0 and stops both loops; speech is left alone here and is stopped only in onDestroy.
     */
    public void setFinish(){
        tv_nz.setText("0");
        mHandler.removeCallbacks(timer);
        mHander_player.removeCallbacks(timer_player);
    }

    /**
     * Each run queues a tick message and schedules itself a second later, so the loop keeps going
     * until removeCallbacks(timer) is called.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(timer, 1000);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the view, so ticks update
     * views on that thread. Example: starting from 7, ticks show 6, 5 … 0, and on the eighth tick
     * count becomes -1 and next() is called, about eight seconds after playPinyinText.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count = count - 1;
            tv_nz.setText(count + "");
            // Only the exact value -1 triggers next().
            if (count == -1){
                mNextClickInfa.next();
            }
        }
    };

    private int count_player = 3;
    /**
     * Same self-rescheduling pattern as timer, but every 500ms for the speaker animation.
     */
    Runnable timer_player = new Runnable() {
        @Override
        public void run() {
            mHander_player.sendEmptyMessage(0);
            mHander_player.postDelayed(timer_player, 500);
        }
    };

    Handler mHander_player = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Steps 3→2→1: sz_play1 at 500ms, sz_play2 at 1000ms, sz_play3 at 1500ms, then it resets
        // to 3. Case 1 removes the runnable that run() has already re-posted, because the message
        // is handled after that repost.
        switch (count_player){
            case 1:
                iv_ring.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
                mHander_player.removeCallbacks(timer_player);
                count_player = 3;
                break;
            case 2:
                iv_ring.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play2));
                count_player = 1;
                break;
            case 3:
                iv_ring.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play1));
                count_player = 2;
                break;
        }
    }
};


    String title;
    /**
     * Replays the speech for content_hanzi and restarts the animation; the countdown keeps running
     * untouched.
     */
    class playerClick implements OnClickListener {
        @Override
        @SingleClick
        public void onClick(View view) {
            mHander_player.removeCallbacks(timer_player);
            count_player = 3;
            speechSynthesizerPlayer.play(0, true, content_hanzi);
            mHander_player.postDelayed(timer_player, 500);
        }
    }

    class nextClick implements OnClickListener {
        @Override
        @SingleClick
        public void onClick(View view) {
            // Taps before the start overlay is confirmed are ignored.
            if (isStart) {
                mNextClickInfa.next();
            }
        }
    }

}
