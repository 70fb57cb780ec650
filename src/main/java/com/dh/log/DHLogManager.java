package com.dh.log;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DHLogger 的后端: 每条事件记录以 JSON 写入 logcat (tag "DHLogManager"):
 * {"event_type":..,"model":..,"level":"d|w|e","data":<data>}。
 */
public class DHLogManager {
	public static final String TAG = "DHLogManager";

	public static void log(String eventType, String model, String data) throws JSONException {
		log(eventType, model, data, 'd');
	}

	/** data is put as a JSON object when it is one (DHLogJson.toJson()), else as text */
	public static void log(String eventType, String model, String data, char level) throws JSONException {
		JSONObject record = new JSONObject();
		record.put("event_type", eventType);
		record.put("model", model);
		record.put("level", String.valueOf(level));
		// Null data is logged as an empty string.
		Object value = data == null ? "" : data;
		try {
			// Only a JSON object replaces the text, so it nests in the record; arrays and plain
			// strings stay text.
			value = new JSONObject(data);
		} catch (Exception e) {
			// not a JSON object: kept as text
		}
		record.put("data", value);
		String msg = record.toString();
		// Any level other than 'e' or 'w' logs at debug.
		if (level == 'e') {
			Log.e(TAG, msg);
		} else if (level == 'w') {
			Log.w(TAG, msg);
		} else {
			Log.d(TAG, msg);
		}
	}
}
