package com.obvovik.xxyw.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.utils.PinyinUtils;
import com.obvovik.xxyw.utils.singleclick.SingleClick;

/**
 * One word card of the word-building screen. The front shows the word with its pinyin, the back
 * the example sentence with the word in red; the label ("j/n") says which of its character's words
 * it is. A tap on the card turns it over and tells the CallBack (so the loop copy of the card can
 * turn too); the speaker icon speaks the word again.
 */
public class ZuCiFragment extends Fragment {

    public interface CallBack {
        /** Speak text, animating icon while it is spoken. */
        void speak(ImageView icon, String text);

        /** The user turned the card at pager index index over. */
        void flip(int index);
    }

    private CallBack callBack;
    private String word;
    private String sentence;
    private int index;
    private String label;

    private LinearLayout front;
    private LinearLayout back;
    private ImageView ivSpeaker;
    private boolean showBack = false;
    /** playCi came before the card had its views: speak once they exist. */
    private boolean playPending = false;

    /**
     * Must be called before the view is created.
     *
     * @param index the card's index in the pager
     * @param label its place among its character's words, e.g. "2/3"
     */
    public void setData(CallBack callBack, String word, String sentence, int index, String label) {
        this.callBack = callBack;
        this.word = word;
        this.sentence = sentence;
        this.index = index;
        this.label = label;
    }

    /**
     * A new card with the same word, sentence, label and index (the loop copies at the pager's
     * ends).
     */
    public ZuCiFragment copy() {
        ZuCiFragment fragment = new ZuCiFragment();
        fragment.setData(callBack, word, sentence, index, label);
        return fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && word == null) {
            word = savedInstanceState.getString("word");
            sentence = savedInstanceState.getString("sentence");
            index = savedInstanceState.getInt("index");
            label = savedInstanceState.getString("label");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("word", word);
        outState.putString("sentence", sentence);
        outState.putInt("index", index);
        outState.putString("label", label);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout card = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 280), UIUtils.dip2px(getContext(), 300));
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Below the title bar and the character strip.
        cardParams.topMargin = UIUtils.dip2px(getContext(), 200);
        card.setLayoutParams(cardParams);
        card.setBackground(getResources().getDrawable(R.drawable.border_c6_solid_ffffff));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                flip();
                if (callBack != null) {
                    callBack.flip(index);
                }
            }
        });
        root.addView(card);

        TextView tvLabel = new TextView(getContext());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelParams.topMargin = UIUtils.dip2px(getContext(), 12);
        labelParams.rightMargin = UIUtils.dip2px(getContext(), 14);
        tvLabel.setLayoutParams(labelParams);
        tvLabel.setText(label);
        tvLabel.setTextColor(getResources().getColor(R.color.a767676));
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        card.addView(tvLabel);

        front = new LinearLayout(getContext());
        front.setOrientation(LinearLayout.VERTICAL);
        front.setGravity(Gravity.CENTER);
        front.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.addView(front);
        TextView tvPinyin = new TextView(getContext());
        tvPinyin.setText(pinyinOf(word));
        tvPinyin.setTextColor(getResources().getColor(R.color.a365e79));
        tvPinyin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        front.addView(tvPinyin);
        TextView tvWord = new TextView(getContext());
        tvWord.setText(word);
        tvWord.setTextColor(getResources().getColor(R.color.a1c1f1e));
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
        front.addView(tvWord);

        back = new LinearLayout(getContext());
        back.setOrientation(LinearLayout.VERTICAL);
        back.setGravity(Gravity.CENTER);
        back.setPadding(UIUtils.dip2px(getContext(), 24), 0, UIUtils.dip2px(getContext(), 24), 0);
        back.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.addView(back);
        TextView tvSentence = new TextView(getContext());
        tvSentence.setText(markWord(sentence, word));
        tvSentence.setTextColor(getResources().getColor(R.color.a505050));
        tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvSentence.setLineSpacing(UIUtils.dip2px(getContext(), 6), 1);
        back.addView(tvSentence);

        ivSpeaker = new ImageView(getContext());
        RelativeLayout.LayoutParams speakerParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(getContext(), 30), UIUtils.dip2px(getContext(), 30));
        speakerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        speakerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        speakerParams.bottomMargin = UIUtils.dip2px(getContext(), 18);
        ivSpeaker.setLayoutParams(speakerParams);
        ivSpeaker.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zc_lb3));
        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                playCi();
            }
        });
        card.addView(ivSpeaker);

        showSide();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playPending) {
            playPending = false;
            playCi();
        }
    }

    /**
     * Speaks the word (once the card has its views).
     */
    public void playCi() {
        if (ivSpeaker == null) {
            playPending = true;
            return;
        }
        if (callBack != null) {
            callBack.speak(ivSpeaker, word);
        }
    }

    /**
     * Turns the card over without telling the CallBack.
     */
    public void flip() {
        showBack = !showBack;
        showSide();
    }

    private void showSide() {
        if (front != null) {
            front.setVisibility(showBack ? View.GONE : View.VISIBLE);
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }

    /** The pinyin of each character of the word, separated by spaces. */
    private static String pinyinOf(String word) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            String py = PinyinUtils.getPinYin(word.charAt(i));
            if (py.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(py);
            }
        }
        return sb.toString();
    }

    private CharSequence markWord(String sentence, String word) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sentence);
        int at = sentence.indexOf(word);
        if (at >= 0) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3d0c)), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
