package com.obvovik.xxyw.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads local data: text files on the storage, and the course lists of the asset "catalog".
 */
public class DataUtils {

    /**
     * @param absPath full path of a text file
     * @return its content (UTF-8), or "" when it is missing or unreadable
     */
    public static String Datas_getLocal(String absPath) {
        if (TextUtils.isEmpty(absPath)) {
            return "";
        }
        File file = new File(absPath);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns one course list of the asset "catalog" into maps {0: id, 1: name}.
     *
     * @param json a JSON array of [id, name] pairs, e.g. [["1","同步课堂"],["12","作文"]]
     * @return the entries in order; empty for null, empty or malformed text
     */
    public static List<Map<Integer, String>> data_getLocal(String json) {
        List<Map<Integer, String>> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                Map<Integer, String> map = new HashMap<>();
                map.put(0, pair.getString(0));
                map.put(1, pair.getString(1));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }
}
