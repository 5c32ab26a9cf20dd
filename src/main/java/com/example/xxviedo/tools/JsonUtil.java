package com.example.xxviedo.tools;

import com.pridero.library2019.utils.GsonUtils;

/**
 * JSON to bean.
 */
public class JsonUtil {

    /** The bean of json, or null when json is empty or malformed (callers check). */
    public static <T> T jsonObjToJava(String json, Class<T> cls) {
        return GsonUtils.parseJsonToBean(json, cls);
    }
}
