/*
 * Binds a list of TextContentBean sentences into RecyclerView rows: the lower-cased English text,
 * the Chinese text and, when fenshuMap holds a value for the row's data index, that number in
 * tvFenshu. The hosting screen drives the adapter through changeState, which stores the active row
 * and several animation and display flags and then rebinds every row through convert. convert
 * gives the active row a raised white background and starts or stops its frame animations from
 * those flags. All other rows get a flat background and icons chosen by whether fenshuMap has an
 * entry. Clicks on the voice area and on the title reach the adapter's child-click listener.
 */
package com.example.yyfunction.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyfunction.R;
import com.example.yyfunction.bean.TextContentBean;
import com.example.yyfunction.selfview.PartColorTextView;
import com.pridero.library2019.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 口语配音展示adapter
 */
public class SpokenLanguageAdapter extends BaseQuickAdapter<TextContentBean, SpokenLanguageAdapter.SpokenViewHolder> {

    /**
     * Data index of the active row, compared in convert with the layout position minus one. -1
     * means no row is active, and convert then sets only the texts and typefaces, so every other
     * view keeps what the recycled row last had.
     */
    private int type = -1;
    private Activity activity;
    /**
     * These flags are set only through changeState, and convert reads them only for the active
     * row, so they never change how the other rows look.
     */
    private boolean isanim = false;
    private boolean isFenshu = false;
    private boolean changeBackbg = false;
    private boolean animer = false;
    private boolean textcolor = false;
    private boolean startPlay = false;

    /**
     * Passed to PartColorTextView.setPartText for the active row when isanim is set; null and an
     * empty map take different paths in convert.
     */
    private HashMap<String, Integer> colorMap;
    /**
     * Keyed by data index, that is, layout position minus one. The constructor replaces this empty
     * map with the caller's map reference, so entries the caller adds later appear on the next
     * rebind.
     */
    private HashMap<Integer, Integer> fenshuMap = new HashMap<>();

    public SpokenLanguageAdapter(int layoutResId, @Nullable ArrayList<TextContentBean> data,
                                 Activity activity, HashMap<Integer, Integer> fenshuMap) {
        super(layoutResId, data);
        this.activity = activity;
        this.fenshuMap = fenshuMap;
    }

    /**
     * Replaces all display state at once and rebinds the whole list, so each call must pass every
     * flag, not only the one that changed. For example, changeState(2, true, false, false, false,
     * null, false) starts ivLeft on data index 2, stops ivYuyin and ivLy there and hides llYy.
     */
    public void changeState(int type, boolean changeBackbg, boolean isAnimer, boolean isanim, boolean startPlay, HashMap<String, Integer> map, boolean isFenshu) {
        this.type = type;
        this.changeBackbg = changeBackbg;
        this.animer = isAnimer;
        this.startPlay = startPlay;
        this.isanim = isanim;
        this.colorMap = map;
        this.isFenshu = isFenshu;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(SpokenViewHolder helper, TextContentBean item) {
        // For example, layout position 3 gives isbg 2, which matches type 2 and is the key looked
        // up in fenshuMap.
        int position = helper.getLayoutPosition();
        // 数据下标比布局位置少一
        int isbg = position - 1;
        String en;
        en = item.getEn();
        // Lower-casing happens before the plain setText and before every setPartText call below,
        // so setPartText always receives the lower-case string.
        en = en.toLowerCase();
        helper.tvTitle.setText(en);
        helper.tvCh.setText(item.getCh());
        // A new Typeface is created from the asset on every bind, once for the title and once for
        // the number.
        helper.tvTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/arialroundedmtbold.ttf"));
        helper.tvFenshu.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/arialroundedmtbold.ttf"));
        if (type != -1) {
            if (type == isbg) {
                // Active row: white rounded background, plus elevation 5 on Lollipop and later,
                // where setElevation exists.
                helper.rlBg.setBackground(activity.getResources().getDrawable(R.drawable.round_writhe_shape));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置阴影
                    helper.rlBg.setElevation(5);
                }
                // ivLeft and ivLy get new drawables before they are started or stopped. The casts
                // below need these resources to be AnimationDrawables, and ivYuyin's cast needs
                // the background its layout gives it to be one too; otherwise a ClassCastException
                // is thrown.
                helper.ivLeft.setBackground(activity.getResources().getDrawable(R.drawable.imv_anims_shape));
                helper.ivLy.setBackground(activity.getResources().getDrawable(R.drawable.imv_anim_bg));
                if (changeBackbg) {
                    Log.e("ssssss_playSeekTo", "动画开始");
                    ((AnimationDrawable) helper.ivLeft.getBackground()).start();
                } else {
                    ((AnimationDrawable) helper.ivLeft.getBackground()).stop();
                }

                if (animer) {
                    ((AnimationDrawable) helper.ivYuyin.getBackground()).start();
                } else {
                    ((AnimationDrawable) helper.ivYuyin.getBackground()).stop();
                }
                // The visibility set here is only provisional: the isanim branches below run
                // afterwards and can show llYy again or swap ivLy for ivBg and ivYuyin. Reordering
                // these blocks therefore changes what the active row shows.
                if (startPlay) {
                    helper.llYy.setVisibility(View.VISIBLE);
                    helper.ivBg.setVisibility(View.GONE);
                    helper.ivYuyin.setVisibility(View.GONE);
                    helper.ivLy.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) helper.ivLy.getBackground()).start();
                } else {
                    ((AnimationDrawable) helper.ivLy.getBackground()).stop();
                    helper.llYy.setVisibility(View.GONE);
                }
                if (isanim) {
                    // With a non-empty colorMap, the title is coloured through setPartText only
                    // when fenshuMap also has a value. With an empty map, the title is always
                    // reset to the single colour R.color.e863ede, whether or not a value exists.
                    if (colorMap != null) {
                        helper.llYy.setVisibility(View.VISIBLE);
                        LogUtils.e("=变色=" + colorMap.toString() + "===" + isanim);
                        if (colorMap.size() != 0) {
                            helper.ivBg.setVisibility(View.VISIBLE);
                            helper.ivYuyin.setVisibility(View.VISIBLE);
                            helper.ivLy.setVisibility(View.GONE);
                            Integer integer = fenshuMap.get(isbg);
                            if (integer != null) {
                                helper.tvFenshu.setVisibility(View.VISIBLE);
                                helper.tvFenshu.setText(String.valueOf(integer));
                                helper.tvTitle.setPartText(en, colorMap, R.color.e863ede);
                                helper.tvCh.setTextColor(activity.getResources().getColor(R.color.e848894));
                            } else {
                                helper.tvFenshu.setVisibility(View.GONE);
                            }
                        } else {
                            Integer integer = fenshuMap.get(isbg);
                            if (integer != null) {
                                helper.ivBg.setVisibility(View.VISIBLE);
                                helper.ivYuyin.setVisibility(View.VISIBLE);
                                helper.ivLy.setVisibility(View.GONE);
                                helper.tvFenshu.setVisibility(View.VISIBLE);
                                helper.tvFenshu.setText(String.valueOf(integer));
                                helper.tvCh.setTextColor(activity.getResources().getColor(R.color.e848894));
                            } else {
                                helper.tvFenshu.setVisibility(View.GONE);
                                helper.tvCh.setTextColor(activity.getResources().getColor(R.color.a8c2d1));
                            }
                            helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.e863ede), activity.getResources().getColor(R.color.e863ede));
                        }
                    } else {
                        // With colorMap null, the result depends on whether fenshuMap has a value
                        // for isbg. With a value, the number is shown and the title and tvCh use
                        // R.color.e848894. Without one, every indicator is hidden and the texts
                        // use R.color.a8c2d1.
                        Integer integer = fenshuMap.get(isbg);
                        LogUtils.e("=457=" + fenshuMap.toString() + "===" + integer);
                        if (integer != null) {
                            helper.llYy.setVisibility(View.VISIBLE);
                            if (colorMap != null) {
                                if (colorMap.size() != 0) {
                                    helper.ivYuyin.setVisibility(View.VISIBLE);
                                    helper.ivLy.setVisibility(View.GONE);
                                    helper.ivBg.setVisibility(View.VISIBLE);
                                } else {
                                    helper.ivYuyin.setVisibility(View.GONE);
                                    helper.ivLy.setVisibility(View.VISIBLE);
                                    helper.ivBg.setVisibility(View.GONE);
                                }
                            }
                            helper.tvCh.setTextColor(activity.getResources().getColor(R.color.e848894));
                            helper.tvFenshu.setVisibility(View.VISIBLE);
                            helper.tvFenshu.setText(String.valueOf(integer));
                            helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.e848894), activity.getResources().getColor(R.color.e848894));
                        } else {
                            helper.llYy.setVisibility(View.GONE);
                            helper.ivYuyin.setVisibility(View.GONE);
                            helper.ivLy.setVisibility(View.GONE);
                            helper.ivBg.setVisibility(View.GONE);
                            helper.tvCh.setTextColor(activity.getResources().getColor(R.color.a8c2d1));
                            helper.tvFenshu.setVisibility(View.GONE);
                            helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.a8c2d1), activity.getResources().getColor(R.color.a8c2d1));
                        }
                    }
                } else {
                    // isanim not set: a stored value shows llYy with ivYuyin and ivBg, except that
                    // an empty colorMap shows ivLy instead. Without a value, only the number is
                    // hidden and the title recoloured. llYy keeps what the startPlay step gave it,
                    // and tvCh keeps its previous colour.
                    Integer integer = fenshuMap.get(isbg);
                    LogUtils.e("=7777=" + fenshuMap.toString() + "===" + integer);
                    if (integer != null) {
                        helper.llYy.setVisibility(View.VISIBLE);
                        if (colorMap != null) {
                            if (colorMap.size() != 0) {
                                helper.ivYuyin.setVisibility(View.VISIBLE);
                                helper.ivLy.setVisibility(View.GONE);
                                helper.ivBg.setVisibility(View.VISIBLE);
                            } else {
                                helper.ivYuyin.setVisibility(View.GONE);
                                helper.ivLy.setVisibility(View.VISIBLE);
                                helper.ivBg.setVisibility(View.GONE);
                            }
                        } else {
                            helper.ivYuyin.setVisibility(View.VISIBLE);
                            helper.ivLy.setVisibility(View.GONE);
                            helper.ivBg.setVisibility(View.VISIBLE);
                        }
                        helper.tvFenshu.setVisibility(View.VISIBLE);
                        helper.tvFenshu.setText(String.valueOf(integer));
                    } else {
                        helper.tvFenshu.setVisibility(View.GONE);
                        helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.a8c2d1), activity.getResources().getColor(R.color.a8c2d1));
                    }
                }

                // The number moves up to 20 px left over 300 ms and then returns, because the
                // TranslateAnimation is not told to fill after. At the same time, both scale axes
                // shrink from 1.8 to 1.0 over 400 ms through four evenly spaced keyframe steps
                // (1.8, 1.6, 1.4, 1.2, 1.0).
                if (isFenshu) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, -20f, 0, 0);
                    translateAnimation.setDuration(300);
                    helper.tvFenshu.startAnimation(translateAnimation);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(helper.tvFenshu, "scaleX", 1.8f, 1.6f, 1.4f, 1.2f, 1.0f);
                    animator.setDuration(400);
                    animator.start();
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(helper.tvFenshu, "scaleY", 1.8f, 1.6f, 1.4f, 1.2f, 1.0f);
                    animatorY.setDuration(400);
                    animatorY.start();
                    ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.scale);
                }
            } else {
                // Inactive rows: a stored value shows llYy, ivYuyin and ivBg with the tjz_yd icon
                // and R.color.e848894 texts. Without a value, these views are hidden, the icon
                // becomes tjz_wd and the texts use R.color.a8c2d1.
                Integer integer = fenshuMap.get(isbg);
                if (integer != null) {
                    helper.llYy.setVisibility(View.VISIBLE);
                    helper.ivYuyin.setVisibility(View.VISIBLE);
                    helper.ivLy.setVisibility(View.GONE);
                    helper.ivBg.setVisibility(View.VISIBLE);
                    helper.ivLeft.setBackground(activity.getResources().getDrawable(R.drawable.tjz_yd));
                    helper.tvFenshu.setVisibility(View.VISIBLE);
                    helper.tvFenshu.setText(String.valueOf(integer));
                    helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.e848894), activity.getResources().getColor(R.color.e848894));
                    helper.tvCh.setTextColor(activity.getResources().getColor(R.color.e848894));
                } else {
                    helper.llYy.setVisibility(View.GONE);
                    helper.ivYuyin.setVisibility(View.GONE);
                    helper.ivLy.setVisibility(View.GONE);
                    helper.ivBg.setVisibility(View.GONE);
                    helper.tvCh.setTextColor(activity.getResources().getColor(R.color.a8c2d1));
                    helper.ivLeft.setBackground(activity.getResources().getDrawable(R.drawable.tjz_wd));
                    helper.tvFenshu.setVisibility(View.GONE);
                    helper.tvTitle.setPartText(en, "", activity.getResources().getColor(R.color.a8c2d1), activity.getResources().getColor(R.color.a8c2d1));
                }

                // Elevation, background and the ivYuyin animation are reset here because a
                // recycled view may last have been bound as the active row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    helper.rlBg.setElevation(0f);
                }
                helper.rlBg.setBackgroundColor(activity.getResources().getColor(R.color.f7f0ff));
                ((AnimationDrawable) helper.ivYuyin.getBackground()).stop();
            }
        }

        // Clicks on these two children are passed to the listener registered with
        // setOnItemChildClickListener, along with the clicked view and position.
        helper.addOnClickListener(R.id.ll_spoken_yuyin);
        helper.addOnClickListener(R.id.tv_spoken_title);
    }

    /**
     * Looks up the row's views once per inflated layout, so convert uses the cached fields on
     * every rebind. tv_spoken_title must be a PartColorTextView in the layout, because the field's
     * type forces that cast and convert calls setPartText on it.
     */
    class SpokenViewHolder extends BaseViewHolder {
        private final PartColorTextView tvTitle;
        private final TextView tvCh;
        private final TextView tvFenshu;
        private final RelativeLayout llYy;
        private final ImageView ivYuyin;
        private final ImageView ivLeft;
        private final RelativeLayout rlBg;
        private final ImageView ivLy;
        private final ImageView ivBg;

        public SpokenViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_spoken_title);
            tvCh = view.findViewById(R.id.tv_spoken_ch);
            tvFenshu = view.findViewById(R.id.tv_spoken_fenshu);
            llYy = view.findViewById(R.id.ll_spoken_yuyin);
            ivYuyin = view.findViewById(R.id.iv_spoken_yuyin);
            ivLeft = view.findViewById(R.id.iv_spoken_lefticon);
            rlBg = view.findViewById(R.id.rl_spoken_bg);
            ivBg = view.findViewById(R.id.iv_ly_bg);
            ivLy = view.findViewById(R.id.iv_ly_anime);
        }
    }
}
