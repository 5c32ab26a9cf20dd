/*
 * Keeps groups of sentences and rebuilds the whole spanned text in render() on each setData,
 * cancel and changeBg. computeOffsets runs only in setData and writes three offsets into each
 * TextContentBean; render reads startIndex back to find the highlighted sentence. Each sentence
 * gets a ClickableSpan reporting its index and group, and LinkMovementMethod delivers those taps.
 * onTouchEvent uses the spanClicked flag to turn a tap that hits no sentence into onOtherClick.
 */
package com.example.yyfunction.selfview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.yyfunction.bean.TextContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson text: each group of sentences is one paragraph of English, followed, when Chinese is
 * shown, by a line with its Chinese. Tapping a sentence reports it (its index in the group and the
 * group); changeBg(start) highlights the sentence that starts at that offset of the English text.
 * setData gives every sentence its offsets: start and end in the English-only text, all (its
 * start) in the text with Chinese.
 */
public class PraiseTextView extends TextView {

    /**
     * onClick receives the tapped sentence's index within its group and that group; onOtherClick
     * fires on a finger lift that hit no sentence.
     */
    public interface onPraiseClickListener {
        void onClick(int postion, ArrayList<TextContentBean> data);

        void onOtherClick();
    }

    private static final int HIGHLIGHT = 0xffffe27a;
    private static final int CHINESE = 0xff848894;
    /**
     * Held as given, not copied; setData writes new offsets into the beans.
     */
    private List<ArrayList<TextContentBean>> data = new ArrayList<>();
    private boolean showChinese;
    /**
     * English-text offset of the highlighted sentence; -1 matches none because offsets start at 0.
     */
    private int highlightStart = -1;
    private onPraiseClickListener listener;
    /**
     * Cleared on ACTION_DOWN, set by a span's onClick during the gesture, read on ACTION_UP.
     */
    private boolean spanClicked;

    public PraiseTextView(Context context) {
        super(context);
    }

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonPraiseListener(onPraiseClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ArrayList<TextContentBean>> data) {
        this.data = data;
        // Cleared because the old offset could land on an unrelated sentence of the new data.
        highlightStart = -1;
        computeOffsets();
        render();
    }

    /**
     * true shows the Chinese lines, false hides them; the highlight stays on its sentence.
     */
    public void cancel(boolean showChinese) {
        // Offsets need no recomputing: setData already stored both the English-only and the
        // with-Chinese positions.
        this.showChinese = showChinese;
        render();
    }

    /**
     * Highlights the sentence whose English-text offset is startIndex (none when no sentence
     * starts there).
     */
    public void changeBg(int startIndex) {
        highlightStart = startIndex;
        render();
    }

    private void computeOffsets() {
        // en walks the English-only layout, all the layout that includes the Chinese lines.
        int en = 0;
        int all = 0;
        for (ArrayList<TextContentBean> group : data) {
            for (int i = 0; i < group.size(); i++) {
                TextContentBean s = group.get(i);
                s.setStartIndex(en);
                s.setAllIndex(all);
                s.setEndIndex(en + text(s.getEn()).length());
                // Sentences in a group are joined by one space and the last has none, matching
                // render().
                int step = text(s.getEn()).length() + (i < group.size() - 1 ? 1 : 0);
                en += step;
                all += step;
            }
            en += 1; // paragraph break
            // Each group adds its newline, Chinese line and second newline to all. Trace:
            // sentences "Hi." and "Bye." with Chinese totalling 4 chars give Hi. 0–3 (all 0), Bye.
            // 4–8 (all 4), then en becomes 9 and all 8+1+4+1 = 14, the length of the rendered "Hi.
            // Bye.\n" plus the 4 Chinese chars and "\n".
            all += 1 + chinese(group).length() + 1;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String chinese(List<TextContentBean> group) {
        // The group's Chinese is joined with no separator.
        StringBuilder sb = new StringBuilder();
        for (TextContentBean s : group) {
            sb.append(text(s.getCh()));
        }
        return sb.toString();
    }

    private void render() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (final ArrayList<TextContentBean> group : data) {
            for (int i = 0; i < group.size(); i++) {
                final int index = i;
                TextContentBean s = group.get(i);
                int start = sb.length();
                sb.append(text(s.getEn()));
                int end = sb.length();
                // index and group are captured per sentence, so each span reports its own
                // sentence.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        spanClicked = true;
                        if (listener != null) {
                            listener.onClick(index, group);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overriding without super skips the default link colour and underline, so
                        // sentences keep the normal text look.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Matched on the English-only offset, so the highlight stays on the same sentence
                // whether Chinese is shown or not.
                if (s.getStartIndex() == highlightStart) {
                    sb.setSpan(new BackgroundColorSpan(HIGHLIGHT), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i < group.size() - 1) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
            if (showChinese) {
                int start = sb.length();
                sb.append(chinese(group));
                sb.setSpan(new ForegroundColorSpan(CHINESE), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append('\n');
            }
        }
        // Transparent, so LinkMovementMethod's selection on press does not tint the tapped
        // sentence.
        setHighlightColor(Color.TRANSPARENT);
        setText(sb);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; it is set only
        // once.
        if (!(getMovementMethod() instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            spanClicked = false;
        }
        // The movement method handles the touch inside super and runs a span's onClick on
        // ACTION_UP, before the check below reads spanClicked.
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !spanClicked && listener != null) {
            listener.onOtherClick();
        }
        return handled;
    }
}
