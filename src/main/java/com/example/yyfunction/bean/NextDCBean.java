package com.example.yyfunction.bean;

/**
 * The unit after the one just finished, sent with event 5592406 when the pupil goes on from the
 * result screen.
 */
public class NextDCBean {
    private final String nid;
    private final String title;
    private final int isCheckPosition;
    private final String pid;

    public NextDCBean(String nid, String title, int isCheckPosition, String pid) {
        this.nid = nid;
        this.title = title;
        this.isCheckPosition = isCheckPosition;
        this.pid = pid;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public int getIsCheckPosition() {
        return isCheckPosition;
    }

    public String getPid() {
        return pid;
    }
}
