/*
 * Shows the new characters of one lesson as a horizontal strip of character cells with page dots,
 * above a swipeable pager of per-character detail fragments, plus a catalogue dialog for switching
 * lessons and a pay menu for locked ones. onCreate builds one of two layouts in code and then
 * creates the presenter; words arrive through loadWords and the catalogue through initNavDialog.
 * loadWords computes the page count, then setViewValues rebuilds the strip, dots and pager in that
 * order. The strip, dots and pager are kept in step through the shared position field: pager
 * swipes call setWordItemSelect, taps on cells move the pager, and strip scrolling recolours the
 * dots. A VIP check runs at start and again after certain activity results, and it reloads the
 * catalogue when the VIP state changes.
 */
package com.obvovik.xxyw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.obvovik.xxyw.contract.ZiDianContract;
import com.obvovik.xxyw.fragment.ZiDianFragment;
import com.obvovik.xxyw.interfaces.TitleClickInterface;
import com.obvovik.xxyw.presenter.ZiDianPresenter;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.ContentCheckUtils;
import com.obvovik.xxyw.utils.NewWordUtils;
import com.obvovik.xxyw.utils.singleclick.SingleClick;
import com.obvovik.xxyw.widget.NoBgTitleView;
import com.obvovik.xxyw.widget.ObservableHScrollView;
import com.obvovik.xxyw.widget.TextListView;
import com.obvovik.xxyw.widget.VerticalViewPager;
import com.obvovik.xxyw.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZiDianActivity extends BasePayActivity implements ZiDianContract.IView {
    /**
     * Created in onCreate once the views exist; setPresenter can replace it.
     */
    private ZiDianContract.IPresenter mPresenter;

    /**
     * Request codes used when starting ZuCiActivity and ZaoJuActivity from the detail fragments'
     * callbacks.
     */
    public final static int REQUESTCODE_ZUCI = 2002;
    public final static int REQUESTCODE_ZAOJU = 2003;

    private TextView tvWord, tvPinyin ;
    private NoBgTitleView titleView;
    private LinearLayout llZuciDetail, layout_hsv, layout_points;
    private RelativeLayout llZuCi;
    private LinearLayout llDicDetail;
    private WrapContentHeightViewPager vpWordDetail;
    private VerticalViewPager verticalViewPager;

    private LinearLayout contentView;
    private List<WordBean> words;
    /**
     * Pager pages. With more than one word, index 0 holds a copy of the last word and the end
     * holds a copy of the first, so page indexes run one ahead of word indexes.
     */
    private List<Fragment> wordDetailFragments = new ArrayList<>();
    /**
     * Number of strip pages, rounded up in loadWords at 8 words per page on pads and 5 otherwise;
     * the page dots and page tracking only run when this is above 1.
     */
    private int lines;//显示多少行
    /**
     * One cell per word, in word order, so pager index p maps to cell p - 1.
     */
    private List<TextView> tvWords;
    private ObservableHScrollView hsv;

    private String bid;//课程id
    private String nid;//装载后的课程id
    private String title;
    /**
     * wordSpace is the gap between cells and wordWidth is the stride of one cell plus its gap,
     * both in pixels; both are set when the strip is built.
     */
    private int wordWidth, wordSpace;

    /**
     * Current pager index, counted in the padded page list: 0 for a single word, otherwise 1 to
     * words.size() once wrapped.
     */
    private int position = 0;
    /**
     * Last horizontal scroll offset of the strip, recorded by the scroll listener and used to
     * decide whether a selected cell is out of view.
     */
    private int curScrollX = 0;//字的滑动坐标

    private LinearLayout llZaoJuDetail;
    /**
     * Index of the current lesson in the catalogue; it is passed to sub-screens and marks the
     * selected row in the dialog.
     */
    private int bookPosition;
    private CheckVipUtils checkVipUtils;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the fullscreen and no-limits flags shows the status bar, so the colour and dark
        // theme set next take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);//不隐藏状态栏
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.a37a3ee));
        // Pads are locked to landscape and other devices to portrait, so the layout chosen below
        // matches a fixed orientation.
        if (Constant.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // bid and nid come from the launching intent and are handed to the presenter; loadWords
        // later replaces nid with the lesson that was actually loaded.
        bid = getIntent().getStringExtra("bid");
        nid = getIntent().getStringExtra("nid");
        title = getIntent().getStringExtra("title");
        // All views are built in code; contentView is also the anchor the pay menu attaches to.
        contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // isSPad layout: the title sits on top, then a horizontally scrollable row. Its left two
        // thirds of the screen hold the word strip and the big character card, and a vertical
        // detail pager sits to the right.
        if (Constant.isSPad(getContext())) {
            addTitle(layout);
            contentView.addView(layout);
            layout.setBackground(getResources().getDrawable(R.drawable.bg_full_top_jianbian_blue));
            HorizontalScrollView hs = new HorizontalScrollView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            hs.setLayoutParams(params);
            hs.setFillViewport(true);
            hs.setHorizontalScrollBarEnabled(false);
            layout.addView(hs);
            LinearLayout layout_content = new LinearLayout(this);
            layout_content.setOrientation(LinearLayout.HORIZONTAL);
            layout_content.setLayoutParams(params);
            hs.addView(layout_content);
            LinearLayout leftview = new LinearLayout(this);
            leftview.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenW() / 3 * 2,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            leftview.setGravity(Gravity.CENTER);
            layout_content.addView(leftview);

            LinearLayout layout_word = new LinearLayout(this);
            // Column width fits one page of eight cells: 8 × 46dp cells, 8 × 26dp gaps and the
            // 45dp left and right strip margins, that is 368 + 208 + 90 = 666dp.
            int w = UIUtils.dip2px(getContext(), 46) * 8 + 8 * UIUtils.dip2px(getContext(), 26)
                    +UIUtils.dip2px(getContext(), 90);
            LinearLayout.LayoutParams lp_word = new LinearLayout.LayoutParams(w,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layout_word.setGravity(Gravity.CENTER);
            layout_word.setOrientation(LinearLayout.VERTICAL);
            layout_word.setLayoutParams(lp_word);
            leftview.addView(layout_word);
            addWordListPad(layout_word);

            addWordDetailPad(layout_content);
        } else {
            //滑动
            NestedScrollView nsv = new NestedScrollView(this);
            // On other devices the title, word strip and a horizontal detail pager are stacked
            // inside a vertical scroll view, so tall detail pages can scroll.
            LinearLayout.LayoutParams nsv_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            nsv.setLayoutParams(nsv_params);
            nsv.setBackground(getResources().getDrawable(R.drawable.bg_full_top_jianbian_blue));
            nsv.setFillViewport(true);
            contentView.addView(nsv);
            // layout is attached to the scroll view before addTitle fills it; the title still
            // becomes its first child.
            nsv.addView(layout);
            addTitle(layout);

            // On pads the strip is wrapped in the same 666dp column so that eight cells fit per
            // page; phones use the full width with five cells per page.
            if (Constant.isPad(getContext())) {
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout layout_word = new LinearLayout(this);
                int w = UIUtils.dip2px(getContext(), 46) * 8 + 8 * UIUtils.dip2px(getContext(), 26)
                        +UIUtils.dip2px(getContext(), 90);
                LinearLayout.LayoutParams lp_word = new LinearLayout.LayoutParams(w,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layout_word.setGravity(Gravity.CENTER);
                layout_word.setOrientation(LinearLayout.VERTICAL);
                layout_word.setLayoutParams(lp_word);
                layout.addView(layout_word);
                addWordList(layout_word);
            }else {
                addWordList(layout);
            }
            addWordDetail(layout);
        }
        // Created last so that the views its callbacks update already exist.
        mPresenter = new ZiDianPresenter(this, bid, nid);

        // 判断是否Vip课程
        checkVipUtils = new CheckVipUtils(this, "kid_yw");
        // Acts only when the result differs from the global Constant.IsVip. It stores the new
        // state, runs the content check, and once that finishes asks the presenter to reload the
        // navigation data.
        checkVipUtils.setCallBack(new CheckVipUtils.CallBack() {
            @Override
            public void checkComplete(boolean isVip) {
                if (Constant.IsVip != isVip) {
                    Constant.IsVip = isVip;
                    ContentCheckUtils.check(ZiDianActivity.this, new ContentCheckUtils.ContentCheckCallBack() {
                        @Override
                        public void finish() {
                            mPresenter.requestNavData(true);
                        }
                    });
                }
            }
        });
        // Runs once at start; onActivityResult runs it again for the request codes it handles.
        checkVipUtils.checkVip();
    }

    /**
     * Adds the title bar. Its left button finishes the activity and its right button opens the
     * catalogue dialog through showNav.
     */
    private void addTitle(LinearLayout layout) {
        titleView = new NoBgTitleView(this, title, true, new TitleClickInterface() {
            @Override
            public void finishActivity() {
                finish();
            }

            @Override
            public void OnClick(View v) {
                if (v.getId() == R.id.titleleft) {
                    finishActivity();
                } else if (v.getId() == R.id.titleright) {
                    showNav();
                }
            }
        });
        layout.addView(titleView);
    }


    /**
     * 小字库view
     */
    private void addWordList(LinearLayout linearLayout) {
        // Cell stride is a 46dp cell plus a 26dp gap, for example 72px at a density of 1. Both the
        // page maths and the scroll-into-view logic use it.
        wordSpace = UIUtils.dip2px(getContext(), 26);
        wordWidth = UIUtils.dip2px(getContext(), 46) + wordSpace;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(layout);
        hsv = new ObservableHScrollView(getContext());
        layout.addView(hsv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                UIUtils.dip2px(getContext(), 46));
        params.topMargin = UIUtils.dip2px(getContext(), 15);
        params.leftMargin = UIUtils.dip2px(getContext(), 45);
        params.rightMargin = UIUtils.dip2px(getContext(), 45);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        hsv.setLayoutParams(params);
        hsv.setFillViewport(true);
        hsv.setHorizontalScrollBarEnabled(false);
        // Records the scroll offset. When there are several pages, it also works out the visible
        // page from the right edge of the viewport and lights the matching dot.
        hsv.setHScrollViewChangeListener(new ObservableHScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(Context context, int x, int y, int oldx, int oldy) {
                curScrollX = x;
                if (lines > 1) {
                    //根据可见区域右边缘的字数计算当前页
                    int xx = x + hsv.getWidth();
                    // Counts whole cells up to the right edge, then counts a partly visible cell
                    // if more than a quarter (phone) or an eighth (pad) of it shows; ceiling
                    // division by cells per page gives a 1-based page. Phone example with
                    // wordWidth 72 and width 360: x = 100 gives 460 / 72 = 6, remainder 28 > 18,
                    // so 7 cells, page 2, dot index 1.
                    xx = xx / wordWidth;
                    int page;
                    if (Constant.isPad(getContext())) {
                        int a = (x + hsv.getWidth()) % wordWidth;
                        if (a > wordWidth / 8) {
                            xx = xx + 1;
                        }
                        page = xx / 8;
                        if (xx % 8 > 0) page = page + 1;
                    } else {
                        int a = (x + hsv.getWidth()) % wordWidth;
                        if (a > wordWidth / 4) {
                            xx = xx + 1;
                        }
                        page = xx / 5;
                        if (xx % 5 > 0) page = page + 1;
                    }
                    // setCurrentPosition takes a 0-based dot index, hence the minus one.
                    setCurrentPosition(page - 1);
                }
            }
        });
        // Row holding the cells; addHsvItem empties and refills it whenever words arrive.
        layout_hsv = new LinearLayout(getContext());
        FrameLayout.LayoutParams params_hsv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 46));
        layout_hsv.setLayoutParams(params_hsv);
        hsv.addView(layout_hsv);
        tvWords = new ArrayList<>();

        // Dot row under the strip; addPointItem fills it with one dot per page.
        layout_points = new LinearLayout(getContext());
        layout.addView(layout_points);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 20));
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        layout_points.setGravity(Gravity.CENTER_VERTICAL);
        layout_points.setLayoutParams(params1);
    }


    /**
     * word内容
     */
    private void addWordDetail(LinearLayout linearLayout) {
        vpWordDetail = new WrapContentHeightViewPager(this);
        LinearLayout.LayoutParams vpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        vpWordDetail.setLayoutParams(vpParam);
        linearLayout.addView(vpWordDetail);
        // A ViewPager driven by a fragment adapter needs a view id to tag its fragments; both
        // layouts use this same id.
        vpWordDetail.setId(R.id.viewpager);
        // Makes the pager loop over the padded page list. Once a swipe settles (offset 0) on the
        // copy at either end, it jumps without animation to the real page for the same word. With
        // words A, B, C the list is C, A, B, C, A: settling on index 4 jumps to 1, and settling on
        // 0 jumps to 3.
        vpWordDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (wordDetailFragments.size() > 1) {
                    if (positionOffset == 0) {
                        //当在最后一张页中，下页滑动强制跳到第一页
                        if (position == wordDetailFragments.size() - 1) {
                            vpWordDetail.setCurrentItem(1, false);
                        } else if (position == 0) {
                            vpWordDetail.setCurrentItem(wordDetailFragments.size() - 2, false);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the strip selection to this page's word, then resizes the pager to the
                // height of the new page.
                setWordItemSelect(position);
                vpWordDetail.resetHeight(position);//跟换高度
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * pad小字库view
     */
    private void addWordListPad(LinearLayout linearLayout) {
        // Builds the same strip as addWordList, but always with eight cells per page and paging
        // enabled. Below it sits a card showing the current word's pinyin and character, which
        // changeText fills.
        wordSpace = UIUtils.dip2px(getContext(), 26);
        wordWidth = UIUtils.dip2px(getContext(), 46) + wordSpace;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(layout);
        hsv = new ObservableHScrollView(getContext());
        hsv.setPagingEnabled(true);//可以在PAD横向滑动
        layout.addView(hsv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                UIUtils.dip2px(getContext(), 46));
        params.topMargin = UIUtils.dip2px(getContext(), 15);
        params.leftMargin = UIUtils.dip2px(getContext(), 45);
        params.rightMargin = UIUtils.dip2px(getContext(), 45);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        hsv.setLayoutParams(params);
        hsv.setFillViewport(true);
        hsv.setHorizontalScrollBarEnabled(false);
        hsv.setHScrollViewChangeListener(new ObservableHScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(Context context, int x, int y, int oldx, int oldy) {
                curScrollX = x;
                if (lines > 1) {
                    //根据可见区域右边缘的字数计算当前页
                    int xx = x + hsv.getWidth();
                    // Uses the same right-edge page maths with an eighth-of-a-cell threshold. With
                    // wordWidth 72 and width 576, x = 0 gives 576 / 72 = 8 cells, remainder 0, so
                    // page 1 and dot 0.
                    xx = xx / wordWidth;
                    int a = (x + hsv.getWidth()) % wordWidth;
                    if (a > wordWidth / 8) {
                        xx = xx + 1;
                    }
                    int page = xx / 8;
                    if (xx % 8 > 0) page = page + 1;

                    setCurrentPosition(page - 1);
                }
            }
        });
        layout_hsv = new LinearLayout(getContext());
        FrameLayout.LayoutParams params_hsv = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 46));
        layout_hsv.setLayoutParams(params_hsv);
        hsv.addView(layout_hsv);
        tvWords = new ArrayList<>();

        layout_points = new LinearLayout(getContext());
        layout.addView(layout_points);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 20));
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        layout_points.setGravity(Gravity.CENTER_VERTICAL);
        layout_points.setLayoutParams(params1);


        // The card is 165 × 206dp: a 40dp pinyin line on top, and a 163dp character area placed
        // under it by the BELOW rule.
        RelativeLayout rl = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 165), UIUtils.dip2px(getContext(), 206));
        params_rl.gravity = Gravity.CENTER_HORIZONTAL;
        params_rl.bottomMargin = UIUtils.dip2px(getContext(), 12);
        rl.setLayoutParams(params_rl);
        rl.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zd_tzg));
        layout.addView(rl);

        tvPinyin = new TextView(getContext());
        RelativeLayout.LayoutParams shengcitext_params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(getContext(), 40));
        tvPinyin.setLayoutParams(shengcitext_params);
        // This id is needed for the BELOW rule on the character view.
        tvPinyin.setId(R.id.shengziview_pinyin);
        tvPinyin.setTextSize(UIUtils.setText(getContext(), 10));
        tvPinyin.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        tvPinyin.setGravity(Gravity.CENTER);
        rl.addView(tvPinyin);


        tvWord = new TextView(getContext());
        RelativeLayout.LayoutParams hanzitv_params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(getContext(), 163));
        hanzitv_params.addRule(RelativeLayout.BELOW, R.id.shengziview_pinyin);
        tvWord.setLayoutParams(hanzitv_params);
        tvWord.setGravity(Gravity.CENTER);
        tvWord.setTextSize(UIUtils.setText(getContext(), 42));
        tvWord.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        rl.addView(tvWord);

    }

    /**
     * pad word内容
     */
    private void addWordDetailPad(LinearLayout linearLayout) {
        verticalViewPager = new VerticalViewPager(this);
        LinearLayout.LayoutParams vpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        verticalViewPager.setLayoutParams(vpParam);
        linearLayout.addView(verticalViewPager);
        verticalViewPager.setId(R.id.viewpager);
        // Loops in the same way as the phone pager. On a new page it also resizes the pager width
        // to that page and refreshes the card through changeText.
        verticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (wordDetailFragments.size() > 1) {
                    if (positionOffset == 0) {
                        //当在最后一张页中，下页滑动强制跳到第一页
                        if (position == wordDetailFragments.size() - 1) {
                            verticalViewPager.setCurrentItem(1, false);
                        } else if (position == 0) {
                            verticalViewPager.setCurrentItem(wordDetailFragments.size() - 2, false);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                setWordItemSelect(position);
                verticalViewPager.resetWidth(position);//跟换宽度
                changeText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void changeText() {
        // Runs only on the isSPad layout, where the card views exist, and does nothing before any
        // pages exist. It copies the pinyin and character of the page at the pager's current
        // index; padded copies hold the same word, so they show correctly too.
        if (Constant.isSPad(getContext())) {
            if(tvPinyin != null && tvWord != null && !wordDetailFragments.isEmpty()){
                Fragment fragment = wordDetailFragments.get(verticalViewPager.getCurrentItem());
                if(fragment instanceof ZiDianFragment){
                    WordBean wordBean = ((ZiDianFragment) fragment).getWordBean();
                    tvPinyin.setText(wordBean.getDuyin());
                    tvWord.setText(wordBean.getNewWord());
                }
            }
        }
    }


    /**
     * 初始化页面数据
     */
    private void setViewValues() {
        // Order matters. The strip cells must exist before setWordDetailVpData moves the pager,
        // because page selection looks cells up in tvWords, and changeText reads from the pages
        // that method creates.
        titleView.setTitle(title);
        addHsvItem();
        addPointItem();
        setWordDetailVpData();
        changeText();
    }

    //设置word内容
    private void setWordDetailVpData() {
        // Rebuilds the pages. A single word gets one page at position 0. Otherwise every word gets
        // a page, plus a leading copy of the last word and a trailing copy of the first, and the
        // pager starts at index 1, the first real word. An empty word list leaves no pages and
        // keeps position unchanged.
        wordDetailFragments.clear();
        if (words.size() == 1) {
            ZiDianFragment fragment = new ZiDianFragment();
            fragment.setData(words.get(0), ziDianCallBack);
            wordDetailFragments.add(fragment);
            position = 0;
        } else if (words.size() > 1) {
            for (int i = 0; i < words.size(); i++) {
                ZiDianFragment fragment = new ZiDianFragment();
                fragment.setData(words.get(i), ziDianCallBack);
                wordDetailFragments.add(fragment);
            }
            ZiDianFragment lastFragment = new ZiDianFragment();
            lastFragment.setData(words.get(words.size() - 1), ziDianCallBack);
            wordDetailFragments.add(0, lastFragment);
            ZiDianFragment firstFragment = new ZiDianFragment();
            firstFragment.setData(words.get(0), ziDianCallBack);
            wordDetailFragments.add(firstFragment);
            position = 1;
        }
        // A new adapter is created on every load. An offscreen limit of words.size() + 2 covers
        // every page, padding included.
        VPFragmentAdapter adapter = new VPFragmentAdapter(getSupportFragmentManager(), wordDetailFragments);
        if (Constant.isSPad(getContext())) {
            verticalViewPager.setAdapter(adapter);
            verticalViewPager.setOffscreenPageLimit(words.size() + 2);
            verticalViewPager.setCurrentItem(position);//第一个位置
            verticalViewPager.post(new Runnable() {
                @Override
                public void run() {
                    verticalViewPager.resetWidth(position);//不是第一个item时，宽度不对的问题
                }
            });
        } else {
            vpWordDetail.setAdapter(adapter);
            vpWordDetail.setOffscreenPageLimit(words.size() + 2);
            vpWordDetail.setCurrentItem(position);//第一个位置
            vpWordDetail.post(new Runnable() {
                @Override
                public void run() {
                    vpWordDetail.resetHeight(position);//不是第一个item时，高度不对的问题
                }
            });
        }
    }

    /**
     * 添加上面的文字
     */
    private void addHsvItem() {
        // Rebuilds one 46dp cell per word, with a wordSpace left margin on every cell but the
        // first, so cell i starts at i × wordWidth; setWordItemSelect relies on that when
        // scrolling.
        layout_hsv.removeAllViews();
        tvWords = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            TextView tvWord = new TextView(getContext());
            tvWord.setId(R.id.shengziview_hanzi);
            LinearLayout.LayoutParams params_word = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 46), UIUtils.dip2px(getContext(), 46));
            if (i != 0)
                params_word.leftMargin = wordSpace;
            tvWord.setLayoutParams(params_word);
            tvWord.setBackgroundResource(R.drawable.selector_shengzi_bg_white_gray);
            tvWord.setTextColor(getResources().getColorStateList(R.drawable.selector_shengzi_text_black_gray));
            tvWord.setTextSize(UIUtils.setText(getContext(), 11f));
            tvWord.setGravity(Gravity.CENTER);
            tvWord.setText(words.get(i).getNewWord());
            // The tag holds the word index; the click adds 1 to turn it into the padded pager
            // index.
            tvWord.setTag(i);
            tvWord.setOnClickListener(new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    setWordItemSelect(Integer.parseInt(v.getTag().toString()) + 1);
                    // setWordItemSelect has already updated position, so the pager is moved there;
                    // on isSPad the card is refreshed directly.
                    if (Constant.isSPad(getContext())) {
                        verticalViewPager.setCurrentItem(position);
                        changeText();
                    } else {
                        vpWordDetail.setCurrentItem(position);
                    }
                }
            });
            layout_hsv.addView(tvWord);
            // The first cell starts selected to match the starting page.
            if (i == 0) tvWord.setSelected(true);
            tvWords.add(tvWord);
        }
    }

    /**
     * 跟随vp滑动而改变item的状态
     *
     * @param currentPosition
     */
    private void setWordItemSelect(int currentPosition) {
        // 只有一个字时position为0，没有上一个选中项
        if (position > 0) {
            tvWords.get(position - 1).setSelected(false);
        }
        // Wraps padded indexes to real ones: words.size() + 1 (the trailing copy of the first
        // word) becomes 1, and 0 (the leading copy of the last) becomes words.size(). With 3
        // words, index 4 selects cell 0 and index 0 selects cell 2.
        position = currentPosition;
        if (position > words.size()) {
            position = 1;
        }
        if (position == 0) {
            position = words.size();
        }
        tvWords.get(position - 1).setSelected(true);
        //当前的位置小于hsv的位置，把hsv滑到该位置
        int cuPosition = (position - 1) * wordWidth;
        // The cell's left edge is (position - 1) × wordWidth. The strip scrolls only when the cell
        // starts left of the view or ends past its right edge. Example: wordWidth 72, strip width
        // 360, curScrollX 0, cell at position 6 spans 360 to 432, so the strip scrolls to 360.
        if (cuPosition < curScrollX || cuPosition + wordWidth > curScrollX + hsv.getWidth()) {
            hsv.smoothScrollTo(cuPosition, 0);
        }
    }

    /**
     * 添加页数的点
     */
    private void addPointItem() {
        // Draws one 6dp dot per page with 6dp gaps, the first one highlighted. A single page gets
        // no dots, so setCurrentPosition then loops over zero children.
        layout_points.removeAllViews();
        if (lines > 1) {
            //点
            for (int i = 0; i < lines; i++) {
                LinearLayout layout = new LinearLayout(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        UIUtils.dip2px(getContext(), 6f),
                        UIUtils.dip2px(getContext(), 6f));
                if (i != 0) {
                    param.leftMargin = UIUtils.dip2px(getContext(), 6f);
                    layout.setBackground(getResources().getDrawable(R.drawable.circle_point_ffffff));
                } else {
                    layout.setBackground(getResources().getDrawable(R.drawable.circle_point_ffed50));
                }
                layout.setLayoutParams(param);
                layout_points.addView(layout);
            }
        }
    }

    /**
     * 设置点的状态
     */
    private void setCurrentPosition(int position) {
        // Highlights the dot at the given 0-based index and resets the rest; an index out of range
        // leaves every dot plain.
        for (int i = 0; i < layout_points.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) layout_points.getChildAt(i);
            if (i == position) {
                layout.setBackground(getResources().getDrawable(R.drawable.circle_point_ffed50));
            } else {
                layout.setBackground(getResources().getDrawable(R.drawable.circle_point_ffffff));
            }
        }
    }

    //获取word数据
    @Override
    public void loadWords(String nid, List<BeanRespContentmaterial.ContentSection> list) {
        // Keeps the nid of the lesson actually loaded, so later sub-screens and catalogue lookups
        // use it.
        this.nid = nid;
        words = NewWordUtils.getText(list);
        // The page count is a ceiling division: 12 words give 12 / 5 = 2 remainder 2, so 3 pages;
        // on pads, 12 / 8 = 1 remainder 4, so 2 pages.
        if (Constant.isPad(getContext())) {
            lines = words.size() / 8;
            if (words.size() % 8 > 0) lines = lines + 1;
        }else {
            lines = words.size() / 5;
            if (words.size() % 5 > 0) lines = lines + 1;
        }
        setViewValues();
    }


    private TextListView textListView;
    private AlertDialog textListDialog;

    @Override
    public void initNavDialog(List<BeanRespCatalogue.Catalogue> list) {
        // Builds the catalogue view from each entry's name and free flag. The old dialog is
        // dropped so showNav wraps this new view, and bookPosition is looked up from the current
        // nid.
        List<TextListView.Text> cataList = new ArrayList<>(list.size());
        for (BeanRespCatalogue.Catalogue catalogue : list) {
            cataList.add(new TextListView.Text(catalogue.getName(), catalogue.isFree()));
        }
        textListView = new TextListView(getContext(), cataList, textSelectListener);
        textListDialog = null;
        bookPosition = mPresenter.getPositionFromNav(nid);
    }

    @Override
    public void showNav() {
        // Does nothing until initNavDialog has supplied a catalogue.
        if (textListView == null) {
            return;
        }
        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                    .setView(textListView)
                    .create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            // The dialog is sized after show(): 339dp wide and 440dp high, or 530dp high when the
            // ratio computed below exceeds 1.
            int height = UIUtils.dip2px(this, 440);
            double h = UIUtils.getScreenH() / UIUtils.getScreenW();
            if (h > 1) {
                height = UIUtils.dip2px(this, 530);
            }
            textListDialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 339), height);
            // Marks the current lesson each time the dialog opens.
            textListView.setSelected(bookPosition);
        }
    }

    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int index) {
            // Without VIP only index 0 may be chosen; any other row closes the dialog, opens the
            // pay menu and returns false. An allowed new index updates bookPosition and the title
            // and requests that lesson's content, while picking the current lesson just closes the
            // dialog.
            if (!Constant.IsVip && index > 0) {
                textListDialog.dismiss();
                showVipDialog();
                return false;
            } else {
                if (bookPosition != index) {
                    bookPosition = index;
                    title = mPresenter.getNav().get(index).getName();
                    mPresenter.requestScs(mPresenter.getNav().get(index).getNid());
                }
            }
            textListDialog.dismiss();
            return true;

        }
    };

    @Override
    public void gotoZuCi() {
        // Passes the course, lesson, title and catalogue index to ZuCiActivity and waits for a
        // result under REQUESTCODE_ZUCI. getContext returns this activity, so the cast holds.
        Intent intent = new Intent(getContext(), ZuCiActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);
        intent.putExtra("title", title);
        intent.putExtra("index", bookPosition);
        ((Activity) getContext()).startActivityForResult(intent, REQUESTCODE_ZUCI);
    }

    @Override
    public void gotoZaoJu() {
        // Same extras as gotoZuCi, sent to ZaoJuActivity under REQUESTCODE_ZAOJU.
        Intent intent = new Intent(getContext(), ZaoJuActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("nid", nid);
        intent.putExtra("title", title);
        intent.putExtra("index", bookPosition);
        ((Activity) getContext()).startActivityForResult(intent, REQUESTCODE_ZAOJU);
    }

    /**
     * Routes the detail fragments' buttons to the same navigation methods the view contract
     * exposes.
     */
    private ZiDianFragment.ZiDianCallBack ziDianCallBack = new ZiDianFragment.ZiDianCallBack() {
        @Override
        public void gotoZuci() {
            gotoZuCi();
        }

        @Override
        public void gotoZaoju() {
            gotoZaoJu();
        }
    };

    /**
     * 弹出购买
     */
    private void showVipDialog() {
        // The pay menu is anchored on contentView, with a product key chosen by
        // Constants.XX_FROM_GDKC. payBoxMenu, a field of the base class, keeps it so back presses
        // and results can close it.
        if (Constants.XX_FROM_GDKC) {
            payBoxMenu = PayBoxMenuManager.makeMenu(contentView, "", "YW", "1.0").show();
        } else {
            payBoxMenu = PayBoxMenuManager.makeMenu(contentView, "", "ywonly", "1.0").show();
        }
        payBoxMenu.setCallback(new PayBoxMenuManager.PayCallback() {
            @Override
            public void dismissPay() {
                // Clearing the reference on dismiss stops onKeyDown from intercepting back
                // afterwards.
                payBoxMenu = null;
            }

            @Override
            public void tipAlert() {

            }

            @Override
            public void listItemClick(HashMap<String, PayBean.PayxmlBean> map, ArrayList<String> order, int position) {

            }

            @Override
            public void restore() {

            }
        });

    }

    @Override
    public void setPresenter(ZiDianContract.IPresenter presenter) {
        // Lets the contract replace the presenter created in onCreate.
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 重新刷新VIP状态
        if (requestCode == 14) {
            // Request codes 14, 15 and 16 all handle the result the same way: they reset the
            // isweek preference to "0", rerun the VIP check and close the pay menu.
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();

        } else if (requestCode == 16) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();

        } else if (requestCode == 15) {
            SharePreferenceUtils.setString(this, "isweek", "0");
            checkVipUtils.checkVip();
            setPayBoxMenuDismiss();
        } else if (requestCode == 17) {
            // Code 17 does the same only when the HuifuST extra equals 1. A missing extra yields
            // -1, and a null intent throws inside the try, where the exception is ignored.
            int id = 0;
            try {
                id = intent.getIntExtra("HuifuST", -1);
                if (id == 1) {
                    SharePreferenceUtils.setString(this, "isweek", "0");
                    checkVipUtils.checkVip();
                    setPayBoxMenuDismiss();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 18 && resultCode == 41) {
            // Code 18 with result 41 only closes the pay menu.
            setPayBoxMenuDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open pay menu and consumes the event instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && payBoxMenu != null) {
            setPayBoxMenuDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPayBoxMenuDismiss() {
        // The null check lets this run when no menu is open; clearing the reference marks the menu
        // as closed.
        if (payBoxMenu != null) {
            payBoxMenu.dismiss();
            payBoxMenu = null;
        }
    }

    @Override
    public Context getContext() {
        // The activity is its own context, which the Activity casts in gotoZuCi and gotoZaoJu
        // depend on.
        return this;
    }
}
