package com.dh.framework.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON 工具 (org.json 与 Gson)。
 */
public class DHJsonUtils {
	/**
	 * A single shared instance serves every call; Gson instances are thread-safe.
	 */
	private static final Gson GSON = new Gson();

	/** empty JSONObject when json is not a JSON object */
	public static JSONObject fromJson(String json) {
		try {
			// Any parse failure, null input included, gives an empty object, so callers can use
			// optString without null checks.
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** null when json is not JSON of that shape */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			// Syntax or type-mismatch errors are caught and give null.
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
