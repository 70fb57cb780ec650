package com.dh.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备信息; 所有方法返回字符串, 取不到时返回 ""。
 */
public class DHDeviceUtils {

	public static String GetBrand() {
		return Build.BRAND == null ? "" : Build.BRAND;
	}

	public static String GetPhoneModelName() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String GetSystemVersionRelease() {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}

	/**
	 * Device id: MD5 of ANDROID_ID; when the system gives none, of a random id kept in DHSPUtils
	 * ("dh_device_uuid"), so the value stays the same for this install.
	 */
	public static String getDeviceMD5(Context ctx) {
		String id = null;
		try {
			// Any exception here falls through to the stored random id.
			id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// fall back below
		}
		if (TextUtils.isEmpty(id)) {
			DHSPUtils sp = DHSPUtils.getInstance(ctx);
			id = sp.getString("dh_device_uuid", "");
			if (TextUtils.isEmpty(id)) {
				// Created only once per install, then read back from DHSPUtils on later calls.
				id = UUID.randomUUID().toString();
				sp.setString("dh_device_uuid", id);
			}
		}
		// Always 32 lowercase hex characters when MD5 succeeds.
		return md5(id);
	}

	/** "wifi", the mobile subtype name (e.g. "LTE") or type name, "none" when offline */
	public static String GetNetTypeName(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "none";
			}
			// Wi-Fi is checked before the mobile subtype name.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			if (!TextUtils.isEmpty(info.getSubtypeName())) {
				return info.getSubtypeName();
			}
			return TextUtils.isEmpty(info.getTypeName()) ? "unknown" : info.getTypeName();
		} catch (Exception e) {
			// "" means the lookup failed (e.g. no permission), unlike "none", which means offline.
			return "";
		}
	}

	/** IMEI; "" when the system does not give it (no permission, Android 10+) */
	@SuppressWarnings("deprecation")
	public static String GetPhoneIMEI(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** SIM operator (MCC+MNC), "" when none */
	public static String GetSimOperator(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	/** random letters and digits (the log's generator) */
	public static String getStringRandom(int length) {
		return com.dh.log.base.util.DHDeviceUtils.getStringRandom(length);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x keep two digits per byte, e.g. 0x0a gives "0a" and -1 gives
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
