/*
 * Splits a URL at '?' into a path and a query string, and parses the query into a map from keys to
 * values.
 */
package com.dalvadex.pay.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PayUrlUtils {
	/**
	 * 获取完整路径字串，不包含QueryString
	 */
	public static String getUrlPath(String fullUrl) {
		// Null or empty input returns null; otherwise outer whitespace is trimmed before
		// splitting.
		fullUrl = TextUtils.isEmpty(fullUrl) ? null : fullUrl.trim();
		if (fullUrl == null) {
			return null;
		}
		String[] urlStrs = fullUrl.split("[?]");
		return (fullUrl.length() <= 0 || urlStrs.length <= 0 || urlStrs[0] == null) ? null
				: urlStrs[0];
	}

	/**
	 * 获取QueryString
	 */
	private static String getQueryString(String fullUrl) {
		fullUrl = TextUtils.isEmpty(fullUrl) ? null : fullUrl.trim();
		if (fullUrl == null) {
			return null;
		}
		String[] urlStrs = fullUrl.split("[?]");
		// Only the text between the first and second '?' counts, so "u?a=1?b=2" gives "a=1", and
		// "u" with no '?' gives null.
		return (fullUrl.length() <= 1 || urlStrs.length <= 1 || urlStrs[1] == null) ? null
				: urlStrs[1];
	}

	/**
	 * 解析QueryString获取MAP
	 */
	public static Map<String, String> parseUrlParams(String fullUrl) {
		String queryString = getQueryString(fullUrl);
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (queryString != null) {
			String[] paramsArray = queryString.split("[&]");
			for (String param : paramsArray) {
				// A limit of 2 keeps later '=' signs in the value, so "k=a=b" maps k to "a=b". A
				// bare "k" maps to "", empty pieces such as those from "&&" are dropped, a
				// repeated key keeps its last value, and nothing is URL-decoded.
				String[] p = param.split("[=]", 2);
				if (p.length > 1) {
					paramsMap.put(p[0], p[1]);
				} else {
					if (!p[0].isEmpty()) {
						paramsMap.put(p[0], "");
					}
				}
			}
		}
		return paramsMap;
	}
}
