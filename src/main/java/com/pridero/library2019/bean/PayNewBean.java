package com.pridero.library2019.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The pay information file, grouped form: plans by pay id, and the groups of each product written
 * for one app version.
 */
public class PayNewBean {
    private HashMap<String, PayxmlBean> payxml;
    private PaymsgBean paymsg;

    public HashMap<String, PayxmlBean> getPayxml() {
        return payxml;
    }

    public PaymsgBean getPaymsg() {
        return paymsg;
    }

    /** A plan, as in the plain form ({@link PayBean.PayxmlBean}). */
    public static class PayxmlBean extends PayBean.PayxmlBean {
    }

    public static class PaymsgBean {
        private VersionCodeBean versionCode;

        public VersionCodeBean getVersionCode() {
            return versionCode;
        }

        public static class VersionCodeBean {
            /** The app version the groups are written for. */
            private String version;
            private List<NormalBean> normal;

            public String getVersion() {
                return version;
            }

            public List<NormalBean> getNormal() {
                return normal;
            }

            public static class NormalBean {
                /** The product the group belongs to ("YW", "ywonly", ...). */
                private String product;
                private String name;
                private String info;
                private List<DataBean> data;

                public String getProduct() {
                    return product;
                }

                public String getName() {
                    return name;
                }

                public String getInfo() {
                    return info;
                }

                public List<DataBean> getData() {
                    return data;
                }

                public static class DataBean {
                    /** The pay id. */
                    private String pay;
                    private String info;
                    private String time;
                    private String jia;

                    public String getPay() {
                        return pay;
                    }

                    public String getInfo() {
                        return info;
                    }

                    public String getTime() {
                        return time;
                    }

                    public String getJia() {
                        return jia;
                    }
                }
            }
        }
    }
}
