package com.obvovik.chinese.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.chinese.R;

/**
 * One cell of the pinyin table: the pinyin in its colour, an example character under it and the
 * play-state icon (id pinyintool_playstateicon) in the corner. The activated state (the cell
 * whose sound plays) shows a highlighted card.
 */
public class PinyinPronunciation extends RelativeLayout {
    private TextView tvPinyin;
    private TextView tvHanzi;

    public PinyinPronunciation(Context context) {
        super(context);
        setBackgroundResource(R.drawable.pinyin_cell_bg);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textsLp = new RelativeLayout.LayoutParams(-1, -1);
        texts.setLayoutParams(textsLp);
        addView(texts);

        tvPinyin = new TextView(context);
        tvPinyin.setGravity(Gravity.CENTER);
        tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvPinyin.getPaint().setFakeBoldText(true);
        texts.addView(tvPinyin, new LinearLayout.LayoutParams(-2, -2));

        tvHanzi = new TextView(context);
        tvHanzi.setGravity(Gravity.CENTER);
        tvHanzi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvHanzi.setTextColor(getResources().getColor(R.color.a6c6c6c));
        tvHanzi.setSingleLine();
        texts.addView(tvHanzi, new LinearLayout.LayoutParams(-2, -2));

        ImageView icon = new ImageView(context);
        icon.setId(R.id.pinyintool_playstateicon);
        int size = UIUtils.dip2px(context, 14);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(size, size);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconLp.topMargin = UIUtils.dip2px(context, 4);
        iconLp.rightMargin = UIUtils.dip2px(context, 4);
        icon.setLayoutParams(iconLp);
        addView(icon);
    }

    /**
     * @param pinyin the syllable, e.g. "zh"
     * @param hanzi  its example character(s), e.g. "知"
     * @param color  the colour the pinyin is written in
     */
    public void setContent(String pinyin, String hanzi, int color) {
        tvPinyin.setText(pinyin);
        tvPinyin.setTextColor(color);
        tvHanzi.setText(hanzi);
    }
}
