package com.pridero.library2019.bean;

import java.util.List;

/**
 * The purchases of a user (decoded from LoginBean / CommentBean data).
 */
public class VipBean {
    private List<PdataBean> pdata;

    public List<PdataBean> getPdata() {
        return pdata;
    }

    public static class PdataBean {
        /** Course id, e.g. "kid_yw". */
        private String cid;
        /** Course name. */
        private String name;
        /** End of the purchase, "yyyy-MM-dd". */
        private String etime;
        /** 1 while valid. */
        private int is_valid;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getEtime() {
            return etime;
        }

        public int getIs_valid() {
            return is_valid;
        }
    }
}
