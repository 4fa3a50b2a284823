/*
 * Reads org.json objects with fallbacks instead of exceptions: a whole object into a map, or
 * single string and boolean values with defaults.
 */
package com.nortator.games.sdk.core.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtils {

    // JSON对象转为HashMap, 值保持JSON中的类型
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps nested objects and arrays as JSON types, not maps, and JSON null as
            // JSONObject.NULL.
            map.put(key, json.opt(key));
        }
        return map;
    }

    // 读取字符串值, 没有时返回空字符串
    public static String getJsonString(JSONObject json, String key) {
        // JSON null is checked apart, since optString would give the text "null" for it.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    // 读取布尔值, 没有时返回默认值
    public static boolean getJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        // optBoolean also accepts the strings "true" and "false"; any other value gives the
        // default.
        return json.optBoolean(key, defaultValue);
    }
}
