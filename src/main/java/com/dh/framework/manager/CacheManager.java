/*
 * Reads and writes strings in one private SharedPreferences file, opened through the context
 * DHFramework remembered.
 */
package com.dh.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.framework.DHFramework;

/**
 * 持久化字符串缓存 (SharedPreferences "dh_cache"), 缺失的键读出 ""。
 */
public class CacheManager {
	private static final String NAME = "dh_cache";

	private static SharedPreferences prefs() {
		Context ctx = DHFramework.getInstance().getContext();
		// Before any DHFramework.getConf there is no context: reads then give "" and writes are
		// dropped.
		return ctx == null ? null : ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return "";
		}
		String value = sp.getString(key, "");
		return value == null ? "" : value;
	}

	public static void put(String key, String value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			// apply updates memory at once and writes to disk in the background.
			sp.edit().putString(key, value).apply();
		}
	}
}
