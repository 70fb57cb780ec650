package com.dh.server;

import android.content.Context;

import com.dh.framework.manager.CacheManager;
import com.dh.logsdk.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址: CacheManager "urlConfig" 的 hosts.<key>.release (dh_eng 为 true 时 .debug)。
 */
public class DHUrl {

	/** the address for key with params appended as a URL-encoded query; "" for an unknown key */
	public static String queryUrl(Context context, String key, JSONObject params) {
		try {
			JSONObject host = new JSONObject(CacheManager.getString("urlConfig"))
					.getJSONObject("hosts").optJSONObject(key);
			if (host == null) {
				Log.e("DHUrl: no url configured for " + key);
				return "";
			}
			String url = host.getString("true".equals(CacheManager.getString("dh_eng")) ? "debug" : "release");
			if (params != null && params.length() > 0) {
				StringBuilder query = new StringBuilder();
				Iterator<String> keys = params.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					if (query.length() > 0) {
						query.append('&');
					}
					query.append(URLEncoder.encode(name, "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
				}
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			return url;
		} catch (JSONException e) {
			Log.e("DHUrl queryUrl " + key + ": " + e.toString());
			return "";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 账号关联服务 (FAQ 换取 token) */
	public static String linkedInfoUrl(Context context) {
		return queryUrl(context, "linkedInfo", null);
	}
}
