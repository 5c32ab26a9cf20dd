package com.pridero.library2019.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean. Returns null for null, empty or malformed JSON (callers check).
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            LogUtils.e("json: " + e.getMessage());
            return null;
        }
    }
}
