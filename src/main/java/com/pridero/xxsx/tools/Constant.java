package com.pridero.xxsx.tools;

import com.pridero.library2019.constant.Constants;

/**
 * The maths package's constants. The shared flags (IsVip, XX_FROM_GDKC, XX_ZX, SCORE) are those of
 * the library Constants, so a flag written under either name is read under the other.
 */
public class Constant extends Constants {
}
