package com.example.yyfunction.utils;

import java.util.regex.Pattern;

public class CommonaUtils {
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\"\\\\！￥…（）—【】‘’；：“”。，、？《》_-]");

    /**
     * A typed answer and a word compare equal when they differ only in punctuation, symbols and
     * the spaces around them: "I'm fine." and "im fine" both give "im fine".
     */
    public static String StringFilter(String str) {
        if (str == null) {
            return "";
        }
        return SPECIAL.matcher(str).replaceAll("").trim().replaceAll("\\s+", " ");
    }
}
