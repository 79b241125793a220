/*
 * Provides null-tolerant getters over JSONObject. Each returns the value for key only when json is
 * non-null, contains the key and the value converts to the requested type. Otherwise it returns a
 * fixed fallback, printing any conversion exception, so a JSON null or mistyped value also gives
 * the fallback.
 */
package com.daldato.zebra.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * The fallback is the empty string, so callers cannot tell a missing key from a stored empty
     * string.
     */
    public static String getString(JSONObject json, String key) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Falls back to -1, which cannot be told apart from a stored -1; getIntOrDefault lets the
     * caller pick another fallback.
     */
    public static int getInt(JSONObject json, String key) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getInt(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same lookup as getInt, but the fallback is supplied by the caller.
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getInt(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    public static double getDoubleOrDefault(JSONObject json, String key, double defaultValue) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getDouble(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Falls back to -1, the same as getInt.
     */
    public static long getLong(JSONObject json, String key) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getLong(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before iterating.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getJSONArray(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A missing key, a null json or a non-boolean value all give false, the same as a stored
     * false.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        if (json != null) {
            if (json.has(key)) {
                try {
                    return json.getBoolean(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

}
