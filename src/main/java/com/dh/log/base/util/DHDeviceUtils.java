/*
 * Supplies device details for log records. It can make a random string of letters and digits, give
 * the current local time as text, and flag whether the build fingerprint, model or hardware name
 * look like an emulator.
 */
package com.dh.log.base.util;

import android.os.Build;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录用的设备信息。
 */
public class DHDeviceUtils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** random letters and digits */
	public static String getStringRandom(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from 62 letters and digits. A length of 0 gives an
			// empty string, and a negative length makes the StringBuilder constructor throw.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** now, "yyyy-MM-dd HH:mm:ss.SSS" */
	public static String getCurrentDate() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII, and the time is in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/** "1" on an emulator, else "0" */
	public static String getIsSimulator() {
		String fp = String.valueOf(Build.FINGERPRINT);
		String model = String.valueOf(Build.MODEL);
		String hw = String.valueOf(Build.HARDWARE);
		// A single match is enough to mark an emulator. String.valueOf above turns a null Build
		// field into the text null, so these checks cannot throw.
		boolean emulator = fp.startsWith("generic") || fp.startsWith("unknown") || fp.contains("emulator")
				|| model.contains("Emulator") || model.contains("Android SDK built for")
				|| hw.contains("goldfish") || hw.contains("ranchu");
		return emulator ? "1" : "0";
	}
}
