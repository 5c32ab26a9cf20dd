package com.pridero.library2019.bean;

/**
 * Answer of sendcode: status 200 with the code in data, or 400 with the error text in data.
 */
public class SendCodeBean {
    private int status;
    private String data;
    private String phone;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getPhone() {
        return phone;
    }
}
