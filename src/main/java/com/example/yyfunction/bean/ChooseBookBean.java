/*
 * Mutable carrier of a chosen book: its ids, title, cover, position and a few flags. It travels as
 * the payload of an event.
 */
package com.example.yyfunction.bean;

/**
 * The book picked in the book chooser, sent with event 1118481.
 */
public class ChooseBookBean {
    private String bid;
    private String titleName;
    /**
     * type has a getter but no setter, so it can only be set reflectively or stays null.
     */
    private String type;
    private String cover;
    /**
     * positionb is an int, unlike the String ids around it.
     */
    private int positionb;
    private String eName;
    private String mid;
    private int xueke;
    private String eid;
    private String scstatu;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPositionb() {
        return positionb;
    }

    public void setPositionb(int positionb) {
        this.positionb = positionb;
    }

    /**
     * The accessor pair keeps the field's lowercase e after get and set.
     */
    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getXueke() {
        return xueke;
    }

    public void setXueke(int xueke) {
        this.xueke = xueke;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * scstatu is held as a String, not a boolean, so callers compare its text.
     */
    public String getScstatu() {
        return scstatu;
    }

    public void setScstatu(String scstatu) {
        this.scstatu = scstatu;
    }
}
