package com.evtalix.small;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /** the top-level entries of a JSON object text (nested values as org.json objects); null when not a JSON object */
    public static Map<String, Object> parseJSONToObjectMap(String json) {
        // Null text gives null without an exception, like text that is not a JSON object.
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // HashMap does not keep the key order of the text. A JSON null arrives as
            // JSONObject.NULL, not Java null.
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.get(key));
            }
            return map;
        } catch (JSONException e) {
            Log.e(Constant.GAMETAG, "parseJSONToObjectMap not json: " + json);
            return null;
        }
    }
}
