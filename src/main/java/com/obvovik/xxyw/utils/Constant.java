package com.obvovik.xxyw.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.pridero.library2019.constant.Constants;
import com.pridero.library2019.utils.CustomUtils;

/**
 * Flags and device classes of the Chinese screens. IsVip and the other shared flags are the
 * library's (inherited from Constants, not redeclared), so a value set under one name is read under
 * the other.
 */
public class Constant extends Constants {

    /**
     * Pads (screen size class large or bigger) run in landscape with the pad layouts.
     */
    public static boolean isPad(Context context) {
        return CustomUtils.isPad(context);
    }

    /**
     * "Super pads", the largest tablets (screen size class xlarge): the dictionary puts its
     * character list and a vertical card pager side by side.
     */
    public static boolean isSPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
