/*
 * Holds the coupon-list answer: a status and a list of DataBean read by field name. Each DataBean
 * also carries a type, set after parsing, which MyCouponAdapter uses to choose between a coupon
 * row and the divider.
 */
package com.pridero.library2019.bean;

import java.util.List;

/**
 * Answer of selticket: the user's coupons.
 */
public class MyCouponBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        // May be null when the answer has no "data"; MyCouponAdapter turns a null list into an
        // empty one.
        return data;
    }

    public static class DataBean {
        /** "1": still usable. */
        private String tstu;
        private String mid;
        private String mname;
        private String money;
        private String etime2;
        /** Not from the server: 2 marks the divider before the coupons no longer usable. */
        private transient int type;

        public String getTstu() {
            return tstu;
        }

        public String getMid() {
            return mid;
        }

        public String getMname() {
            return mname;
        }

        public String getMoney() {
            return money;
        }

        public String getEtime2() {
            return etime2;
        }

        /**
         * Defaults to 0, a plain coupon row; only 2 changes the view MyCouponAdapter builds.
         */
        public int getType() {
            return type;
        }

        /**
         * The field is transient, so Java serialization skips it and only this setter gives it a
         * value other than 0.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
