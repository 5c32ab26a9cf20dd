package com.pridero.library2019.bean;

/**
 * Answer of the login: the user id, and the purchases encoded as in CommentBean.
 */
public class LoginBean {
    private int status;
    private String id;
    private String data;
    private String intime;

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getIntime() {
        return intime;
    }
}
