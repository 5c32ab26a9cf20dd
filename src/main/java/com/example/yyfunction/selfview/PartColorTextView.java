package com.example.yyfunction.selfview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A sentence with some of its words in their own colour (the words the pupil read badly).
 */
public class PartColorTextView extends TextView {
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9']+");

    public PartColorTextView(Context context) {
        super(context);
    }

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each word of text whose lower-case form is a key of wordColours takes that colour; the rest
     * of the text takes the colour resource otherColorRes.
     */
    public void setPartText(String text, Map<String, Integer> wordColours, int otherColorRes) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(otherColorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (wordColours != null) {
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                Integer colour = wordColours.get(m.group().toLowerCase(Locale.ROOT));
                if (colour != null) {
                    s.setSpan(new ForegroundColorSpan(colour), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(s);
    }

    /**
     * Every occurrence of part takes partColor, the rest otherColor (an empty part colours the
     * whole text otherColor).
     */
    public void setPartText(String text, String part, int partColor, int otherColor) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(otherColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(part)) {
            for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
                s.setSpan(new ForegroundColorSpan(partColor), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(s);
    }
}
