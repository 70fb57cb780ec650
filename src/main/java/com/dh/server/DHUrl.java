package com.dh.server;

import android.content.Context;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地址: CacheManager "urlConfig" 的 hosts.<key>.release (dh_eng 为 true 时 .debug)。
 */
public class DHUrl {

	/** the address for key with params appended as a URL-encoded query; "" for an unknown key */
	public static String queryUrl(Context context, String key, JSONObject params) {
		// Any JSONException, such as a missing "hosts" object or a host without the selected
		// entry, is logged and gives "" like an unknown key.
		try {
			JSONObject host = new JSONObject(CacheManager.getString("urlConfig"))
					.getJSONObject("hosts").optJSONObject(key);
			if (host == null) {
				Log.e("DHUrl: no url configured for " + key);
				return "";
			}
			// Only the exact cached text "true" selects the debug address. getString throws when
			// the selected entry is absent.
			String url = host.getString("true".equals(CacheManager.getString("dh_eng")) ? "debug" : "release");
			if (params != null && params.length() > 0) {
				// LinkedHashMap keeps the params in the JSONObject's iteration order.
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				Iterator<String> keys = params.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					values.put(name, params.get(name));
				}
				// An address that already carries a query gets the params after "&", otherwise
				// after "?".
				url = url + (url.contains("?") ? "&" : "?") + DHHttpUtils.encodeParams(values);
			}
			return url;
		} catch (JSONException e) {
			Log.e("DHUrl queryUrl " + key + ": " + e.toString());
			return "";
		}
	}

	/** 账号关联服务 (FAQ 换取 token) */
	public static String linkedInfoUrl(Context context) {
		return queryUrl(context, "linkedInfo", null);
	}
}
