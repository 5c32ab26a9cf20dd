/*
 * Shows a chapter's word-building cards. Each character of the chapter becomes a tile in a
 * horizontal strip, and each word built from it becomes a card in a full-screen ViewPager.
 * loadWords receives the chapter's sections, derives the characters and the per-character word
 * counts in ciCount, and setViewValues rebuilds the strip and the cards. Paging and tile taps stay
 * in step through getItemFromPosition and getPositionFromItem. Speaking a card animates its
 * speaker icon through a self-rescheduling Handler message. The VIP flag decides whether picking a
 * chapter past the first from the chapter menu loads it or opens the pay menu.
 */
package com.obvovik.xxyw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.base.BasePayActivity;
import com.pridero.library2019.bean.PayBean;
import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.tools.PayBoxMenuManager;
import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.CheckVipUtils;
import com.pridero.library2019.utils.SharePreferenceUtils;
import com.pridero.library2019.utils.StatusBarUtil;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.adapter.VPFragmentAdapter;
import com.obvovik.xxyw.bean.BeanRespCatalogue;
import com.obvovik.xxyw.bean.BeanRespContentmaterial;
import com.obvovik.xxyw.bean.WordBean;
import com.obvovik.xxyw.contract.ZuCiContract;
import com.obvovik.xxyw.fragment.ZuCiFragment;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.interfaces.VoiceCompleteInterface;
import com.obvovik.xxyw.presenter.ZuCiPresenter;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.NewWordUtils;
import com.obvovik.xxyw.utils.SpeechSynthesizerPlayer;
import com.obvovik.xxyw.utils.singleclick.SingleClick;
import com.obvovik.xxyw.widget.NoBgTitleView;
import com.obvovik.xxyw.widget.ObservableHScrollView;
import com.obvovik.xxyw.widget.TextListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZuCiActivity extends BasePayActivity implements ZuCiContract.IView{
    private CheckVipUtils checkVipUtils;

    /**
     * Horizontal scroll offset of the tile strip in pixels, kept current by the strip's scroll
     * listener and read when deciding whether the selected tile must be scrolled into view.
     */
    private int curScrollX = 0;
    /**
     * Index of the selected character tile in words and in layout_hsv, not a ViewPager item; the
     * two are converted by getItemFromPosition and getPositionFromItem.
     */
    private int position = 0;
    /**
     * ciCount[i] is the number of words built from character i; while it is null, both mapping
     * methods skip their work.
     */
    private int[] ciCount;
    /**
     * Message code of the speaker icon cycle; callBack.speak removes any pending one before
     * posting a new one, so a tap restarts the cycle instead of stacking it.
     */
    private static final int WHAT_CHANGEICON = 0;
    private List<WordBean> words;
    private RelativeLayout layout;
    private LinearLayout llChooseLayout;
    private TextView tvChooseHanzi;//当前选中
    private TextView tvChoosePinyin;//当前选中
    private TextView tvPrompt;
    private ImageView ivPrompt;
    private NoBgTitleView titleView;
    private LinearLayout layout_hsv;
    private ObservableHScrollView hsv;
    private ViewPager vpCard;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ZuCiContract.IPresenter mPresenter;
    private String title;
    private String nid;
    /**
     * Index of the current chapter in the presenter's nav list, used to mark it in the chapter
     * menu and to skip reloading when the same chapter is picked again.
     */
    private int bookPosition;
    private AlertDialog textListDialog;
    private TextListView textListView;
    /**
     * Speaker icon of the card that last started speaking, set in callBack.speak and put back to
     * zc_lb3 whenever a running cycle is stopped.
     */
    private ImageView ivChooseStateIcon;
    private SpeechSynthesizerPlayer speechSynthesizerPlayer;
    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            // In that case the menu closes, the pay menu opens, and false is returned with
            // bookPosition and the loaded chapter left unchanged.
            if(!Constant.IsVip&&position>0) {//非会员只能选择第一章
                textListDialog.dismiss();
                showVipDialog();
                return false;
            }
            // Picking the current chapter again only closes the menu; otherwise the title and
            // bookPosition change and the chapter's sections are requested by its nid.
            if (bookPosition != position) {
                bookPosition = position;
                title = mPresenter.getNav().get(position).getName();
                mPresenter.requestScs(mPresenter.getNav().get(position).getNid());
            }
            textListDialog.dismiss();
            return true;
        }
    };
    /**
     * Frames of the speaking animation, picked in turn by counter % 3; zc_lb3 is also the resting
     * icon.
     */
    private final int[] playstateIcon = new int[]{R.mipmap.zc_lb1, R.mipmap.zc_lb2, R.mipmap.zc_lb3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the fullscreen and no-limits flags keeps the content below the status bar,
        // which then gets dark icons and the app's status colour.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.a37a3ee));
        // Tablets are held in landscape, phones in portrait.
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The whole screen is built in code on this RelativeLayout, which is also the anchor the
        // pay menu is shown on.
        layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackground(getResources().getDrawable(R.drawable.bg_full_top_jianbian_blue));
        this.setContentView(layout);
        // initView runs before initData, so title is still null when the title bar is made;
        // setViewValues sets the real title once words arrive.
        initView(layout);
        speechSynthesizerPlayer = SpeechSynthesizerPlayer.getInstance();
        // When speech ends, a running icon cycle is stopped and the icon left on its last frame;
        // with no cycle pending there is nothing to reset.
        speechSynthesizerPlayer.setVoiceInterface(new VoiceCompleteInterface() {
            @Override
            public void Complete(int what_id) {
                if (mHandler.hasMessages(WHAT_CHANGEICON)) {
                    mHandler.removeMessages(WHAT_CHANGEICON);
                    ivChooseStateIcon.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zc_lb3));
                }
            }

            @Override
            public void progress(int percent) {

            }

            @Override
            public void paused(View v) {

            }
        });
        // initData creates the presenter from the starting intent's extras.
        initData();
        checkVipUtils = new CheckVipUtils(this,"kid_yw");
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                //如果刷新权限和本地缓存权限不同，刷新一次
                if (Constant.IsVip != isVip) {
                    // Only a change in VIP status triggers work: the cached flag is updated, the
                    // content check rerun, and the chapter list fetched again with
                    // requestNavData(true) once that check finishes.
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(ZuCiActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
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
     * Children are added in this order so later ones draw over the full-screen ViewPager: the
     * title bar, the tile strip and the bottom image all sit above the cards.
     */
    private void initView(RelativeLayout rootView) {
        addCards(rootView);
        addTitle(rootView);
        addWordList(rootView);
        addBottom(rootView);
    }

    private void addTitle(RelativeLayout layout) {
        // The right title button opens the chapter menu; the left one, like finishActivity, closes
        // the screen.
        titleView = new NoBgTitleView(getContext(), title, true, new TitleClickInterface() {
            @Override
            public void OnClick(View v) {
                if (v.getId() == R.id.titleleft) {
                    finishActivity();
                } else if (v.getId() == R.id.titleright) {
                    showNav();
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        layout.addView(titleView);
    }

    private void addWordList(RelativeLayout layout) {
        LinearLayout ll = new LinearLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip sits 100dp below the top; its 82dp height equals the enlarged tile height from
        // setChooseItemLarge, so the selected tile fits.
        params.topMargin = UIUtils.dip2px(getContext(), 100);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ll);
        hsv = new ObservableHScrollView(getContext());
        ll.addView(hsv);
        LinearLayout.LayoutParams hpar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 82));
        hpar.gravity = Gravity.CENTER_HORIZONTAL;
        hsv.setLayoutParams(hpar);
        hsv.setHorizontalScrollBarEnabled(false);
        // Recording x here lets setWordItemSelect know the visible range of the strip.
        hsv.setHScrollViewChangeListener(new ObservableHScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(Context context, int x, int y, int oldx, int oldy) {
                curScrollX = x;
            }
        });
        layout_hsv = new LinearLayout(getContext());
        // Bottom gravity lines up the 65dp normal tiles and the 82dp selected tile along their
        // lower edge.
        layout_hsv.setGravity(Gravity.BOTTOM);
        FrameLayout.LayoutParams fpar = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout_hsv.setLayoutParams(fpar);
        hsv.addView(layout_hsv);
    }

    private void addCards(RelativeLayout layout) {
        vpCard = new ViewPager(getContext());
        // A ViewPager that hosts fragments needs a view id for the FragmentManager to place them
        // in.
        vpCard.setId(R.id.viewpager);
        RelativeLayout.LayoutParams cpar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vpCard.setLayoutParams(cpar);
        layout.addView(vpCard);

        vpCard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loop paging: cards are laid out as [copy of last, real cards..., copy of first].
                // Once scrolling comes to rest on a copy, the pager jumps without animation to the
                // real card it copies. With 5 real cards (7 items), resting on item 6 jumps to
                // item 1, and resting on item 0 jumps to item 5.
                if (fragments.size() > 1&&positionOffset==0) {
                    if (position == fragments.size() - 1) {
                        vpCard.setCurrentItem(1, false);
                    }
                    if (position == 0) {
                        vpCard.setCurrentItem(fragments.size() - 2, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the new item to its character, moves the tile highlight there, then asks
                // the adapter for the fragment at that item and has it speak its word.
                getPositionFromItem(position);
                setWordItemSelect();
                ((ZuCiFragment) vpCard.getAdapter().instantiateItem(vpCard, position)).playCi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void addBottom(RelativeLayout layout) {
        RelativeLayout layout_prompt = new RelativeLayout(this);
        // A 165dp by 30dp band 510dp from the top holds the swipe hint text and the hand icon,
        // both of which start invisible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 165), UIUtils.dip2px(getContext(), 30));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = UIUtils.dip2px(getContext(), 510);
        layout_prompt.setLayoutParams(params);
        layout.addView(layout_prompt);

        tvPrompt = new TextView(getContext());
        RelativeLayout.LayoutParams oar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        oar.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPrompt.setLayoutParams(oar);
        tvPrompt.setText("滑动更换卡片");
        tvPrompt.setTextColor(getResources().getColor(R.color.ffffff));
        tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 24));
        layout_prompt.addView(tvPrompt);
        tvPrompt.setVisibility(View.INVISIBLE);

        ivPrompt = new ImageView(getContext());
        ivPrompt.setImageDrawable(BitMapUtils.getDrawable(getContext(), R.mipmap.zc_sz));
        RelativeLayout.LayoutParams opar = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 30), UIUtils.dip2px(getContext(), 30));
        opar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivPrompt.setLayoutParams(opar);
        layout_prompt.addView(ivPrompt);
        ivPrompt.setVisibility(View.INVISIBLE);

        ImageView imageView = new ImageView(this);
        // A 155dp image pinned to the bottom, added after the pager so it covers the lower edge of
        // the cards.
        RelativeLayout.LayoutParams arams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(this, 155));
        arams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(arams);
        imageView.setImageDrawable(BitMapUtils.getDrawable(this, R.mipmap.zc_yc));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(imageView);
    }

    private void initData() {
        // "bid" and "nid" go to the presenter, and "title" is kept for the title bar.
        String bid = getIntent().getStringExtra("bid");
        nid = getIntent().getStringExtra("nid");
        title = getIntent().getStringExtra("title");

        mPresenter = new ZuCiPresenter(this, bid, nid);
    }

    /**
     * Order matters: addHsvItem picks tile 0 as the selection before setChooseItemLarge enlarges
     * it, and loadCards must set the adapter before the pager can be moved.
     */
    private void setViewValues() {
        titleView.setTitle(title);
        addHsvItem();
        setChooseItemLarge();
        loadCards();
        startAnimotion();
    }

    private void startAnimotion() {
        // The hand icon slides left over 2000ms after a 200ms delay while fading out over 1000ms
        // from 1200ms; the hint text fades over 2000ms after 200ms. All of them repeat.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate(2000, 200));
        set.addAnimation(alpha(1000, 1200));
        ivPrompt.startAnimation(set);

        tvPrompt.startAnimation(alpha(2000, 200));
    }

    public TranslateAnimation translate(int duration, int startOffset) {
        // Moves horizontally from the start position to 82% of the parent's width to the left,
        // with no vertical movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.82f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(duration);//设置动画持续时间
        translateAnimation.setStartOffset(startOffset);
        translateAnimation.setFillAfter(false);//动画结束后是否保持在结束状态
        // -1 is Animation.INFINITE and repeat mode 1 is Animation.RESTART, so each pass starts
        // again from the beginning rather than reversing.
        translateAnimation.setRepeatCount(-1);//重复执行
        translateAnimation.setRepeatMode(1);
        return translateAnimation;
    }

    public AlphaAnimation alpha(int duration, int startOffset) {
        // Fades from fully opaque to transparent, with the same endless restart settings as
        // translate.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setRepeatCount(-1);//重复执行
        alphaAnimation.setRepeatMode(1);
        return alphaAnimation;
    }

    private void addHsvItem() {
        // Rebuilt from scratch on each load, so tiles from an earlier chapter do not remain.
        layout_hsv.removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setId(R.id.ll_content);
            // The tag holds the tile's index, which onClickListener reads back as position.
            layout.setTag(i);
            layout.setOnClickListener(onClickListener);
            layout_hsv.addView(layout);
            LinearLayout.LayoutParams larams = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 51), UIUtils.dip2px(getContext(), 65));
            larams.leftMargin = UIUtils.dip2px(getContext(), 11);
            layout.setLayoutParams(larams);
            layout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zj_tzg3));
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView tvShengzi = new TextView(getContext());
            tvShengzi.setId(R.id.shengziview_pinyin);
            layout.addView(tvShengzi);
            LinearLayout.LayoutParams tvPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 13));
            tvPara.bottomMargin = UIUtils.dip2px(this, 1);
            tvShengzi.setLayoutParams(tvPara);
            tvShengzi.setTextColor(getResources().getColor(R.color.a365e79));
            tvShengzi.setTextSize(UIUtils.setText(getContext(), 3));
            tvShengzi.setGravity(Gravity.CENTER);
            tvShengzi.setText(words.get(i).getDuyin());

            RelativeLayout tvShengziContent = new RelativeLayout(getContext());
            tvShengziContent.setId(R.id.shengziview_layout);
            layout.addView(tvShengziContent);
            TextView tvShengzi_content = new TextView(getContext());
            tvShengzi_content.setId(R.id.shengziview_hanzi);
            tvShengziContent.addView(tvShengzi_content);
            RelativeLayout.LayoutParams spara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvShengzi_content.setLayoutParams(spara);
            tvShengzi_content.setTextColor(getResources().getColor(R.color.a365e79));
            tvShengzi_content.setTextSize(UIUtils.setText(getContext(), 12));
            tvShengzi_content.setGravity(Gravity.CENTER);
            tvShengzi_content.setText(words.get(i).getNewWord());

            // Tile 0 starts as the selection. The first and last tiles get 21dp outer margins
            // instead of 11dp; with a single tile only the left one is set. larams is already
            // attached to the tile, so these later margin changes still take effect at layout.
            if (i == 0) {
                llChooseLayout = layout;
                tvChooseHanzi = tvShengzi_content;
                tvChoosePinyin = tvShengzi;
                larams.leftMargin = UIUtils.dip2px(getContext(), 21);
            } else if (i == words.size() - 1) {
                larams.rightMargin = UIUtils.dip2px(getContext(), 21);
            }
        }
    }

    private ZuCiFragment.CallBack callBack = new ZuCiFragment.CallBack() {
        @Override
        public void speak(ImageView iv, String text) {
            // A null icon means nothing is spoken or animated. Otherwise speech starts, any
            // running icon cycle is dropped, and a new one starts from frame 0 after 200ms; speech
            // completion, a tile tap or onDestroy stops it.
            if(iv!=null) {
                ivChooseStateIcon = iv;
                speechSynthesizerPlayer.play(0, true, text);
                if (mHandler.hasMessages(WHAT_CHANGEICON)) {
                    mHandler.removeMessages(WHAT_CHANGEICON);
                }
                Message msg = Message.obtain();
                msg.what = WHAT_CHANGEICON;
                msg.arg1 = 0;
                msg.obj = iv;
                mHandler.sendMessageDelayed(msg, 200);
            }
        }

        @Override
        public void flip(int position) {
            // Flipping a real card that has a loop copy also flips the copy, so the jump in
            // onPageScrolled shows the same face. The last real card (size-2) pairs with item 0,
            // and the first real card (item 1) pairs with the last item.
            if (fragments.size() > 1) {
                if(position==fragments.size()-2){
                    ((ZuCiFragment) vpCard.getAdapter().instantiateItem(vpCard, 0)).flip();
                }else if(position==1){
                    ((ZuCiFragment) vpCard.getAdapter().instantiateItem(vpCard, fragments.size()-1)).flip();
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SingleClick
        public void onClick(View v) {
            if (mHandler.hasMessages(WHAT_CHANGEICON)) {//如果播放动画正在进行，停止并还原icon
                mHandler.removeMessages(WHAT_CHANGEICON);
                ivChooseStateIcon.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zc_lb3));
            }
            // The tapped tile's index becomes position, and the pager moves to that character's
            // first card; onPageSelected then recomputes position, moves the highlight and speaks.
            position = (int) v.getTag();
            vpCard.setCurrentItem(getItemFromPosition());
        }
    };

    /**
     * Sums the word counts of earlier characters and adds 1 for the leading loop copy. With
     * ciCount {2, 3}, position 1 gives 2 + 1 = 3, the first card of character 1. Without ciCount
     * it returns 0.
     */
    private int getItemFromPosition() {
        int count = 0;
        if (ciCount != null) {
            for (int i = 0; i < position; i++) {
                count += ciCount[i];
            }
            count += 1;
        }
        return count;
    }

    /**
     * Subtracts each character's word count from the item until the rest drops to zero or below.
     * With ciCount {2, 3}, item 2 gives 2-2=0, so character 0, and item 3 gives 1 then -2, so
     * character 1. Item 0 maps to character 0. The trailing copy (item 6 here) stays above zero
     * through the loop, leaving position unchanged.
     */
    private void getPositionFromItem(int item) {
        if (ciCount != null) {
            int temp = item;
            for (int i = 0; i < ciCount.length; i++) {
                temp -= ciCount[i];
                if (temp <= 0) {
                    position = i;
                    break;
                }
            }
        }
    }

    private void setWordItemSelect() {
        // The previous tile returns to its normal size and colours before the new one is looked up
        // by position and enlarged.
        if (llChooseLayout != null) {
            setChooseItemSmall();
        }
        //选择卡片
        llChooseLayout = (LinearLayout) layout_hsv.getChildAt(position).findViewById(R.id.ll_content);
        tvChooseHanzi = (TextView) layout_hsv.getChildAt(position).findViewById(R.id.shengziview_hanzi);
        tvChoosePinyin = (TextView) layout_hsv.getChildAt(position).findViewById(R.id.shengziview_pinyin);
        setChooseItemLarge();
        //滑动
        int p = position * UIUtils.dip2px(this, 64);
        // The tile's left edge is taken as position × 64dp. The strip scrolls to that edge when
        // the edge lies left of the visible range, or when a 68dp tile from there would pass the
        // right edge. For example, position 5 gives 320dp, which with curScrollX 0 and a
        // 300dp-wide strip scrolls to 320dp.
        if (p < curScrollX || p + UIUtils.dip2px(this, 68) > curScrollX + hsv.getWidth()) {
            hsv.smoothScrollTo(p, 0);
        }
    }

    private void setChooseItemSmall() {
        if (llChooseLayout != null) {
            // Normal tile: 52×64dp, zj_tzg3 background, text sizes 12 and 3 through
            // UIUtils.setText in the a365e79 colour, and a 13dp pinyin row.
            llChooseLayout.getLayoutParams().width = UIUtils.dip2px(getContext(), 52);
            llChooseLayout.getLayoutParams().height = UIUtils.dip2px(getContext(), 64);
            llChooseLayout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zj_tzg3));
            tvChooseHanzi.setTextSize(UIUtils.setText(getContext(), 12));
            tvChooseHanzi.setTextColor(getResources().getColor(R.color.a365e79));
            tvChoosePinyin.setTextSize(UIUtils.setText(getContext(), 3));
            tvChoosePinyin.setTextColor(getResources().getColor(R.color.a365e79));
            tvChoosePinyin.getLayoutParams().height = UIUtils.dip2px(getContext(), 13);
        }
    }

    private void setChooseItemLarge() {
        if (llChooseLayout != null) {
            // Selected tile: 66×82dp, zc_tzg2 background, larger text sizes 17 and 4 in the
            // a000000 colour, and a 15dp pinyin row.
            llChooseLayout.getLayoutParams().width = UIUtils.dip2px(getContext(), 66);
            llChooseLayout.getLayoutParams().height = UIUtils.dip2px(getContext(), 82);
            llChooseLayout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zc_tzg2));
            tvChooseHanzi.setTextSize(UIUtils.setText(getContext(), 17));
            tvChooseHanzi.setTextColor(getResources().getColor(R.color.a000000));
            tvChoosePinyin.setTextSize(UIUtils.setText(getContext(), 4));
            tvChoosePinyin.setTextColor(getResources().getColor(R.color.a000000));
            tvChoosePinyin.getLayoutParams().height = UIUtils.dip2px(getContext(), 15);
        }
    }

    private void loadCards() {
        fragments.clear();
        // One character with one word gives a single card with no loop copies. Any larger set
        // builds one card per word, labelled "j/n" within its character, then adds the loop
        // copies. With no characters, neither branch runs and the pager gets an empty adapter.
        if (words.size() == 1 && words.get(0).getWords().size() == 1) {
            ZuCiFragment fg = new ZuCiFragment();
            fg.setData(callBack, words.get(0).getWords().get(0), words.get(0).getSentences().get(0), 0, "1/1");
            fragments.add(fg);
        } else if (words.size() > 1 || (words.size() == 1 && words.get(0).getWords().size() > 1)) {

            for (int i = 0; i < words.size(); i++) {
                List<String> words1 = words.get(i).getWords();
                for (int j = 0; j < words1.size(); j++) {
                    ZuCiFragment fg0 = new ZuCiFragment();
                    // Each word takes the sentence at the same index j and an index of
                    // fragments.size() + 1, leaving room for the copy inserted at 0. For example,
                    // the third card built gets index 3.
                    fg0.setData(callBack, words.get(i).getWords().get(j), words.get(i).getSentences().get(j), fragments.size() + 1, (j + 1) + "/" + words1.size());
                    fragments.add(fg0);
                }
            }
            //loop
            ZuCiFragment fg0 = ((ZuCiFragment) fragments.get(fragments.size() - 1)).copy();
            // The copy of the last card goes to item 0 with index 0; the copy of the first real
            // card, now at item 1, is appended and indexed as the last item.
            fg0.setIndex(0);
            fragments.add(0, fg0);
            ZuCiFragment fg1 = ((ZuCiFragment) fragments.get(1)).copy();
            fragments.add(fg1);
            fg1.setIndex(fragments.size() - 1);
        }
        VPFragmentAdapter cardAdapter = new VPFragmentAdapter(getSupportFragmentManager(), fragments);
        vpCard.setAdapter(cardAdapter);
        // All cards stay created, so playCi and flip can reach both the real cards and their loop
        // copies.
        vpCard.setOffscreenPageLimit(fragments.size());
        if (fragments.size() > 1) {
            // Starts on the first real card rather than its loop copy at item 0.
            vpCard.setCurrentItem(1);
        }
    }

    @Override
    public void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> sections) {
        // ciCount is filled before setViewValues because the card layout and the tile-to-card
        // mapping rely on it.
        this.nid = nid;
        this.words = NewWordUtils.getText(sections);
        ciCount = new int[words.size()];
        for (int i = 0; i < words.size(); i++) {
            ciCount[i] = words.get(i).getWords().size();
        }
        setViewValues();
    }

    @Override
    public void showNav() {
        // There is nothing to show until initNavDialog has built the list.
        if (textListView == null) {
            return;
        }
        // The dialog is built on first use and reused; initNavDialog sets it back to null, so a
        // new list gets a new dialog.
        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog).setView(textListView).create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            // Each time the menu opens, its 339×440dp size is applied after show() and the current
            // chapter is marked.
            textListDialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 339), UIUtils.dip2px(getContext(), 440));
            textListView.setSelected(bookPosition);
        }
    }
    private void showVipDialog() {
        // The flag picks which product code the pay menu is made with; both choices use "1.0" and
        // the root layout as the anchor.
        if (Constants.XX_FROM_GDKC){
            payBoxMenu = PayBoxMenuManager.makeMenu(layout, "", "YW", "1.0").show();
        }else{
            //付费弹窗
            payBoxMenu = PayBoxMenuManager.makeMenu(layout, "", "ywonly", "1.0").show();
        }
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void tipAlert() {
            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> hashMap, ArrayList<String> arrayList, int postion) {

            }

            @Override
            public void dismissPay() {
                // Clearing payBoxMenu here lets the back key leave the screen again.
                payBoxMenu=null;
            }

            @Override
            public void restore() {
            }
        });
    }

    @Override
    public void initNavDialog(List<BeanRespCatalogue.Catalogue> nav) {
        List<TextListView.Text> list = new ArrayList<>(nav.size());
        for (BeanRespCatalogue.Catalogue c : nav) {
            list.add(new TextListView.Text(c.getName(), c.isFree()));
        }
        textListView = new TextListView(getContext(), list, textSelectListener);
        textListDialog = null;
        bookPosition = mPresenter.getPositionFromNav(nid);
    }

    @Override
    public void setPresenter(ZuCiContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 14, 15 and 16 each reset "isweek" to "0", recheck VIP and close the pay
        // menu. Code 17 does the same only when the "HuifuST" extra equals 1; any exception there,
        // including one from a null data intent, leaves everything unchanged. Code 18 only closes
        // the menu, and only with result code 41.
        if(requestCode==14) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode==16) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode==15) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        }else if(requestCode==17) {
            try {
                int huifuST = data.getIntExtra("HuifuST", -1);
                if(huifuST==1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            }catch (Exception e){
            }
        }else if(requestCode==18&&resultCode == 41){
            setPayBoxMenuDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pay menu is open, the back key closes it and is consumed instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK&&payBoxMenu!=null){
            setPayBoxMenuDismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setPayBoxMenuDismiss(){
        if(payBoxMenu!=null){
            payBoxMenu.dismiss();
            payBoxMenu=null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The icon cycle and speech are stopped and the completion callback is detached, so the
        // shared player no longer calls into this finished screen.
        if (mHandler.hasMessages(WHAT_CHANGEICON)) {
            mHandler.removeMessages(WHAT_CHANGEICON);
        }
        speechSynthesizerPlayer.stopSpeaking();
        speechSynthesizerPlayer.setVoiceInterface(null);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message shows frame arg1 % 3 and posts the next one with arg1 + 1 after 200ms:
            // 0 shows zc_lb1, 1 shows zc_lb2, 2 shows zc_lb3, and 3 shows zc_lb1 again. The cycle
            // never ends on its own; only removeMessages stops it.
            final int position = msg.arg1;
            ImageView iv = (ImageView) msg.obj;
            iv.setBackground(BitMapUtils.getDrawable(ZuCiActivity.this, playstateIcon[position % 3]));
            Message msg0 = Message.obtain();
            msg0.what = msg.what;
            msg0.arg1 = position + 1;
            msg0.obj = msg.obj;
            mHandler.sendMessageDelayed(msg0, 200);
        }
    };

    @Override
    public Context getContext() {
        return this;
    }
}
