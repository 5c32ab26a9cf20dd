package com.pridero.library2019.bean;

/**
 * Answer of checkbao: status 1 with the WeChat app data enables the WeChat login.
 */
public class CheckBaoBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String shopid;
        private String appsecret;

        public String getAppid() {
            return appid;
        }

        public String getShopid() {
            return shopid;
        }

        public String getAppsecret() {
            return appsecret;
        }
    }
}
