package com.obvovik.xxyw.bean;

import com.obvovik.xxyw.widget.showtextview.TextFormat;

import java.util.List;

/**
 * One paragraph (one markup line) of a lesson text: its layout, its text without style markers
 * and its characters.
 */
public class SectionBean {
    private TextFormat textFormat;
    private List<ArticleWordBean> section_wordList;
    private String section;

    public TextFormat getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(TextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public List<ArticleWordBean> getSection_wordList() {
        return section_wordList;
    }

    public void setSection_wordList(List<ArticleWordBean> section_wordList) {
        this.section_wordList = section_wordList;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
