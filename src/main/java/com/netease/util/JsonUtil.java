/*
 * Collects key/value pairs into a JSONObject and renders them either as plain JSON or with quotes
 * and backslashes escaped for nativeCallLua.
 */
package com.netease.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object for the arguments that Java hands to Lua.
 */
public class JsonUtil {
    private final JSONObject mJson = new JSONObject();

    public void put(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    /**
     * The text with each backslash and double quote escaped, as nativeCallLua hands it into a
     * quoted Lua string.
     */
    public String toSlashString() {
        return toSlashString(toString());
    }

    public static String toSlashString(String json) {
        // Backslashes must be doubled before quotes are escaped, or the backslash added for each
        // quote would be doubled too; {"k":"a"} becomes {\"k\":\"a\"}.
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
