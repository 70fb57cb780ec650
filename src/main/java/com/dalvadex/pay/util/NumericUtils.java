/*
 * Collects string checks, lookups for local network addresses and a builder for a
 * device-information map. getDeviceInfo fills a fresh HashMap on each call with the channel and
 * device IDs, brand, model, network, system and package values, taking them from DHDeviceUtils,
 * CacheManager and the Context. The IP helper scans the network interfaces, and the MAC helper
 * reads the Wi-Fi service's connection info.
 */
package com.dalvadex.pay.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.http.conn.util.InetAddressUtils;

public final class NumericUtils {
	private static final String TAG = "Utils";

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	public static boolean isNumeric(String str) {
		// The whole string must be one or more ASCII digits, so "", "-1" and "1.5" return false,
		// and a null argument throws NullPointerException.
		return str.matches("[0-9]+");
	}

	private static InputStream toInputStream(String input)
			throws UnsupportedEncodingException {
		// Names UTF-8 explicitly so the bytes do not depend on the platform's default charset.
		return new ByteArrayInputStream(input.getBytes("UTF-8"));
	}

	/**
	 * 获取设备的IP
	 */
	private static String getLocalIpAddress() {
		String ipaddress = "";
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					// Returns the first non-loopback IPv4 address found, in the order the system
					// lists interfaces and addresses. IPv6 addresses are skipped.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						ipaddress = inetAddress.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("feige", "get local ip fail");
			ex.printStackTrace();
		}
		// Reached when no address matches or the enumeration failed, so the caller gets an empty
		// string, never null.
		return ipaddress;
	}

	/**
	 * 获取设备MAC地址
	 */
	private static String getMacAddress(Context ctx) {
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	public static boolean isValid(String macAddress) {
		return true;

	}

	public static HashMap<String, String> getDeviceInfo(Context context) {
		HashMap<String, String> dInfo = new HashMap<String, String>();
		dInfo.put("from_ch", CacheManager.getString("dh_channelId"));
		dInfo.put("device_id", DHDeviceUtils.getDeviceMD5(context));
		dInfo.put("device_brand",
				DHDeviceUtils.GetBrand());
		dInfo.put("imei",
				DHDeviceUtils.GetPhoneIMEI(context) == null ? ""
						: DHDeviceUtils.GetPhoneIMEI(context));
		dInfo.put("network_type",
				DHDeviceUtils.GetNetTypeName(context));
		dInfo.put("network_operators",
				DHDeviceUtils.GetSimOperator(context));
		dInfo.put("device_model",
				DHDeviceUtils.GetPhoneModelName());
		dInfo.put("system_version", DHDeviceUtils.GetSystemVersionRelease());
		dInfo.put("system_type", "android");
		// A new random 32-character string is made on every call, so each map gets its own
		// session_id.
		dInfo.put("session_id", DHDeviceUtils.getStringRandom(32));// 32位随机串
		dInfo.put("shumei_deviceid",
				CacheManager.getString("shumei_deviceid"));
		dInfo.put("package_name", context.getPackageName());
		return dInfo;
	}

}
