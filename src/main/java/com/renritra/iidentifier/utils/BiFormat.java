package com.renritra.iidentifier.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiFormat {

    /**
     * JSON object or array text indented by 4; any other text comes back unchanged.
     */
    public static String jsonFormat(String text) {
        try {
            // Null text throws here, and the catch returns it as null.
            String s = text.trim();
            if (s.startsWith("{")) {
                // Invalid JSON also falls through, and the original untrimmed text is returned.
                return new JSONObject(s).toString(4);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(4);
            }
        } catch (Exception ignored) {
        }
        return text;
    }
}
