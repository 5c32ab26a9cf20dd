package com.example.xxviedo.utils;

import com.pridero.library2019.constant.Constants;

/**
 * Names of the video-course package. The shared flags (IsVip, XX_ZX, XX_FROM_GDKC, SCORE) are
 * inherited from Constants and not redeclared, so Constant.IsVip and Constants.IsVip are one field.
 */
public class Constant extends Constants {

    /** VIP content id of each textbook subject, indexed by xueke (0 英语 .. 10 社会). */
    public static String[] CIDS = {"kid_yy", "kid_yw", "kid_sx", "kid_wl", "kid_hx", "kid_sw", "kid_ls",
            "kid_zz", "kid_dl", "kid_kx", "kid_sh"};

    /** Server time of the teacher service; its answer is part of the signed teacher request. */
    public static String Url_time = "http://teacher-api.example/Api/Index/getTime";

    /** Account of this app at the teacher service and the key of its request signature. */
    public static String jgcode = "xxsp400";
    public static String password = "xxsp-teacher";
    public static String key = "xxsp-sign";
}
