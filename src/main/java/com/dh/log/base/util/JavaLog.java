/*
 * Prints log lines when running outside Android. Debug goes to standard output and warnings and
 * errors to standard error, each as level letter, slash, tag, colon and message, for example
 * D/DHLogger: started.
 */
package com.dh.log.base.util;

/**
 * DHLogger 在非 Android 环境的输出 (标准输出/标准错误)。
 */
public class JavaLog {
	public static final String TAG = "DHLogger";

	public static void d(String log) {
		d(TAG, log);
	}

	public static void w(String log) {
		w(TAG, log);
	}

	public static void e(String log) {
		e(TAG, log);
	}

	public static void d(String tag, String log) {
		System.out.println("D/" + tag + ": " + log);
	}

	public static void w(String tag, String log) {
		System.err.println("W/" + tag + ": " + log);
	}

	public static void e(String tag, String log) {
		System.err.println("E/" + tag + ": " + log);
	}
}
