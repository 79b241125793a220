package com.welrovex.dkplat;

import com.daldato.zebra.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The older name of com.daldato.zebra.utils.JsonUtils.
 */
public class JsonUtil extends JsonUtils {
    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getJsonArray(json, key);
    }
}
