/*
 * Builds a full-screen reader for one essay of a grade: a title bar with back and menu buttons,
 * then a bordered scroll card holding ShowModelView, a prompt text and a bouncing arrow. The
 * presenter pushes essays in through loadModelEssay or loadNextModelEssay, and both go through
 * setViewValues. The view asks the presenter for another essay in two ways: dragging up past the
 * end of the card, or picking a title in the navigation dialog. Both paths read and update the
 * shared loadPosition and respect isLast and the VIP flag. setPresenter must be called before
 * either path can run, and initNav must run before showNav, because the dialog wraps the list that
 * initNav creates.
 */
package com.obvovik.chinese.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.bean.BeanRespWriting;
import com.obvovik.chinese.contract.WritingDetailContract;
import com.obvovik.chinese.interfaces.TitleClickInterface;
import com.obvovik.xxyw.interfaces.ShowPayMenuInterFace;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.widget.TextListView;

import java.util.ArrayList;
import java.util.List;

public class WritingDetailView extends LinearLayout implements WritingDetailContract.IView {

    private TextView tvTitle;
    private ObservableScrollView svContent;
    private ShowModelView showModelView;
    private TextView tvPrompt;
    private ImageView ivPrompt;

    private TextListView textListView;
    private AlertDialog textListDialog;
    private int grade;
    /**
     * Index of the essay on screen. It is sent to the presenter and used to highlight the row in
     * the navigation list. A scroll-up increments it and a list selection overwrites it.
     */
    private int loadPosition;
    private TitleClickInterface titleClickInterface;
    private ShowPayMenuInterFace showPayMenuInterFace;
    private WritingDetailContract.IPresenter mPresenter;

    /**
     * Copied from the presenter's last load. It stops scroll-up from asking for another essay, and
     * it keeps the arrow hidden.
     */
    private boolean isLast;


    /**
     * The whole view tree is built here, before any presenter is attached, so no presenter call
     * may happen during construction.
     */
    public WritingDetailView(Context context, int grade, int loadPosition, TitleClickInterface titleClickInterface, ShowPayMenuInterFace showPayMenuInterFace) {
        super(context);
        this.grade = grade;
        this.loadPosition = loadPosition;
        this.titleClickInterface = titleClickInterface;
        this.showPayMenuInterFace = showPayMenuInterFace;
        this.setBackgroundColor(getResources().getColor(R.color.cc6611));
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        initTitle();
        initContent();
    }

    private void initTitle() {
        RelativeLayout topView = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT, so the header spans the full width with a fixed height of 82dp.
        topView.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.dip2px(getContext(), 82)));
        topView.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zw2_top));
        this.addView(topView);

		ImageView ivLeft = new ImageView(getContext());
		ivLeft.setId(R.id.titleleft);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 36), UIUtils.dip2px(getContext(), 36));
		params.topMargin = UIUtils.dip2px(getContext(), 30);
		params.leftMargin = UIUtils.dip2px(getContext(), 10);
		ivLeft.setLayoutParams(params);
		ivLeft.setImageDrawable(BitMapUtils.getDrawable(getContext(), R.mipmap.zw2_fh));
		ivLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				titleClickInterface.finishActivity();
			}
		});
		topView.addView(ivLeft);

		tvTitle = new TextView(getContext());
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.topMargin = UIUtils.dip2px(getContext(), 36);
		tvTitle.setLayoutParams(params1);
		tvTitle.setMaxWidth(UIUtils.dip2px(getContext(), 275));
		tvTitle.setTextColor(getResources().getColor(R.color.a743500));
		tvTitle.setTextSize(UIUtils.dip2px(getContext(), 8));
        // On tablets the title size is reset in sp, derived from 22dp, and replaces the value set
        // just above.
        if (Constant.isPad(getContext())){
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), UIUtils.dip2px(getContext(), 22)));
        }
		tvTitle.setSingleLine();
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.getPaint().setFakeBoldText(true);
		topView.addView(tvTitle);

		ImageView ivRight = new ImageView(getContext());
		ivRight.setId(R.id.titleright);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 40), UIUtils.dip2px(getContext(), 49));
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.topMargin = UIUtils.dip2px(getContext(), 24);
		params2.rightMargin = UIUtils.dip2px(getContext(), 13);
		ivRight.setLayoutParams(params2);
		ivRight.setImageDrawable(BitMapUtils.getDrawable(getContext(), R.mipmap.kwyd_ml));
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titleClickInterface.OnClick(view);
			}
		});
		topView.addView(ivRight);

	}

    private void initContent() {
        svContent = new ObservableScrollView(getContext());
        // MATCH_PARENT in both directions makes the card take all the height left below the 82dp
        // header. The margins are then trimmed per device type.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.topMargin = UIUtils.dip2px(getContext(), 10);
        params.leftMargin = UIUtils.dip2px(getContext(), 9);
        params.rightMargin = UIUtils.dip2px(getContext(), 9);
        params.bottomMargin = UIUtils.dip2px(getContext(), 9);
        if (Constant.isPad(getContext())) {
            params.leftMargin = UIUtils.dip2px(getContext(), 85);
            params.rightMargin = UIUtils.dip2px(getContext(), 85);
            params.topMargin = UIUtils.dip2px(getContext(), 30);
            params.bottomMargin = UIUtils.dip2px(getContext(), 20);
        }
        svContent.setLayoutParams(params);
        svContent.setBackground(getResources().getDrawable(R.drawable.border_c10_ffd_fc6_b50));
        svContent.setPadding(UIUtils.dip2px(getContext(), 15), UIUtils.dip2px(getContext(), 18), UIUtils.dip2px(getContext(), 15), UIUtils.dip2px(getContext(), 18));
        svContent.setOnScrollChangeListener(onScrollChangeListener);
        svContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.addView(svContent);

        LinearLayout llContent = new LinearLayout(getContext());
        llContent.setOrientation(LinearLayout.VERTICAL);
        // The height wraps its content so the inner column can grow taller than the card and be
        // scrolled.
        llContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        llContent.setPadding(UIUtils.dip2px(getContext(), 5), 0, UIUtils.dip2px(getContext(), 5), 0);
        svContent.addView(llContent);

        showModelView = new ShowModelView(getContext());
        showModelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // The minimum height of screen height minus 208dp makes a short essay still fill most of
        // the card. This pushes the prompt and arrow towards the bottom instead of straight under
        // the text.
        showModelView.setMinimumHeight(UIUtils.getScreenH() - UIUtils.dip2px(getContext(), 208));
        llContent.addView(showModelView);

        tvPrompt = new TextView(getContext());
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UIUtils.dip2px(getContext(), 29);
        tvPrompt.setLayoutParams(params);
        tvPrompt.setTextColor(getResources().getColor(R.color.fd5f4b));
        tvPrompt.setTextSize(UIUtils.dip2px(getContext(), 6));
        tvPrompt.setText("向上拖动进入下一篇");
        llContent.addView(tvPrompt);

        ivPrompt = new ImageView(getContext());
        params = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 28), UIUtils.dip2px(getContext(), 12));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = UIUtils.dip2px(getContext(), 9);
        ivPrompt.setLayoutParams(params);
        ivPrompt.setImageDrawable(BitMapUtils.getDrawable(getContext(), R.mipmap.zw2_xjt_s));
        ivPrompt.setVisibility(VISIBLE);
        llContent.addView(ivPrompt);

        // Runs once ShowModelView reports its laid-out height. The height is pinned first, and any
        // running prompt animations are cleared before the prompt state is chosen again.
        showModelView.setLoadCallBack(new ShowModelView.LoadCallBack() {
            @Override
            public void loadOver(int measuredHeight) {
                ViewGroup.LayoutParams params = showModelView.getLayoutParams();
                params.height = measuredHeight;
                showModelView.setLayoutParams(params);
                tvPrompt.clearAnimation();
                ivPrompt.clearAnimation();
                // Content that fits within the card height minus 107dp (room for the prompt and
                // arrow) counts as being at both start and end, so an upward drag can load the
                // next essay at once. For example, with a card of 1000px and 107dp = 214px at
                // density 2, content of 700px fits because 700 ≤ 786, while 900px does not.
                if (measuredHeight <= svContent.getMeasuredHeight() - UIUtils.dip2px(getContext(), 107)) {
                    svContent.setScrollToStart(true);
                    svContent.setScrollToEnd(true);
                    tvPrompt.setVisibility(View.VISIBLE);
                    if (isLast) {
                        ivPrompt.setVisibility(INVISIBLE);
                    } else {
                        ivPrompt.setVisibility(View.VISIBLE);
                        startPromptAnim();
                    }
                } else {
                    // Longer content starts at the top only, and the prompts stay hidden until
                    // onScrollToEnd fires.
                    svContent.setScrollToStart(true);
                    svContent.setScrollToEnd(false);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    ivPrompt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The arrow moves up by half its own height over 1300ms after a 200ms delay. It also fades
     * from 1 to 0 over 800ms starting at 700ms. Both repeat forever (-1 is INFINITE), and passing
     * false lets each keep its own interpolator.
     */
    private void startPromptAnim() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translate(Animation.RELATIVE_TO_SELF, 0, -0.5f, 1300, 200, -1));
        animationSet.addAnimation(alpha(1, 0, 800, 700, -1));
        ivPrompt.startAnimation(animationSet);
    }

    /**
     * Only the Y axis moves, and relativeType applies to every coordinate. fillAfter is false, so
     * the view snaps back to its place after each run.
     */
    private TranslateAnimation translate(int relativeType, float fromY, float toY, int duration, int startOffset, int repeatCount) {
        TranslateAnimation translateAnimation = new TranslateAnimation(relativeType, 0, relativeType, 0, relativeType, fromY, relativeType, toY);
        translateAnimation.setDuration(duration);
        translateAnimation.setStartOffset(startOffset);
        translateAnimation.setFillAfter(false);
        translateAnimation.setRepeatCount(repeatCount);
        translateAnimation.setRepeatMode(Animation.RESTART);
        return translateAnimation;
    }

    private AlphaAnimation alpha(int aFrom, int aTo, int duration, int startOffset, int repeatCount) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(aFrom, aTo);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        // With fillAfter true the view keeps the final alpha once a finite run ends, so a 1→0 fade
        // leaves the view transparent.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(repeatCount);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        return alphaAnimation;
    }

    private ObservableScrollView.OnScrollChangeListener onScrollChangeListener = new ObservableScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollFromStart() {
        }

        @Override
        public void onScrollToStart() {
        }

        // Fades the prompt text in over 300ms. When more essays remain, the arrow gets its own
        // separate 300ms fade-in. The listener sits on the text's animation, so the looping arrow
        // animation starts only when the text fade ends.
        @Override
        public void onScrollToEnd() {
            AlphaAnimation alphaAnimation = alpha(0, 1, 300, 0, 0);
            if (!isLast) {
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startPromptAnim();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivPrompt.startAnimation(alpha(0, 1, 300, 0, 0));
            }
            tvPrompt.startAnimation(alphaAnimation);
        }

        @Override
        public void onScrollFromEnd() {
            // Leaving the end clears both animations before hiding the views, so no repeating or
            // filled animation keeps running on an invisible view.
            tvPrompt.clearAnimation();
            tvPrompt.setVisibility(View.INVISIBLE);
            ivPrompt.clearAnimation();
            ivPrompt.setVisibility(View.INVISIBLE);
        }

        // This is the only place a scroll gesture leads to a load. Nothing happens on the last
        // essay, and non-VIP users get the pay menu with loadPosition left unchanged. Otherwise
        // the index is advanced before the request, so the presenter receives the new position.
        @Override
        public void onScrollUpFromEnd() {
            if (isLast) {
                return;
            }
            if (!Constant.IsVip) {
                showPayMenuInterFace.showPayMenu();
                return;
            }
            loadPosition++;
            mPresenter.requestNextModelEssayList(grade, loadPosition);
        }
    };

    private void setViewValues(BeanRespWriting.Writing modelEssay, boolean isLast) {
        this.isLast = isLast;
        tvTitle.setText(modelEssay.getTitle());
        String content = modelEssay.getContent();
        // Scrolling resets to the top before the new content is set, so the new essay opens at its
        // start instead of at the old scroll offset.
        svContent.scrollTo(0, 0);
        svContent.smoothScrollTo(0, 0);
        showModelView.setContent(content);
        // The prompt text is picked from isLast here, while the arrow's visibility is decided
        // later in loadOver.
        if (isLast) {
            tvPrompt.setText("已是最后一篇");
        } else {
            tvPrompt.setText("向上拖动进入下一篇");
        }
    }

    @Override
    public void loadModelEssay(BeanRespWriting.Writing modelEssay, boolean isLast) {
        setViewValues(modelEssay, isLast);
    }

    /**
     * Swaps essays with a transition. ShowModelView fades out over 200ms, then the content is
     * replaced, and the view slides in from one parent-height below (RELATIVE_TO_PARENT 1 → 0)
     * while fading in over 300ms.
     */
    @Override
    public void loadNextModelEssay(BeanRespWriting.Writing modelEssay, boolean isLast) {
        AlphaAnimation alphaAnimation = alpha(1, 0, 200, 0, 0);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setViewValues(modelEssay, isLast);

                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(translate(Animation.RELATIVE_TO_PARENT, 1, 0, 300, 0, 0));
                animationSet.addAnimation(alpha(0, 1, 300, 0, 0));
                animationSet.setAnimationListener(stopHardWareListener);
                showModelView.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A hardware layer is used for the whole fade-out and slide-in, and stopHardWareListener
        // removes it when the slide-in ends.
        showModelView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        showModelView.setAnimation(alphaAnimation);
    }


    @Override
    public void initNav(List<BeanRespWriting.Writing> writings) {
        // Each essay becomes a row holding its title and its free flag, in the presenter's order,
        // so a row's position matches the index later passed as loadPosition.
        List<TextListView.Text> textList = new ArrayList<>(writings.size());
        for (BeanRespWriting.Writing writing : writings) {
            textList.add(new TextListView.Text(writing.getTitle(), writing.isFree()));
        }
        textListView = new TextListView(getContext(), textList, textSelectListener);
        // The old dialog is dropped so the next showNav builds one around the new list instead of
        // the previous one.
        textListDialog = null;
    }

    private Animation.AnimationListener stopHardWareListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            showModelView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void showNav() {
        // The dialog is created lazily and reused until initNav runs again. Calling showNav while
        // it is already visible does nothing.
        if (textListDialog == null) {
            textListDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog).setView(textListView).create();
        }
        if (!textListDialog.isShowing()) {
            textListDialog.show();
            // The window is sized to 339×440dp after show(), and the current essay is highlighted
            // every time the dialog opens.
            textListDialog.getWindow().setLayout(UIUtils.dip2px(getContext(), 339), UIUtils.dip2px(getContext(), 440));
            textListView.setSelected(loadPosition);
        }
    }

    private TextListView.TextSelectListener textSelectListener = new TextListView.TextSelectListener() {
        @Override
        public boolean onTextSelect(int position) {
            // Non-VIP users may only open position 0. Any other choice closes the dialog, shows
            // the pay menu and returns false.
            if (!Constant.IsVip && position > 0) {
                textListDialog.dismiss();
                showPayMenuInterFace.showPayMenu();
                return false;
            }
            // Selecting the essay already shown only closes the dialog, without asking the
            // presenter again.
            if (loadPosition != position) {
                loadPosition = position;
                mPresenter.requestModelEssayList(grade, loadPosition);
            }
            textListDialog.dismiss();
            return true;
        }
    };

    @Override
    public void setPresenter(WritingDetailContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Asks the presenter to reload the essays for this view's grade, so setPresenter must have
     * been called first.
     */
    public void refreshData() {
        mPresenter.refreshData(grade);
    }
}
