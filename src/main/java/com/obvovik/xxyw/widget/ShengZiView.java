/*
 * A vertical screen for learning a lesson's new characters. It shows them as horizontally
 * scrolling cards with pinyin, reads a tapped character aloud through the shared speech player,
 * and offers a handwriting pad and a button that opens dictation. The presenter pushes data in
 * through setPresenter, loadWords, initNavDialog and setTitle. loadWords rebuilds the cards, the
 * page dots and the pinyin/character list that dictation receives. Tapping a card highlights it
 * and starts a 200 ms handler loop that animates its play icon; the voice-complete callback clears
 * the highlight and stops the loop. The section dialog reloads content through the presenter, and
 * it shows the pay menu instead when a non-VIP user picks any entry past the first.
 */
package com.obvovik.xxyw.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.pridero.library2019.utils.ToastUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.activity.ShengZiActivity;
import com.obvovik.xxyw.activity.TingXieActivity;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.WordBean;
import com.obvovik.xxyw.contract.ShengZiContract;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.interfaces.VoiceCompleteInterface;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.NewWordUtils;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShengZiView extends LinearLayout implements ShengZiContract.IView {

    /**
     * Views of the card whose character is playing. They are null when nothing is selected, and
     * Complete resets their colours and nulls them.
     */
    ImageView iv_selected;
    TextView tv_hanziSelected, tv_pinyinSelected;
    /**
     * Obtained from getInstance, so the player is shared; this view points its callback at it.
     */
    SpeechSynthesizerPlayer vp;
    private NoBgTitleView titleView;
    private String nid, title;
    private TextListView textListView;
    private VoiceCompleteInterface voiceCompleteInterface;
    private AlertDialog textListDialog;
    private ShengZiContract.IPresenter mPresenter;
    /**
     * Set by loadWords from the parsed sections; addHsvItem builds one card per entry, in order.
     */
    private List<WordBean> words;
    private ShowPayMenuInterFace showPayMenuInterFace;
    private LinePathView mLinePathView;
    LinearLayout layout_points;
    private LinearLayout layout_hsv;
    /**
     * Index of the current section in the nav list. It lets a repeat pick of the same entry skip
     * reloading, and it preselects the row when the dialog opens.
     */
    private int bookPosition;
    /**
     * Returning false rejects the pick. For example, a non-VIP user picking row 2 closes the
     * dialog, opens the pay menu and requests nothing. Picking the row already in bookPosition
     * only closes the dialog.
     */
    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            if (!Constant.IsVip && position > 0) {
                textListDialog.dismiss();
                showPayMenuInterFace.showPayMenu();
                return false;
            }
            if (bookPosition != position) {
                bookPosition = position;
                // The title is stored before the request so that the reload through loadWords and
                // setViewValues shows the new section's name.
                title = mPresenter.getNav().get(position).getName();
                mPresenter.requestScs(mPresenter.getNav().get(position).getNid());
            }
            textListDialog.dismiss();
            return true;
        }
    };
    /**
     * Holds one map per card with keys "pinyin" and "hanzi", in card order. setViewValues clears
     * it, setPinYin fills it, and the dictation activity receives it.
     */
    private List<Map<String, String>> pyWordList = new ArrayList<>();

    public ShengZiView(Context context, String nid, String title,  ShowPayMenuInterFace showPayMenuInterFace) {
        super(context);
        this.nid = nid;
        this.title = title;
        this.showPayMenuInterFace = showPayMenuInterFace;
        setOrientation(VERTICAL);
        // The player calls this when playback ends. It returns the selected card to its default
        // colours and idle icon and stops the icon animation.
        vp = SpeechSynthesizerPlayer.getInstance();
        voiceCompleteInterface = new VoiceCompleteInterface() {
            @Override
            public void Complete(int id) {
                if (tv_hanziSelected != null) {
                    tv_hanziSelected.setTextColor(getResources().getColor(R.color.a1c1f1e));
                    tv_hanziSelected = null;
                }
                if (tv_pinyinSelected != null) {
                    tv_pinyinSelected.setTextColor(getResources().getColor(R.color.a1c1f1e));
                    tv_pinyinSelected = null;
                }
                if (iv_selected != null) {
                    iv_selected.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
                    // Resetting count makes the next animation start from the first frame, and
                    // removing the callbacks ends the self-reposting timer.
                    count = 0;
                    mHandler.removeCallbacks(timer);
                    iv_selected = null;
                }
            }

            @Override
            public void paused(View view) {

            }

            @Override
            public void progress(int i) {

            }
        };
        // Registered here and again in onAttachedToWindow, because onDetachedFromWindow sets the
        // player's callback to null.
        vp.setVoiceInterface(voiceCompleteInterface);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        vp.setVoiceInterface(voiceCompleteInterface);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation loop so the timer no longer reposts itself after the view leaves the
        // window.
        mHandler.removeCallbacks(timer);
        vp.setVoiceInterface(null);
    }

    /**
     * The order of building matters. It adds the title bar, then the recognition section from
     * addTing, then a full-size RelativeLayout whose label and dictation button must exist with
     * their ids before addXie places the pad between them.
     */
    private void initView() {
        titleView = new NoBgTitleView(getContext(), title, true, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                if (v.getId() == R.id.titleleft) {
                    finishActivity();
                } else if (v.getId() == R.id.titleright) {
                    // The right title button opens the section dialog, which stays a no-op until
                    // initNavDialog has built its list.
                    showNav();
                }
            }

            @Override
            public void finishActivity() {
                ((Activity) getContext()).finish();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 49));
        titleView.setLayoutParams(lp);
        titleView.setBackgroundColor(getResources().getColor(R.color.a35a6f2));
        addView(titleView);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.ffffff));
        addView(layout);
        addTing(layout);
        //view的完成和开始听写
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // With both sizes set to MATCH_PARENT, this area takes the height left below the title bar
        // and the card section.
        LayoutParams linearlp = new LayoutParams(-1, -1);
        relativeLayout.setLayoutParams(linearlp);
        addView(relativeLayout);
        relativeLayout.setBackgroundColor(getContext().getResources().getColor(R.color.f5f5f5));
        TextView txt_follow = new TextView(getContext());
        txt_follow.setText("写一写");
        RelativeLayout.LayoutParams lp_follow = new RelativeLayout.LayoutParams(-2, -2);
        lp_follow.topMargin = UIUtils.dip2px(getContext(), 21);
        lp_follow.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The id index7 lets addXie position the pad BELOW this label.
        txt_follow.setId(R.id.index7);
        txt_follow.setLayoutParams(lp_follow);
        txt_follow.setTextColor(getResources().getColor(R.color.a35a6f2));
        if (Constant.isPad(getContext())) {
            // On pads the size is 18dp converted to pixels and then to sp.
            txt_follow.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), UIUtils.dip2px(getContext(), 18)));
        }
        relativeLayout.addView(txt_follow);
        RelativeLayout layout_tingxie = new RelativeLayout(getContext());
        // The id layout_phone lets addXie position the pad ABOVE this button.
        layout_tingxie.setId(R.id.layout_phone);
        RelativeLayout.LayoutParams linearlp1 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 240), UIUtils.dip2px(getContext(), 42));
        linearlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearlp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearlp1.bottomMargin = UIUtils.dip2px(getContext(), 21);
        layout_tingxie.setLayoutParams(linearlp1);
        relativeLayout.addView(layout_tingxie);
        layout_tingxie.setBackground(getResources().getDrawable(R.drawable.border_c21_solid_a1796ea));
        layout_tingxie.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TingXieActivity.class);
                // An ArrayList of HashMaps is serializable; the cast selects the Serializable
                // overload of putExtra. The list holds whatever section was loaded last, and it is
                // empty before the first loadWords.
                intent.putExtra("pyWordList", (Serializable) pyWordList);
                ((Activity) getContext()).startActivityForResult(intent, ShengZiActivity.REQUESTCODE_TINGXIE);
            }
        });
        TextView txt = new TextView(getContext());
        RelativeLayout.LayoutParams linearlp5 = new RelativeLayout.LayoutParams(-2, -2);
        linearlp5.addRule(RelativeLayout.CENTER_IN_PARENT);
        txt.setLayoutParams(linearlp5);
        txt.setText("开始听写");
        if (Constant.isPad(getContext())) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), UIUtils.dip2px(getContext(), 18)));
        }
        txt.setTextColor(getResources().getColor(R.color.ffffff));
        layout_tingxie.addView(txt);
        addXie(relativeLayout);
    }

    /**
     * Builds the "认生字" heading, an 83dp-high horizontal scroller whose inner row later receives
     * the cards, and the row for page dots.
     */
    private void addTing(LinearLayout layout) {
        TextView txt_type = new TextView(getContext());
        txt_type.setText("认生字");
        LayoutParams lp_follow = new LayoutParams(-2, -2);
        lp_follow.topMargin = UIUtils.dip2px(getContext(), 21);
        lp_follow.bottomMargin = UIUtils.dip2px(getContext(), 18);
        lp_follow.gravity = Gravity.CENTER_HORIZONTAL;
        txt_type.setLayoutParams(lp_follow);
        txt_type.setTextColor(getResources().getColor(R.color.a35a6f2));
        if (Constant.isPad(getContext())) {
            txt_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), UIUtils.dip2px(getContext(), 22)));
        }
        layout.addView(txt_type);
        ObservableHScrollView hsv = new ObservableHScrollView(getContext());
        layout.addView(hsv);
        LayoutParams lp1 = new LayoutParams(-1, UIUtils.dip2px(getContext(), 83));
        hsv.setLayoutParams(lp1);
        hsv.setHorizontalScrollBarEnabled(false);//隐藏滚动条
        hsv.setFillViewport(true);
        // The page index is the scroll offset divided by the screen width. For example, an offset
        // of 2300 on a 1080-pixel screen gives 2, so the third dot lights. This only runs when
        // there are at least two pages, since dots exist only then.
        hsv.setHScrollViewChangeListener(new ObservableHScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(Context context, int l, int t, int oldl, int oldt) {
                if (lines > 1) {
                    if (l / UIUtils.getScreenW() <= 0) {
                        setCurrentPosition(0);
                    } else {
                        setCurrentPosition(l / UIUtils.getScreenW());
                    }
                }
            }
        });
        layout_hsv = new LinearLayout(getContext());
        layout_hsv.setGravity(Gravity.CENTER);
        layout_hsv.setLayoutParams(lp1);
        hsv.addView(layout_hsv);
        layout_points = new LinearLayout(getContext());
        layout.addView(layout_points);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-2, -2);
        lp3.topMargin = UIUtils.dip2px(getContext(), 18);
        lp3.bottomMargin = UIUtils.dip2px(getContext(), 17);
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        layout_points.setLayoutParams(lp3);
    }

    /**
     * Rebuilds every card. Each is 57x83dp with a 15dp left gap and holds the pinyin above the
     * character, with a 10dp play icon in the bottom-right corner. The ids set here are how
     * ItemClick finds the three views inside a tapped card.
     */
    private void addHsvItem() {
        layout_hsv.removeAllViews();
        for (WordBean word : words) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOnClickListener(new ItemClick());
            layout_hsv.addView(linearLayout);
            LayoutParams lp1 = new LayoutParams(UIUtils.dip2px(getContext(), 57), UIUtils.dip2px(getContext(), 83));
            lp1.leftMargin = UIUtils.dip2px(getContext(), 15);
            linearLayout.setLayoutParams(lp1);
            linearLayout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_bg));
            linearLayout.setOrientation(VERTICAL);
            TextView tv = new TextView(getContext());
            tv.setId(R.id.shengziview_pinyin);
            linearLayout.addView(tv);
            LayoutParams lp2 = new LayoutParams(-1, UIUtils.dip2px(getContext(), 22));
            lp2.bottomMargin = UIUtils.setText(getContext(), 5);
            tv.setLayoutParams(lp2);
            tv.setTextColor(getResources().getColor(R.color.a1c1f1e));
            tv.setTextSize(UIUtils.setText(getContext(), 6));
            tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Also appends this word to pyWordList, which keeps that list in the same order as the
            // cards.
            setPinYin(word, tv);
            RelativeLayout layout = new RelativeLayout(getContext());
            layout.setId(R.id.shengziview_layout);
            linearLayout.addView(layout);
            TextView txt = new TextView(getContext());
            txt.setId(R.id.shengziview_hanzi);
            layout.addView(txt);
            txt.setLayoutParams(new RelativeLayout.LayoutParams(-1, UIUtils.dip2px(getContext(), 56)));
            txt.setTextColor(getResources().getColor(R.color.a1c1f1e));
            txt.setTextSize(UIUtils.setText(getContext(), 15));
            txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            txt.setText(word.getNewWord());
            ImageView iv = new ImageView(getContext());
            iv.setId(R.id.shengziview_iv);
            layout.addView(iv);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10));
            lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp4.rightMargin = UIUtils.dip2px(getContext(), 3);
            lp4.bottomMargin = UIUtils.dip2px(getContext(), 3);
            iv.setLayoutParams(lp4);
            iv.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
        }
        // The right padding gives the last card the same 15dp gap on its right that every card has
        // on its left.
        layout_hsv.setPadding(0, 0, UIUtils.dip2px(getContext(), 15), 0);
    }

    /**
     * Draws one 6dp dot per page, with the first dot in the highlight colour. It draws none when
     * lines is 0 or 1.
     */
    private void addPointItem() {
        layout_points.removeAllViews();
        if (lines > 1) {
            for (int i = 0; i < lines; i++) {
                LinearLayout point = new LinearLayout(getContext());
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 6), UIUtils.dip2px(getContext(), 6));
                if (i != 0) {
                    lp1.leftMargin = UIUtils.dip2px(getContext(), 6);
                    point.setBackground(getResources().getDrawable(R.drawable.circle_point_bae5d0));
                } else {
                    point.setBackground(getResources().getDrawable(R.drawable.circle_point_a35a6f2));
                }
                point.setLayoutParams(lp1);
                layout_points.addView(point);
            }
        }
    }

    /**
     * Highlights the tapped card, restores the previous card's colours, and replays the character
     * through the player.
     */
    class ItemClick implements OnClickListener {
        @Override
        @SingleClick
        public void onClick(View v) {
            TextView tv = v.findViewById(R.id.shengziview_pinyin);
            TextView txt = v.findViewById(R.id.shengziview_hanzi);
            ImageView iv = v.findViewById(R.id.shengziview_iv);
            tv.setTextColor(getResources().getColor(R.color.a9d310d));
            txt.setTextColor(getResources().getColor(R.color.a9d310d));
            // The earlier views are reset only when they belong to a different card; otherwise
            // this would undo the highlight just applied.
            if (tv_hanziSelected != null && tv_hanziSelected != txt) {
                tv_hanziSelected.setTextColor(getResources().getColor(R.color.a1c1f1e));
            }
            tv_hanziSelected = txt;
            if (tv_pinyinSelected != null && tv_pinyinSelected != tv) {
                tv_pinyinSelected.setTextColor(getResources().getColor(R.color.a1c1f1e));
            }
            tv_pinyinSelected = tv;
            // A tap on a different card resets the old icon and restarts the animation from frame
            // 0. A first tap starts it. A repeat tap on the same card leaves the running loop
            // untouched and only replays the sound.
            if (iv_selected != null && iv_selected != iv) {
                iv_selected.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
                count = 0;
                mHandler.removeCallbacks(timer);
                mHandler.postDelayed(timer, 200);//每0.2秒执行一次runnable.
            } else if (iv_selected == null) {
                count = 0;
                mHandler.removeCallbacks(timer);
                mHandler.postDelayed(timer, 200);//每0.2秒执行一次runnable.
            }
            iv_selected = iv;
            vp.play(0, true, tv_hanziSelected.getText().toString());
        }
    }

    /**
     * Current frame of the play-icon animation, cycling 0, 1, 2.
     */
    int count = 0;

    /**
     * Each run asks the handler to advance one frame and reposts itself 200 ms later. The loop
     * continues until removeCallbacks(timer) is called.
     */
    Runnable timer = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(timer, 200);
        }

    };

    /**
     * Advances the selected icon by one frame: count 0 shows sz_play1, 1 shows sz_play2, and 2
     * shows sz_play3 and wraps to 0, so one full cycle takes 600 ms. If a queued message arrives
     * after Complete has cleared iv_selected, the early return ignores it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (iv_selected == null) {
                return;
            }
            switch (count) {
                case 0:
                    iv_selected.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play1));
                    count = 1;
                    break;
                case 1:
                    iv_selected.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play2));
                    count = 2;
                    break;
                case 2:
                    iv_selected.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_play3));
                    count = 0;
                    break;

            }
        }
    };

    /**
     * Places the writing area between the label and the dictation button. It holds a centred 318dp
     * square containing the LinePathView, inset 10dp on each side, and a 36dp clear icon in the
     * top-right corner.
     */
    private void addXie(RelativeLayout relativeLayout) {
        RelativeLayout r1 = new RelativeLayout(getContext());
        relativeLayout.addView(r1);
        RelativeLayout.LayoutParams r1_lp = new RelativeLayout.LayoutParams(-1, -1);
        r1_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        r1_lp.addRule(RelativeLayout.BELOW, R.id.index7);
        r1_lp.addRule(RelativeLayout.ABOVE, R.id.layout_phone);
        r1.setLayoutParams(r1_lp);
        RelativeLayout r2 = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams r2_lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 318), UIUtils.dip2px(getContext(), 318));
        r2_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        r2.setLayoutParams(r2_lp);
        r1.addView(r2);
        mLinePathView = new LinePathView(getContext());
        mLinePathView.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_sxbg));
        r2.addView(mLinePathView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.setMargins(UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLinePathView.setLayoutParams(lp);
        ImageView iv = new ImageView(getContext());
        r2.addView(iv);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 36), UIUtils.dip2px(getContext(), 36));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(lp2);
        iv.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.sz_sc));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                mLinePathView.clear();
            }
        });
    }

    /**
     * Records the pinyin/character pair for dictation and shows the pinyin on the card.
     */
    private void setPinYin(WordBean word, TextView tv) {
        Map<String, String> map = new HashMap<>();
        map.put("pinyin", word.getDuyin());
        map.put("hanzi", word.getNewWord());
        pyWordList.add(map);
        tv.setText(word.getDuyin());
    }


    //高亮当前页对应的指示点
    private void setCurrentPosition(int position) {
        // Lights only the dot whose index equals position. A position past the last dot leaves
        // every dot unlit.
        for (int j = 0; j < layout_points.getChildCount(); j++) {
            LinearLayout view = (LinearLayout) layout_points.getChildAt(j);
            if (j == position) {
                view.setBackground(getResources().getDrawable(R.drawable.circle_point_a35a6f2));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.circle_point_bae5d0));
            }
        }
    }

    /**
     * pyWordList is cleared before addHsvItem refills it; otherwise the words of earlier sections
     * would pile up in the dictation list. The handwriting pad is also wiped for the new section.
     */
    private void setViewValues() {
        pyWordList.clear();
        mLinePathView.clear();
        titleView.setTitle(title);
        addHsvItem();
        addPointItem();
    }

    /**
     * Number of scroll pages, computed in loadWords; it decides whether dots are drawn and scroll
     * tracking runs.
     */
    int lines;

    @Override
    public void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> sections) {
        this.nid = nid;
        words = NewWordUtils.getText(sections);
        // Assumes about 72dp per card. For example, a 1080-pixel screen at 3x density gives 1080 /
        // 216 + 1 = 6 columns. Then 14 words give 14 / 6 = 2 pages and two dots, while 5 words
        // give 0 and no dots.
        int cols = UIUtils.getScreenW() / UIUtils.dip2px(getContext(), 72) + 1;//每一页显示的列数
        lines = words.size() / cols;
        setViewValues();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void prompt(String message) {
        ToastUtils.showShort(getContext(), message);
    }

    @Override
    public void initNavDialog(List<BeanRespCatalogue.Catalogue> navBeans) {
        List<TextListView.Text> nav = new ArrayList<>();
        for (BeanRespCatalogue.Catalogue bean : navBeans) {
            nav.add(new TextListView.Text(bean.getName(), bean.isFree()));
        }
        textListView = new TextListView(getContext(), nav, textSelectListener);
        textListDialog = null;
        bookPosition = mPresenter.getPositionFromNav(nid);
    }

    @Override
    public void setPresenter(ShengZiContract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showNav() {
        // Nothing happens until initNavDialog has run.
        if (textListView == null) {
            return;
        }
        if (textListDialog == null) {
            // Created once per list and reused, so later taps only show it again.
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog).setView(textListView).create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            int h = UIUtils.dip2px(getContext(), 440);
            // The ratio is integer division. For example, 2400/1080 = 2 selects the taller 530dp
            // height, while 1600/1200 = 1 or any landscape ratio keeps 440dp.
            if (UIUtils.getScreenH() / UIUtils.getScreenW() > 1) {
                h = UIUtils.dip2px(getContext(), 530);
            }
            // The size is applied after show(), with the width fixed at 339dp.
            textListDialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 339), h);
            textListView.setSelected(bookPosition);
        }
    }

    //切换到下一个
    public void next() {
        // Asks the presenter for the following words and refreshes the nav data with false.
        mPresenter.requestNextWords();
        mPresenter.requestNavData(false);
    }

    public void requestNavData() {
        // Same request with true; it needs setPresenter to have been called first.
        mPresenter.requestNavData(true);
    }


}
