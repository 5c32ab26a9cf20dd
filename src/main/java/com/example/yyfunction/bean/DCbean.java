package com.example.yyfunction.bean;

import java.io.Serializable;

/**
 * One word of a unit: English, Chinese and the id of its audio file (empty when the word has
 * none and is spoken by speech synthesis). In a dictation it also carries the typed answer
 * (encheck, "-1" when left empty), the dictation place ("手机" typed on the phone, "纸上" written on
 * paper) and the pupil's own mark for paper answers. Equality is identity, so lists of words can
 * hold the same spelling twice.
 */
public class DCbean implements Serializable {
    private String en;
    private String ch;
    private String fid;
    private String encheck;
    private String isAre;
    private boolean isOk;
    private boolean isOn;

    public DCbean() {
    }

    public DCbean(String en, String ch, String fid) {
        this.en = en;
        this.ch = ch;
        this.fid = fid;
    }

    public String getEn() {
        return en;
    }

    public String getCh() {
        return ch;
    }

    public String getFid() {
        return fid;
    }

    public String getEncheck() {
        return encheck;
    }

    public void setEncheck(String encheck) {
        this.encheck = encheck;
    }

    public String getIsAre() {
        return isAre;
    }

    public void setIsAre(String isAre) {
        this.isAre = isAre;
    }

    /**
     * Paper dictation: true when the pupil ticked the word as written right.
     */
    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    /**
     * Paper dictation: true once the pupil has marked the word, right or wrong.
     */
    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }
}
