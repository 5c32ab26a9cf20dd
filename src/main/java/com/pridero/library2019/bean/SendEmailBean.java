package com.pridero.library2019.bean;

/**
 * Answer of sendemail: the address and the code sent to it.
 */
public class SendEmailBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String email;
        private String data;

        public String getEmail() {
            return email;
        }

        public String getData() {
            return data;
        }
    }
}
