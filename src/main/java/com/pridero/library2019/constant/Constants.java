package com.pridero.library2019.constant;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * App-wide state and names shared by every package. The package Constant classes
 * (xxyw, xxviedo, yyfunction, xxsx) extend this class and do not redeclare the shared flags, so a
 * flag written under one name is read under the other.
 */
public class Constants {

    /** VIP state of the content being shown (set by the VIP checks, read by the gates). */
    public static boolean IsVip = false;

    /** True when a course was entered from the home screen's "more courses" list (bundle products). */
    public static boolean XX_FROM_GDKC = false;

    /** "0": primary-school build (this app); "1": secondary school. */
    public static String XX_ZX = "0";

    /** The "pf" value of the startup check. */
    public static String SCORE = "";

    /** WeChat: app id, secret and merchant id, as the checkbao answer gives them. */
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
    public static String WX_SHANGHU_ID = "";

    /** WeChat API of the current login. */
    public static IWXAPI NCY_WX_API;

    /** What the WeChat callback is for: "login" or "huifu" (restore). */
    public static String I_WX_STATE = "";

    /** The WeChat user of the last OAuth answer. */
    public static String WX_OPEN_ID = "";
    public static String WX_UNION_ID = "";

    /** Pay information file (OSS key Pridero/pay/PAY_XML, saved to the storage root). */
    public static String PAY_XML = "payxml.p";

    /** The user's task file and learning-time file on the storage root. */
    public static String FILE_TASK = "/usertask.p";
    public static String FILE_HISTIME = "/histime.p";
}
