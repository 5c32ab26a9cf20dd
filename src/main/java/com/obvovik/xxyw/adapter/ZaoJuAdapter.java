/*
 * refresh() swaps in a new list and redraws, and getView() builds a new row from scratch on each
 * call. Within a row, the i-th sentence is paired with the i-th entry of getWords(), and
 * markWord() colours the first place that word appears.
 */
package com.obvovik.xxyw.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.bean.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sentence-making list: one a new character, with the character and its reading as a
 * heading and its example sentences below it, each sentence's word (the character's word of the
 * same place, or else the character itself) in red.
 */
public class ZaoJuAdapter extends BaseAdapter {
    private Context context;
    private List<WordBean> words = new ArrayList<>();

    public ZaoJuAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<WordBean> words) {
        // The caller's list is held as given. A null list becomes an empty one, so getCount and
        // getView never see null.
        this.words = words == null ? new ArrayList<WordBean>() : words;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public WordBean getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackground(context.getResources().getDrawable(R.drawable.border_c6_solid_ffffff));
        row.setPadding(UIUtils.dip2px(context, 18), UIUtils.dip2px(context, 14), UIUtils.dip2px(context, 18), UIUtils.dip2px(context, 14));

        WordBean word = words.get(position);
        TextView heading = new TextView(context);
        // The reading follows two spaces only when it is present; for example, "好" with "hǎo"
        // gives "好  hǎo", while "好" alone stays "好".
        heading.setText(TextUtils.isEmpty(word.getDuyin()) ? word.getNewWord() : word.getNewWord() + "  " + word.getDuyin());
        heading.setTextColor(context.getResources().getColor(R.color.a35a6f2));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        heading.getPaint().setFakeBoldText(true);
        row.addView(heading);

        List<String> sentences = word.getSentences();
        for (int i = 0; i < sentences.size(); i++) {
            // When there are fewer words than sentences, the extra sentences highlight the
            // character itself. For example, words ["好人"] with two sentences marks "好人" in the
            // first and "好" in the second.
            String key = i < word.getWords().size() ? word.getWords().get(i) : word.getNewWord();
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtils.dip2px(context, 8);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(context.getResources().getColor(R.color.a767676));
            tv.setText(markWord(sentences.get(i), key));
            row.addView(tv);
        }
        return row;
    }

    private CharSequence markWord(String sentence, String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sentence);
        // Only the first occurrence is coloured. A null key, or a key absent from the sentence,
        // leaves the sentence plain.
        int at = key == null ? -1 : sentence.indexOf(key);
        if (at >= 0) {
            // The span covers exactly the key's length. Exclusive bounds keep text inserted at
            // either edge uncoloured.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ff3d0c)), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
