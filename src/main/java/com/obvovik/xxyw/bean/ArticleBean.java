/*
 * Holds one parsed article as mutable state: every field except textFormat starts non-null, and
 * paragraphs are added through the live list returned by getTextContentBeans.
 */
package com.obvovik.xxyw.bean;

import com.obvovik.xxyw.widget.showtextview.TextFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One article of a lesson text (it starts at an @T line): title, author, whether pinyin is shown,
 * its paragraphs and its plain text (what is read aloud).
 */
public class ArticleBean {
    /**
     * Stays null until setTextFormat is called, unlike the other fields.
     */
    private TextFormat textFormat;
    private String title = "";
    /**
     * setTitleList swaps in the caller's list object itself, so later changes to that list show
     * through this bean.
     */
    private List<ArticleWordBean> titleList = new ArrayList<>();
    private String author = "";
    private boolean usePinyin;
    /**
     * Starts empty, so a reader that runs before setTextContent gets no text rather than null.
     */
    private String textContent = "";
    /**
     * Has no setter: the bean keeps this one list for its whole life.
     */
    private List<SectionBean> textContentBeans = new ArrayList<>();

    public TextFormat getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(TextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ArticleWordBean> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<ArticleWordBean> titleList) {
        this.titleList = titleList;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isUsePinyin() {
        return usePinyin;
    }

    public void setUsePinyin(boolean usePinyin) {
        this.usePinyin = usePinyin;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public List<SectionBean> getTextContentBeans() {
        return textContentBeans;
    }
}
