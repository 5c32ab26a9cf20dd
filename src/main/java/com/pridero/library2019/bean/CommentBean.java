package com.pridero.library2019.bean;

/**
 * Answer of payend_file: data is the encoded VipBean; the last digit of intime says which character
 * of data to drop before Base64-decoding it.
 */
public class CommentBean {
    private int status;
    private String data;
    private String intime;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getIntime() {
        return intime;
    }
}
