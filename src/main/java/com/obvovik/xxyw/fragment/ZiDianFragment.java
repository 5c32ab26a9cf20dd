/*
 * Builds a dictionary page for one Chinese character entirely in code, with no XML layout, and
 * fills it from a WordBean. The page shows the character with its pinyin, a list of definitions,
 * up to two example words drawn as character tiles, and example sentences with the key word in
 * red. onCreateView picks one of two view builders based on Constant.isSPad. That builder stores
 * the views it creates in fields, and loadWordDetail then writes the bean's data into those
 * fields, so the build has to come first. Taps on the word box or the sentence box go to the
 * ZiDianCallBack that setData stored.
 */
package com.obvovik.xxyw.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.library2019.utils.BitMapUtils;
import com.pridero.library2019.utils.UIUtils;
import com.obvovik.xxyw.R;
import com.obvovik.xxyw.bean.WordBean;
import com.obvovik.xxyw.utils.Constant;
import com.obvovik.xxyw.utils.PinyinUtils;
import com.obvovik.xxyw.utils.singleclick.SingleClick;
import com.obvovik.xxyw.widget.TextViewDrawable;

import java.util.List;

public class ZiDianFragment extends Fragment {
    /**
     * Holds the character being shown. setData fills it, or onCreateView reads it back from the
     * "wordBean" argument when the field is still null.
     */
    private WordBean wordBean;
    private TextView tvPinyin;
    private TextView tvWord;
    /**
     * The three detail containers are recreated by whichever builder runs and refilled by
     * loadWordDetail. They hold definition rows, word tiles and sentence rows, in that order.
     */
    private LinearLayout llDicDetail;
    private LinearLayout llZuciDetail;
    private LinearLayout llZaoJuDetail;
    /**
     * Stored only in this field, so it stays null unless setData ran on this instance. Each click
     * handler checks it before calling.
     */
    private ZiDianCallBack callBack;
    /**
     * Wraps both the example-word title and the word box. loadWordDetail hides it as a unit when
     * the bean has no words.
     */
    private RelativeLayout llZuCi;

    /**
     * Implemented by the host. gotoZuci runs when the word box is tapped, and gotoZaoju runs when
     * the sentence box is tapped.
     */
    public interface ZiDianCallBack {
        void gotoZuci();
        void gotoZaoju();
    }

    /**
     * Builds a new root LinearLayout each time it is called. The builder calls reassign the view
     * fields to the new views before loadWordDetail fills them.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to the arguments written by setData, so a fragment the system rebuilt after
        // losing its fields can still find its bean.
        if (wordBean == null) {
            wordBean = (WordBean) getArguments().getSerializable("wordBean");
        }
        LinearLayout view = new LinearLayout(getContext());
        if (Constant.isSPad(getContext())){
            // Centres a 685-unit-wide card by splitting the leftover screen width between the two
            // sides. For example, with a 1920px screen and dip2px scaling by 2, the calculation is
            // (1920 - 1370) / 2 = 275px.
            int leftW = (UIUtils.getScreenW() - UIUtils.dip2px(getContext(), 685))/2;
            // On a narrow screen the subtraction goes negative, for example (1200 - 1370) / 2 =
            // -85. In that case the padding is raised to the same 18-unit floor used on the left.
            if (leftW < UIUtils.dip2px(getContext(), 18)){
                leftW = UIUtils.dip2px(getContext(), 18);
            }
            // Only the right padding uses the computed value, while the left padding stays at a
            // fixed 18 units.
            view.setPadding(UIUtils.dip2px(getContext(), 18), 0, leftW, UIUtils.dip2px(getContext(), 14.5f));
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            // The horizontal row that addWordDetailPad fills with its cards side by side. It spans
            // the full width and is centred vertically.
            LinearLayout llView = new LinearLayout(getContext());
            llView.setOrientation(LinearLayout.HORIZONTAL);
            llView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llView.setGravity(Gravity.CENTER_VERTICAL);
            view.addView(llView);
            // Called only inside the isSPad branch, so the check inside addWordDetailPad always
            // takes its hiding path here.
            addWordDetailPad(llView);
        }else {
            // The phone layout stacks the character card, the dictionary card and the word card
            // vertically, with 18-unit padding on each side.
            view.setPadding(UIUtils.dip2px(getContext(), 18), 0, UIUtils.dip2px(getContext(), 18), UIUtils.dip2px(getContext(), 14.5f));
            view.setOrientation(LinearLayout.VERTICAL);
            addWordDetail(view);
        }
        // Has to run after one of the builders, because it writes into tvPinyin, tvWord and the
        // detail containers that the builder just created.
        loadWordDetail();
        return view;
    }

    /**
     * Must be called before the view is created, because onCreateView reads these fields once.
     * The bean is kept in the arguments too, so a fragment rebuilt by the system shows the same
     * character; the callback lives only in its field.
     */
    public void setData(WordBean wordBean, ZiDianCallBack callBack) {
        this.wordBean = wordBean;
        this.callBack = callBack;
        Bundle args = new Bundle();
        args.putSerializable("wordBean", wordBean);
        setArguments(args);
    }

    /**
     * Returns the field, which can be the bean restored from the arguments rather than one passed
     * in.
     */
    public WordBean getWordBean() {
        return wordBean;
    }

    /**
     * Copies the bean into the views. The definition, word and sentence containers are cleared
     * first, so calling it again on the same views replaces their contents instead of adding to
     * them.
     */
    private void loadWordDetail() {
        // When neither setData nor the arguments supplied a bean, the views stay blank.
        if(wordBean==null) {
            return;
        }
        tvPinyin.setText(wordBean.getDuyin());
        tvWord.setText(wordBean.getNewWord());
        //词典释义
        llDicDetail.removeAllViews();
        // Adds one bulleted row per definition. The first row gets no top gap and each later row
        // gets 8 units, so the gap appears only between rows.
        List<String> paraphrases = wordBean.getParaphrases();
        for (int i = 0; i < paraphrases.size(); i++) {
            addParaphrases(paraphrases.get(i),i==0?0: UIUtils.dip2px(getContext(),8));
        }

        //组词
        llZuciDetail.removeAllViews();
        // Both boxes are emptied before the word branch runs, because addCi and addJu only ever
        // append.
        llZaoJuDetail.removeAllViews();
        List<String> words = wordBean.getWords();
        List<String> sentences = wordBean.getSentences();
        // Only the first two words are drawn as tiles. A list of three words shows the first two
        // here but still gets three sentences below.
        if (words.size() > 1) {
            addCi(words.get(0), words.get(1));
        } else if (words.size() > 0) {
            addCi(words.get(0));
        }
        //有些没有组词
        if (words.size() == 0) {
            // With no words, the word section disappears and every sentence is shown, each
            // highlighting the character itself in red.
            llZuCi.setVisibility(View.GONE);
            for (int i = 0; i < sentences.size(); i++) {
                addJu(sentences.get(i), wordBean.getNewWord(), i == 0);
            }
        } else {
            // Restores visibility, since a view reused from a bean without words may have been set
            // to GONE.
            llZuCi.setVisibility(View.VISIBLE);
            //造句
            for (int i = 0; i < words.size(); i++) {
                // Pairs sentence i with word i, so the sentence list must have at least as many
                // entries as the word list. Sentences past that count are not shown.
                addJu(sentences.get(i), words.get(i), i == 0);
            }
        }
    }

    /**
     * Builds the phone layout. It stacks the character card, the dictionary card and the
     * word/sentence card into the given parent, and stores the views that loadWordDetail needs.
     */
    private void addWordDetail(LinearLayout parent) {
        //汉字
        RelativeLayout wordLayout = new RelativeLayout(getContext());
        // A fixed 165 by 206 card: a 40-unit pinyin strip plus a 163-unit character area, on the
        // background image.
        LinearLayout.LayoutParams wordParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 165), UIUtils.dip2px(getContext(), 206));
        wordParmar.gravity = Gravity.CENTER_HORIZONTAL;
        wordParmar.bottomMargin = UIUtils.dip2px(getContext(), 12);
        wordLayout.setLayoutParams(wordParmar);
        wordLayout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zd_tzg));
        parent.addView(wordLayout);
        //拼音
        tvPinyin = new TextView(getContext());
        RelativeLayout.LayoutParams tvPinyinParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 40));
        tvPinyin.setLayoutParams(tvPinyinParmar);
        // This id is what the BELOW rule on tvWord refers to. Without it, the character would
        // overlap the pinyin at the top of the card.
        tvPinyin.setId(R.id.shengziview_pinyin);
        tvPinyin.setTextSize(UIUtils.setText(getContext(), 10));
        tvPinyin.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        tvPinyin.setGravity(Gravity.CENTER);
        wordLayout.addView(tvPinyin);
        //汉字
        tvWord = new TextView(getContext());
        RelativeLayout.LayoutParams tvWordParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 163));
        // Places the character area directly under the pinyin strip inside the RelativeLayout.
        tvWordParmar.addRule(RelativeLayout.BELOW,R.id.shengziview_pinyin);
        tvWord.setLayoutParams(tvWordParmar);
        tvWord.setGravity(Gravity.CENTER);
        tvWord.setTextSize(UIUtils.setText(getContext(), 42));
        tvWord.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        wordLayout.addView(tvWord);

        //词典
        LinearLayout dicLayout = new LinearLayout(getContext());
        // The dictionary card spans the full width. Its 7-unit bottom margin separates it from the
        // word card below.
        LinearLayout.LayoutParams dicParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dicParmar.gravity = Gravity.CENTER_HORIZONTAL;
        dicParmar.bottomMargin = UIUtils.dip2px(getContext(), 7);
        dicLayout.setLayoutParams(dicParmar);
        dicLayout.setOrientation(LinearLayout.VERTICAL);
        dicLayout.setBackground(getResources().getDrawable(R.drawable.border_c10_top_fff_btm_b4dff6));
        parent.addView(dicLayout);
        //词典标题
        TextView dicName = new TextView(getContext());
        LinearLayout.LayoutParams dicNameParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dicNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        dicNameParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        dicName.setLayoutParams(dicNameParmar);
        dicName.setText("字典");
        dicName.setTextColor(getResources().getColor(R.color.a575757));
        dicName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        dicName.getPaint().setFakeBoldText(true);//加粗
        dicLayout.addView(dicName);
        //词典释义
        llDicDetail = new LinearLayout(getContext());
        // The container for the definition rows. Its dashed border and 22-unit bottom padding
        // frame the rows that addParaphrases adds.
        llDicDetail.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llDicDetailParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llDicDetailParmar.gravity = Gravity.CENTER_HORIZONTAL;
        llDicDetailParmar.leftMargin = UIUtils.dip2px(getContext(), 10.5f);
        llDicDetailParmar.rightMargin = UIUtils.dip2px(getContext(), 10.5f);
        llDicDetailParmar.topMargin = UIUtils.dip2px(getContext(), 10);
        llDicDetailParmar.bottomMargin = UIUtils.dip2px(getContext(), 8);
        llDicDetail.setLayoutParams(llDicDetailParmar);
        llDicDetail.setBackground(getResources().getDrawable(R.drawable.border_dash_stroke_e9e9e9));
        llDicDetail.setPadding(UIUtils.dip2px(getContext(), 11), UIUtils.dip2px(getContext(), 8), UIUtils.dip2px(getContext(), 11), UIUtils.dip2px(getContext(), 22));
        dicLayout.addView(llDicDetail);
        //字典底部
        View dicBottom = new View(getContext());
        // A short 218 by 4 bar centred under the card, with the same look as the bar added under
        // the word card.
        LinearLayout.LayoutParams dicBottomParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 218), UIUtils.dip2px(getContext(), 4));
        dicBottomParmar.gravity = Gravity.CENTER_HORIZONTAL;
        dicBottomParmar.bottomMargin = UIUtils.dip2px(getContext(), 9);
        dicBottom.setLayoutParams(dicBottomParmar);
        dicBottom.setBackground(getResources().getDrawable(R.drawable.border_c2_solid_d7edfc));
        dicLayout.addView(dicBottom);
        //组词
        LinearLayout ciLayout = new LinearLayout(getContext());
        // One card holds both the example-word section and the sentence section, so hiding llZuCi
        // leaves only the sentences in it.
        LinearLayout.LayoutParams ciParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ciParmar.gravity = Gravity.CENTER_HORIZONTAL;
        ciLayout.setLayoutParams(ciParmar);
        ciLayout.setOrientation(LinearLayout.VERTICAL);
        ciLayout.setBackground(getResources().getDrawable(R.drawable.border_c10_top_fff_btm_b4dff6));
        parent.addView(ciLayout);
        //组词
        llZuCi = new RelativeLayout(getContext());
        // A RelativeLayout, so the word box can be anchored under its title by id.
        llZuCi.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ciLayout.addView(llZuCi);
        TextView ciName = new TextView(getContext());
        RelativeLayout.LayoutParams ciNameParmar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ciNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        ciNameParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        ciName.setLayoutParams(ciNameParmar);
        ciName.setText("组词");
        // The id that the word box's BELOW rule points to.
        ciName.setId(R.id.titletext_zc);
        ciName.setTextColor(getResources().getColor(R.color.a1c1f1e));
        ciName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        llZuCi.addView(ciName);
        //组词内容
        llZuciDetail = new LinearLayout(getContext());
        RelativeLayout.LayoutParams llZuciDetailParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llZuciDetailParmar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llZuciDetailParmar.leftMargin = UIUtils.dip2px(getContext(), 10.5f);
        llZuciDetailParmar.rightMargin = UIUtils.dip2px(getContext(), 10.5f);
        llZuciDetailParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        // Together with CENTER_HORIZONTAL, this keeps the tiles centred under the title. The box's
        // gravity also centres its children.
        llZuciDetailParmar.addRule(RelativeLayout.BELOW,R.id.titletext_zc);
        llZuciDetail.setLayoutParams(llZuciDetailParmar);
        llZuciDetail.setBackground(getResources().getDrawable(R.drawable.border_dash_stroke_e9e9e9));
        llZuciDetail.setGravity(Gravity.CENTER);
        llZuciDetail.setPadding(0, UIUtils.dip2px(getContext(), 16), 0, UIUtils.dip2px(getContext(), 16));
        llZuCi.addView(llZuciDetail);
        // The whole word box is the tap target, not the individual tiles.
        llZuciDetail.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // The callback may be missing on a rebuilt fragment, and in that case the tap does
                // nothing.
                if (callBack != null) {
                    callBack.gotoZuci();
                }
            }
        });

        //造句
        RelativeLayout llZaoJuTilte = new RelativeLayout(getContext());
        // The sentence section's RelativeLayout spans the full width on phones. The pad builder
        // instead sizes it to its content and adds a right margin.
        llZaoJuTilte.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ciLayout.addView(llZaoJuTilte);
        TextView ciZaoJuName = new TextView(getContext());
        RelativeLayout.LayoutParams ciZaoJuNameParmar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ciZaoJuNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        ciZaoJuNameParmar.topMargin = UIUtils.dip2px(getContext(), 19);
        ciZaoJuName.setLayoutParams(ciZaoJuNameParmar);
        ciZaoJuName.setId(R.id.titletext_zj);
        ciZaoJuName.setText("造句");
        ciZaoJuName.setTextColor(getResources().getColor(R.color.a1c1f1e));
        ciZaoJuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        llZaoJuTilte.addView(ciZaoJuName);
        //造句内容
        llZaoJuDetail = new LinearLayout(getContext());
        llZaoJuDetail.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llZaoJuDetailParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the sentence list under its title through the titletext_zj id set just above.
        llZaoJuDetailParmar.addRule(RelativeLayout.BELOW,R.id.titletext_zj);
        llZaoJuDetailParmar.bottomMargin = UIUtils.dip2px(getContext(), 29);
        llZaoJuDetail.setLayoutParams(llZaoJuDetailParmar);
        llZaoJuTilte.addView(llZaoJuDetail);
        // Tapping anywhere in the sentence list asks the host to open its sentence view.
        llZaoJuDetail.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.gotoZaoju();
                }
            }
        });

        //组词底部
        View ciBottom = new View(getContext());
        // Closes the word card with the same 218 by 4 bar that closes the dictionary card.
        LinearLayout.LayoutParams ciBottomParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 218), UIUtils.dip2px(getContext(), 4));
        ciBottomParmar.gravity = Gravity.CENTER_HORIZONTAL;
        ciBottomParmar.bottomMargin = UIUtils.dip2px(getContext(), 9);
        ciBottom.setLayoutParams(ciBottomParmar);
        ciBottom.setBackground(getResources().getDrawable(R.drawable.border_c2_solid_d7edfc));
        ciLayout.addView(ciBottom);

    }

    /**
     * Builds the pad layout into a horizontal row. The dictionary card and the word/sentence card
     * sit side by side, each at a fixed width of 685 units.
     */
    private void addWordDetailPad(LinearLayout parent) {
        //汉字（平板上隐藏）
        RelativeLayout wordLayout = new RelativeLayout(getContext());
        // The character card is still built but set to GONE. This keeps tvPinyin and tvWord
        // non-null, because loadWordDetail sets their text whatever the layout.
        if (Constant.isSPad(getContext())){
            wordLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams wordParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 165), UIUtils.dip2px(getContext(), 206));
        wordParmar.gravity = Gravity.CENTER_HORIZONTAL;
        wordParmar.bottomMargin = UIUtils.dip2px(getContext(), 12);
        wordLayout.setLayoutParams(wordParmar);
        wordLayout.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zd_tzg));
        parent.addView(wordLayout);
        //拼音
        tvPinyin = new TextView(getContext());
        RelativeLayout.LayoutParams tvPinyinParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 40));
        tvPinyin.setLayoutParams(tvPinyinParmar);
        tvPinyin.setId(R.id.shengziview_pinyin);
        tvPinyin.setTextSize(UIUtils.setText(getContext(), 10));
        tvPinyin.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        tvPinyin.setGravity(Gravity.CENTER);
        wordLayout.addView(tvPinyin);
        //汉字
        tvWord = new TextView(getContext());
        RelativeLayout.LayoutParams tvWordParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 163));
        tvWordParmar.addRule(RelativeLayout.BELOW,R.id.shengziview_pinyin);
        tvWord.setLayoutParams(tvWordParmar);
        tvWord.setGravity(Gravity.CENTER);
        tvWord.setTextSize(UIUtils.setText(getContext(), 42));
        tvWord.setTextColor(getContext().getResources().getColor(R.color.a1c1f1e));
        wordLayout.addView(tvWord);

        //词典
        LinearLayout dicRow = new LinearLayout(getContext());
        // Wraps the dictionary card in its own row sized to its content, so the fixed 685-unit
        // card keeps its width inside the horizontal parent.
        dicRow.setGravity(Gravity.CENTER_VERTICAL);
        dicRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(dicRow);
        LinearLayout dicLayout = new LinearLayout(getContext());
        // A fixed width instead of MATCH_PARENT. The padding in onCreateView is derived from this
        // same 685-unit value.
        LinearLayout.LayoutParams dicParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 685), LinearLayout.LayoutParams.WRAP_CONTENT);
        dicParmar.gravity = Gravity.CENTER_HORIZONTAL;
        dicParmar.bottomMargin = UIUtils.dip2px(getContext(), 7);
        dicLayout.setLayoutParams(dicParmar);
        dicLayout.setOrientation(LinearLayout.VERTICAL);
        dicLayout.setBackground(getResources().getDrawable(R.drawable.border_c10_top_fff_btm_b4dff6));
        dicRow.addView(dicLayout);
        //词典标题
        TextView dicName = new TextView(getContext());
        LinearLayout.LayoutParams dicNameParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dicNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        dicNameParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        dicName.setLayoutParams(dicNameParmar);
        dicName.setText("字典");
        dicName.setTextColor(getResources().getColor(R.color.a575757));
        dicName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        dicName.getPaint().setFakeBoldText(true);//加粗
        dicLayout.addView(dicName);
        //词典释义
        llDicDetail = new LinearLayout(getContext());
        llDicDetail.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llDicDetailParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llDicDetailParmar.gravity = Gravity.CENTER_HORIZONTAL;
        llDicDetailParmar.leftMargin = UIUtils.dip2px(getContext(), 10.5f);
        llDicDetailParmar.rightMargin = UIUtils.dip2px(getContext(), 10.5f);
        llDicDetailParmar.topMargin = UIUtils.dip2px(getContext(), 10);
        llDicDetailParmar.bottomMargin = UIUtils.dip2px(getContext(), 8);
        llDicDetail.setLayoutParams(llDicDetailParmar);
        llDicDetail.setBackground(getResources().getDrawable(R.drawable.border_dash_stroke_e9e9e9));
        llDicDetail.setPadding(UIUtils.dip2px(getContext(), 11), UIUtils.dip2px(getContext(), 8), UIUtils.dip2px(getContext(), 11), UIUtils.dip2px(getContext(), 22));
        dicLayout.addView(llDicDetail);
        //字典底部
        View dicBottom = new View(getContext());
        LinearLayout.LayoutParams dicBottomParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 218), UIUtils.dip2px(getContext(), 4));
        dicBottomParmar.gravity = Gravity.CENTER_HORIZONTAL;
        dicBottomParmar.bottomMargin = UIUtils.dip2px(getContext(), 9);
        dicBottom.setLayoutParams(dicBottomParmar);
        dicBottom.setBackground(getResources().getDrawable(R.drawable.border_c2_solid_d7edfc));
        dicLayout.addView(dicBottom);
        //组词
        LinearLayout ciRow = new LinearLayout(getContext());
        // A second content-sized row holds the word card next to the dictionary card.
        ciRow.setGravity(Gravity.CENTER_VERTICAL);
        ciRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(ciRow);
        LinearLayout ciLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams ciParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 685), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 26-unit left margin is the gap between the two side-by-side cards.
        ciParmar.leftMargin = UIUtils.dip2px(getContext(), 26);
        ciParmar.gravity = Gravity.CENTER_HORIZONTAL;
        ciLayout.setLayoutParams(ciParmar);
        ciLayout.setOrientation(LinearLayout.VERTICAL);
        ciLayout.setBackground(getResources().getDrawable(R.drawable.border_c10_top_fff_btm_b4dff6));
        ciRow.addView(ciLayout);
        //组词
        llZuCi = new RelativeLayout(getContext());
        llZuCi.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ciLayout.addView(llZuCi);
        TextView ciName = new TextView(getContext());
        RelativeLayout.LayoutParams ciNameParmar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ciNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        ciNameParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        ciName.setLayoutParams(ciNameParmar);
        ciName.setText("组词");
        ciName.setId(R.id.titletext_zc);
        ciName.setTextColor(getResources().getColor(R.color.a1c1f1e));
        ciName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        llZuCi.addView(ciName);
        //组词内容
        llZuciDetail = new LinearLayout(getContext());
        RelativeLayout.LayoutParams llZuciDetailParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llZuciDetailParmar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llZuciDetailParmar.leftMargin = UIUtils.dip2px(getContext(), 10.5f);
        llZuciDetailParmar.rightMargin = UIUtils.dip2px(getContext(), 10.5f);
        llZuciDetailParmar.topMargin = UIUtils.dip2px(getContext(), 11);
        llZuciDetailParmar.addRule(RelativeLayout.BELOW,R.id.titletext_zc);
        llZuciDetail.setLayoutParams(llZuciDetailParmar);
        llZuciDetail.setBackground(getResources().getDrawable(R.drawable.border_dash_stroke_e9e9e9));
        llZuciDetail.setGravity(Gravity.CENTER);
        llZuciDetail.setPadding(0, UIUtils.dip2px(getContext(), 16), 0, UIUtils.dip2px(getContext(), 16));
        llZuCi.addView(llZuciDetail);
        llZuciDetail.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.gotoZuci();
                }
            }
        });
        //造句
        RelativeLayout llZaoJuTilte = new RelativeLayout(getContext());
        // The right margin below is set after setLayoutParams, but it still applies because the
        // view keeps this same params object and reads it at layout time.
        LinearLayout.LayoutParams llZaoJuTilteParmt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        llZaoJuTilte.setLayoutParams(llZaoJuTilteParmt);
        llZaoJuTilteParmt.rightMargin = UIUtils.dip2px(getContext(), 26);
        ciLayout.addView(llZaoJuTilte);
        TextView ciZaoJuName = new TextView(getContext());
        RelativeLayout.LayoutParams ciZaoJuNameParmar = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ciZaoJuNameParmar.leftMargin = UIUtils.dip2px(getContext(), 24);
        ciZaoJuNameParmar.topMargin = UIUtils.dip2px(getContext(), 19);
        ciZaoJuName.setLayoutParams(ciZaoJuNameParmar);
        ciZaoJuName.setId(R.id.titletext_zj);
        ciZaoJuName.setText("造句");
        ciZaoJuName.setTextColor(getResources().getColor(R.color.a1c1f1e));
        ciZaoJuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 30));
        llZaoJuTilte.addView(ciZaoJuName);
        //造句内容
        llZaoJuDetail = new LinearLayout(getContext());
        llZaoJuDetail.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llZaoJuDetailParmar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // As in the phone layout, the sentence list hangs below its title through the titletext_zj
        // id.
        llZaoJuDetailParmar.addRule(RelativeLayout.BELOW,R.id.titletext_zj);
        llZaoJuDetailParmar.bottomMargin = UIUtils.dip2px(getContext(), 29);
        llZaoJuDetail.setLayoutParams(llZaoJuDetailParmar);
        llZaoJuTilte.addView(llZaoJuDetail);
        llZaoJuDetail.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.gotoZaoju();
                }
            }
        });
        //组词底部
        View ciBottom = new View(getContext());
        LinearLayout.LayoutParams ciBottomParmar = new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 218), UIUtils.dip2px(getContext(), 4));
        ciBottomParmar.gravity = Gravity.CENTER_HORIZONTAL;
        ciBottomParmar.bottomMargin = UIUtils.dip2px(getContext(), 9);
        ciBottom.setLayoutParams(ciBottomParmar);
        ciBottom.setBackground(getResources().getDrawable(R.drawable.border_c2_solid_d7edfc));
        ciLayout.addView(ciBottom);
    }


    //字典内容
    private void addParaphrases(String paraphrases,int tipMargin) {
        // Null or empty definitions are skipped. Because the margin was chosen from the list
        // index, if the first entry is empty the second one still gets the 8-unit gap.
        if (!TextUtils.isEmpty(paraphrases)) {
            TextViewDrawable textView = new TextViewDrawable(getContext());
            LinearLayout.LayoutParams textViewParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spacing between rows comes from this margin, which loadWordDetail passes as 0
            // for the first row and 8 units for the others.
            textViewParmar.topMargin = tipMargin;
            textView.setGravity(Gravity.TOP);
            textView.setLayoutParams(textViewParmar);
            textView.setTextColor(getResources().getColor(R.color.a767676));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 28));
            textView.setText(paraphrases);
            // A 6 by 6 bullet at the left of the text, 9 units from it. setAliganCenter is passed
            // false for this row.
            textView.setCompoundDrawables(getResources().getDrawable(R.drawable.rect_point_a1796ea), null, null, null);
            textView.setCompoundDrawablePadding(UIUtils.dip2px(getContext(), 9));
            textView.setAliganCenter(false);
            textView.setDrawableLeftHeight(UIUtils.dip2px(getContext(), 6));
            textView.setDrawableLeftWidth(UIUtils.dip2px(getContext(), 6));
            // With a multiplier of 0, Android's line height is just the added 23 units. Every
            // wrapped line therefore sits the same distance apart, whatever the font size.
            textView.setLineSpacing(UIUtils.dip2px(getContext(), 23), 0);
            llDicDetail.addView(textView);
        }
    }

    //组词
    private void addCi(String ci) {
        // One word is laid out as a single horizontal group, centred by the box's gravity.
        llZuciDetail.setOrientation(LinearLayout.HORIZONTAL);
        llZuciDetail.addView(getCiLayout(ci));
    }

    /**
     * Lays out two words side by side or stacked, depending on their combined number of
     * characters.
     */
    private void addCi(String ci,String ci2) {
        // Each character becomes a 52-unit tile, so more than five characters in total are
        // stacked. For example, "春天来了" plus "春风" is 6 characters and goes vertical, with an 8-unit
        // spacer between the two words.
        if ((ci.length()+ci2.length())>5) {
            llZuciDetail.setOrientation(LinearLayout.VERTICAL);
            llZuciDetail.addView(getCiLayout(ci));
            View view = getLLSpaceView();
            // The spacer's height is changed from MATCH_PARENT to a fixed 8 units. In a vertical
            // list, a MATCH_PARENT height would take up all the remaining space.
            view.getLayoutParams().height = UIUtils.dip2px(getContext(),8);
            llZuciDetail.addView(view);
            llZuciDetail.addView(getCiLayout(ci2));
        }else {
            llZuciDetail.setOrientation(LinearLayout.HORIZONTAL);
            // In the horizontal case, three weighted spacers share the leftover width. With
            // weights 11, 10 and 11 and 320px left over, they get 110, 100 and 110px.
            View view = getLLSpaceView();
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 11;
            llZuciDetail.addView(view);
            llZuciDetail.addView(getCiLayout(ci));
            View view2 = getLLSpaceView();
            ((LinearLayout.LayoutParams) view2.getLayoutParams()).weight = 10;
            // At exactly five characters the middle weight is raised to 11, so the leftover is
            // split into three equal parts.
            if ((ci.length()+ci2.length())==5) {
                ((LinearLayout.LayoutParams) view2.getLayoutParams()).weight = 11;
            }
            llZuciDetail.addView(view2);
            llZuciDetail.addView(getCiLayout(ci2));
            View view3 = getLLSpaceView();
            ((LinearLayout.LayoutParams) view3.getLayoutParams()).weight = 11;
            llZuciDetail.addView(view3);
        }
    }

    /**
     * A blank filler whose width comes from its weight in a horizontal parent. Its MATCH_PARENT
     * height is replaced when it is used as a vertical spacer.
     */
    private View getLLSpaceView() {
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Builds one row with a tile per character. Each tile is 52 by 64: a 13-unit pinyin strip
     * above a 50-unit character. An empty string gives an empty row.
     */
    private LinearLayout getCiLayout(String ci) {
        LinearLayout ciLayout = new LinearLayout(getContext());
        ciLayout.setOrientation(LinearLayout.HORIZONTAL);
        ciLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Walks the string one char at a time, so the pinyin and the text of each tile come from
        // the same character.
        for (int i = 0; i < ci.length(); i++) {
            LinearLayout ciWord = new LinearLayout(getContext());
            ciWord.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(getContext(), 52), UIUtils.dip2px(getContext(), 64)));
            ciWord.setOrientation(LinearLayout.VERTICAL);
            ciWord.setBackground(BitMapUtils.getDrawable(getContext(), R.mipmap.zd_tzg2));
            TextView tvPinyin = new TextView(getContext());
            tvPinyin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 13)));
            tvPinyin.setGravity(Gravity.CENTER);
            // The pinyin is looked up per character with PinyinUtils, not taken from the bean's
            // reading, which covers only the main character.
            tvPinyin.setText(PinyinUtils.getPinYin(ci.charAt(i)));
            tvPinyin.setTextColor(getResources().getColor(R.color.a1c1f1e));
            tvPinyin.setTextSize(UIUtils.setText(getContext(),3));
            ciWord.addView(tvPinyin);
            TextView tvWord = new TextView(getContext());
            tvWord.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 50)));
            tvWord.setGravity(Gravity.CENTER);
            tvWord.setText(String.valueOf(ci.charAt(i)));
            tvWord.setTextColor(getResources().getColor(R.color.a1c1f1e));
            tvWord.setTextSize(UIUtils.setText(getContext(),13));
            ciWord.addView(tvWord);
            ciLayout.addView(ciWord);
        }
        return ciLayout;
    }

    //造句
    private void addJu(String juzi, String ciStr, boolean isFirst) {
        //关键词位置
        int keyWordIndex = juzi.indexOf(ciStr);

        // Builds one sentence row. It only appends to llZaoJuDetail, so the caller clears the list
        // before the first call.
        TextViewDrawable textView = new TextViewDrawable(getContext());
        LinearLayout.LayoutParams textViewParmar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParmar.leftMargin = UIUtils.dip2px(getContext(), 22);
        textViewParmar.rightMargin = UIUtils.dip2px(getContext(), 22);
        // The first sentence sits 9 units below the title, and each later one sits 10 units below
        // the previous row.
        textViewParmar.topMargin = isFirst ? UIUtils.dip2px(getContext(), 9) : UIUtils.dip2px(getContext(), 10);
        textView.setLayoutParams(textViewParmar);

        // The colours are applied as spans over the sentence text, so one TextView can show grey
        // and red parts.
        SpannableStringBuilder juziStr = new SpannableStringBuilder(juzi);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.ff3d0c));
        ForegroundColorSpan jizhunSpan = new ForegroundColorSpan(getResources().getColor(R.color.a767676));
        // A second grey span object is needed because setting an already-attached span again only
        // moves it. Reusing jizhunSpan for the tail would remove its colour from the prefix.
        ForegroundColorSpan halfJiZhunSpan = new ForegroundColorSpan(getResources().getColor(R.color.a767676));
        // indexOf finds only the first match. When the word does not occur at all, the whole
        // sentence is grey.
        if (keyWordIndex == -1) {
            juziStr.setSpan(jizhunSpan, 0, juzi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The prefix span is added only when the word does not start the sentence, which
            // avoids a zero-length span at 0.
            if (keyWordIndex > 0) {
                juziStr.setSpan(jizhunSpan, 0, keyWordIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // For example, with "我爱春天。" and "春天", the index is 2: characters 0 to 2 are grey, 2 to
            // 4 are red, and 4 to 5 are grey.
            juziStr.setSpan(redSpan, keyWordIndex, keyWordIndex + ciStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When the word ends the sentence, this range is empty and the red part runs to the
            // end.
            juziStr.setSpan(halfJiZhunSpan, keyWordIndex + ciStr.length(), juzi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(juziStr);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UIUtils.px2sp(getContext(), 28));
        textView.setCompoundDrawables(getResources().getDrawable(R.drawable.circle_point_a1796ea), null, null, null);
        textView.setCompoundDrawablePadding(UIUtils.dip2px(getContext(), 9));
        textView.setAliganCenter(false);
        textView.setDrawableLeftHeight(UIUtils.dip2px(getContext(), 6));
        textView.setDrawableLeftWidth(UIUtils.dip2px(getContext(), 6));
        textView.setLineSpacing(UIUtils.dip2px(getContext(), 23), 0);
        // The bullet, its 6-unit size and the fixed 23-unit line height match the definition rows,
        // but the bullet uses a different drawable.
        llZaoJuDetail.addView(textView);
    }

}
