/*
 * Shows one piece of writing in a scroll view and, under it, a prompt to drag up for the next
 * piece or a note that this piece is the last one. Once ShowModelView reports the content height,
 * the view sizes the content and checks whether it fits on screen. If it fits, the prompt shows at
 * once. If not, the prompt waits until the user scrolls to the end. Scroll callbacks fade the
 * prompt in at the end and hide it when the user leaves the end. On pieces other than the last,
 * the arrow image also runs a looping move and fade.
 */
package com.obvovik.chinese.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;
import com.obvovik.chinese.bean.BeanRespWriting;

public class WritingDetailFView extends RelativeLayout {

    private ObservableScrollView svContent;
    private ShowModelView showModelView;

    public interface NextListener {
        void next();
    }

    private TextView tvPrompt;

    private ImageView ivPrompt;

    /**
     * Chooses the prompt text and whether the arrow image and its looping animation are shown.
     */
    private boolean isLast;

    public WritingDetailFView(Context context, BeanRespWriting.Writing writing, boolean isLast) {
        super(context);
        this.isLast = isLast;
        LayoutInflater.from(context).inflate(R.layout.view_writingdetail_fview, this);
        svContent = (ObservableScrollView) findViewById(R.id.osv_writingdetail);
        svContent.setOnScrollChangeListener(onScrollChangeListener);
        showModelView = (ShowModelView) findViewById(R.id.smv_writingdetail);
        // The minimum height is the screen height less 208dp, so short content still fills most of
        // the page.
        showModelView.setMinimumHeight(UIUtils.getScreenH() - UIUtils.dip2px(getContext(), 208));
        showModelView.setContent(writing.getContent());
        tvPrompt = (TextView) findViewById(R.id.tv_writingdetail_prompt);
        if (isLast) {
            tvPrompt.setText("已是最后一篇");
        } else {
            tvPrompt.setText("向上拖动进入下一篇");
        }
        ivPrompt = (ImageView) findViewById(R.id.iv_writingdetail_prompt);
        showModelView.setLoadCallBack(new ShowModelView.LoadCallBack() {
            @Override
            public void loadOver(int fHeight) {
                ViewGroup.LayoutParams layoutParams = showModelView.getLayoutParams();
                layoutParams.height = fHeight;
                showModelView.setLayoutParams(layoutParams);
                tvPrompt.clearAnimation();
                ivPrompt.clearAnimation();
                // The content fits if it is no taller than the scroll view less 107dp. For
                // example, with a 1000px scroll view at density 2, 107dp is 214px, so content up
                // to 786px fits. Both scroll flags are then set, and the prompt shows without
                // scrolling.
                if (fHeight <= svContent.getMeasuredHeight() - UIUtils.dip2px(getContext(), 107)) {
                    svContent.setScrollToStart(true);
                    svContent.setScrollToEnd(true);
                    tvPrompt.setVisibility(View.VISIBLE);
                    if (isLast) {
                        ivPrompt.setVisibility(View.INVISIBLE);
                    } else {
                        ivPrompt.setVisibility(View.VISIBLE);
                        startPromptAnim();
                    }
                } else {
                    // The content is taller, so only the start flag is set and the prompt stays
                    // hidden until onScrollToEnd fires.
                    svContent.setScrollToStart(true);
                    svContent.setScrollToEnd(false);
                    tvPrompt.setVisibility(View.INVISIBLE);
                    ivPrompt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private ObservableScrollView.OnScrollChangeListener onScrollChangeListener = new ObservableScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollUpFromEnd() {

        }

        @Override
        public void onScrollToStart() {

        }

        @Override
        public void onScrollToEnd() {
            // The text fades in over 300ms. When the piece is not the last, its end listener
            // starts the looping arrow animation. The listener is added before startAnimation so
            // it catches the end of this run. The arrow gets a separate fade-in of its own.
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
            // Leaving the end clears and hides both prompts, so the loop stops and the next
            // arrival at the end fades them in again.
            tvPrompt.clearAnimation();
            tvPrompt.setVisibility(View.INVISIBLE);
            ivPrompt.clearAnimation();
            ivPrompt.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onScrollFromStart() {

        }
    };

    private void startPromptAnim() {
        // With false, each child keeps its own interpolator. The arrow moves up by half its own
        // height over 1300ms after a 200ms delay, while its alpha falls from 1 to 0 over 800ms
        // after a 700ms delay. Both repeat forever.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translate(Animation.RELATIVE_TO_SELF, 0f, -0.5f, 1300, 200, Animation.INFINITE));
        animationSet.addAnimation(alpha(1, 0, 800, 700, Animation.INFINITE));
        ivPrompt.startAnimation(animationSet);
    }

    private TranslateAnimation translate(int type, float fY, float tY, int duration, int startOffset, int repeatCount) {
        // Only Y changes, since both X values are 0. Because fillAfter is false, the arrow goes
        // back to its place after each run.
        TranslateAnimation translateAnimation = new TranslateAnimation(type, 0f, type, 0f, type, fY, type, tY);
        translateAnimation.setDuration(duration);
        translateAnimation.setStartOffset(startOffset);
        translateAnimation.setFillAfter(false);
        translateAnimation.setRepeatCount(repeatCount);
        translateAnimation.setRepeatMode(Animation.RESTART);
        return translateAnimation;
    }

    private AlphaAnimation alpha(int fAlpha, int tAlpha, int duration, int startOffset, int repeatCount) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fAlpha, tAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        // fillAfter keeps the final alpha, so a one-time 0-to-1 fade leaves the prompt fully
        // visible.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(repeatCount);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        return alphaAnimation;
    }
}
