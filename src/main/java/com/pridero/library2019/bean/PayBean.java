package com.pridero.library2019.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The pay information file: the plans by pay id, and for each product the rows of its plain plan
 * list (pay id and the text of the row's button).
 */
public class PayBean {
    private HashMap<String, PayxmlBean> payxml;
    private HashMap<String, List<PaylistBean>> paylist;

    public HashMap<String, PayxmlBean> getPayxml() {
        return payxml;
    }

    public HashMap<String, List<PaylistBean>> getPaylist() {
        return paylist;
    }

    public static class PaylistBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PayxmlBean {
        private String name;
        private String info;
        /** Price, a number as text. */
        private String jia;

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info == null ? "" : info;
        }

        public String getJia() {
            return jia;
        }
    }
}
