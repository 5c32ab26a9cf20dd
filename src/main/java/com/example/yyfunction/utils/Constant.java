package com.example.yyfunction.utils;

import com.pridero.library2019.constant.Constants;

/**
 * The English screens' flags (IsVip, XX_ZX, XX_FROM_GDKC, SCORE). They are the library's own
 * static fields, inherited and not redeclared, so what the launcher and the VIP checks write
 * under Constants is what these screens read under Constant.
 */
public class Constant extends Constants {
}
