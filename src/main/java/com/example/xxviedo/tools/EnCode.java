package com.example.xxviedo.tools;

import com.pridero.library2019.AppSigning;

/**
 * Request signatures.
 */
public class EnCode {

    /** MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
    public static String getMD5(String s) {
        return AppSigning.md5(s);
    }
}
