package com.example.yyfunction.bean;

/**
 * One sentence of a lesson text: English, Chinese and the second of the lesson audio where it
 * starts. The offsets are set by PraiseTextView when it lays the text out: start and end in the
 * English-only text, all (the start) in the text with the Chinese lines.
 */
public class TextContentBean {
    private String en;
    private String ch;
    private int time;
    private int startIndex;
    private int endIndex;
    private int allIndex;

    public String getEn() {
        return en;
    }

    public String getCh() {
        return ch;
    }

    public int getTime() {
        return time;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getAllIndex() {
        return allIndex;
    }

    public void setAllIndex(int allIndex) {
        this.allIndex = allIndex;
    }
}
