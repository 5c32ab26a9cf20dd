package com.pridero.library2019.bean;

/**
 * Answer of the startup check: server time, the "pf" switch and the coupon on offer (may be absent).
 */
public class DoHomeBean {
    private String timestp;
    private String pf;
    private TicketBean ticket;

    public String getTimestp() {
        return timestp;
    }

    public String getPf() {
        return pf;
    }

    public TicketBean getTicket() {
        return ticket;
    }

    public static class TicketBean {
        /** Coupon id. */
        private String mid;
        /** Coupon image URL. */
        private String mimg;
        /** Expiry, "yyyy年MM月dd日". */
        private String etime2;
        /** Highest price the coupon applies to. */
        private String maxmoney;

        public String getMid() {
            return mid;
        }

        public String getMimg() {
            return mimg;
        }

        public String getEtime2() {
            return etime2;
        }

        public String getMaxmoney() {
            return maxmoney;
        }
    }
}
