/*
 * Reads and writes typed values in the app's private preferences file dh_sp. Each getInstance call
 * wraps a new object around that same file, so every instance sees the same stored data. The bool
 * and int setters write asynchronously, while setString writes synchronously and reports success.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences "dh_sp" 读写。
 */
public class DHSPUtils {
	private static final String NAME = "dh_sp";
	private final Context context;
	private final SharedPreferences sp;

	private DHSPUtils(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * No instance is cached: every call builds a new wrapper over the same dh_sp file of that
	 * context's app.
	 */
	public static DHSPUtils getInstance(Context context) {
		return new DHSPUtils(context);
	}

	public boolean getBool(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setBool(String key, boolean value) {
		// apply writes in the background and reports nothing, so setBool and setInt cannot tell
		// the caller whether the write succeeded.
		sp.edit().putBoolean(key, value).apply();
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public boolean setString(String key, String value) {
		// commit writes synchronously on the calling thread and returns whether the write reached
		// storage.
		return sp.edit().putString(key, value).commit();
	}

	/** another preferences file of the same context */
	public SharedPreferences getSharedPreferences(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
