/*
 * Writes log messages to logcat at debug, warning and error level, either under the fixed tag
 * DHLogger or under a tag the caller gives.
 */
package com.dh.log.base.util;

import android.util.Log;

/**
 * DHLogger 在 Android 上的输出 (logcat)。
 */
public class AndroidLog {
	public static final String TAG = "DHLogger";

	public static void d(String log) {
		// String.valueOf writes a null message as the text null.
		Log.d(TAG, String.valueOf(log));
	}

	public static void w(String log) {
		Log.w(TAG, String.valueOf(log));
	}

	public static void e(String log) {
		Log.e(TAG, String.valueOf(log));
	}

	public static void d(String tag, String log) {
		Log.d(tag, String.valueOf(log));
	}

	public static void w(String tag, String log) {
		Log.w(tag, String.valueOf(log));
	}

	public static void e(String tag, String log) {
		Log.e(tag, String.valueOf(log));
	}
}
