package com.obvovik.xxyw.bean;

import android.text.TextUtils;

import com.obvovik.xxyw.widget.showtextview.TextFormat;

/**
 * One drawn character of a lesson text, with its pinyin (empty when none is shown) and style.
 */
public class ArticleWordBean {
    private String word;
    private String pinyin;
    private TextFormat textFormat;

    public ArticleWordBean(String word, String pinyin, TextFormat textFormat) {
        this.word = word;
        this.pinyin = pinyin;
        this.textFormat = textFormat;
    }

    public ArticleWordBean(String word, TextFormat textFormat) {
        this(word, "", textFormat);
    }

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean hasPinyin() {
        return !TextUtils.isEmpty(pinyin);
    }

    public TextFormat getTextFormat() {
        return textFormat;
    }
}
