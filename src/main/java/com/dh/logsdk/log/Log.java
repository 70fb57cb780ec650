/*
 * Writes SDK messages to logcat under the fixed tag DHSDK at debug, info, verbose or error level.
 */
package com.dh.logsdk.log;

/**
 * SDK 日志, 写入 logcat, tag "DHSDK"。
 */
public class Log {
	public static final String TAG = "DHSDK";

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		// The tag argument does not change the logcat tag; it is prefixed to the message, so
		// e("pay", "timeout") logs "pay: timeout" under DHSDK.
		android.util.Log.e(TAG, tag + ": " + msg);
	}
}
