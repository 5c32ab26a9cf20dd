/*
 * Serializable value of one grade and term, so that a list of them can be put into an Intent
 * extra. Every field is a plain field with no checks.
 */
package com.example.yyfunction.bean;

import java.io.Serializable;

/**
 * One grade and term of the book chooser (for example "三年级上册"), passed between screens as
 * part of the "gradeList" extra.
 */
public class Grade implements Serializable {
    /**
     * id has a setter but no getter in this class.
     */
    private int id;
    private String abc;
    private String nj;
    /**
     * nianji and xueqi are numbers that sit beside the text nj and name. Nothing here keeps them
     * in step, so set them together.
     */
    private int nianji;
    /**
     * position is stored as given and is not checked against any list size.
     */
    private int position;
    private int xueqi;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getAbc() {
        return abc;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    public String getNj() {
        return nj;
    }

    public void setNj(String nj) {
        this.nj = nj;
    }

    public int getNianji() {
        return nianji;
    }

    public void setNianji(int nianji) {
        this.nianji = nianji;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getXueqi() {
        return xueqi;
    }

    public void setXueqi(int xueqi) {
        this.xueqi = xueqi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
