/*
 * Fills CacheManager in three passes: every manifest meta-data value as text, a device id only if
 * none is cached yet, and the URL configuration, both whole under "urlConfig" and as its top-level
 * string fields.
 */
package com.dh.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.logsdk.log.Log;
import com.dalvadex.common.clickable.UrlConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置加载: 清单 meta-data, 设备 id 和 URL 配置写入 CacheManager。
 */
public class ConfigManager {
	public static void initApp(Context ctx) {
		Bundle data = DHFramework.getInstance().getConf(ctx).DATA;
		for (String key : data.keySet()) {
			// Non-string meta-data are stored as their String.valueOf text, e.g. an integer 5
			// becomes "5".
			CacheManager.put(key, String.valueOf(data.get(key)));
		}
		// The cache persists, so the first dev_id written is kept on later runs.
		if (TextUtils.isEmpty(CacheManager.getString("dev_id"))) {
			CacheManager.put("dev_id", DHDeviceUtils.getDeviceMD5(ctx));
		}

		String urlConfig = UrlConfig.getInstance().loadConfigJson(ctx);
		CacheManager.put("urlConfig", urlConfig);
		try {
			JSONObject json = new JSONObject(urlConfig);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.get(key);
				// Numbers, nested objects and arrays are skipped; a string field overwrites any
				// meta-data entry with the same key.
				if (value instanceof String) {
					CacheManager.put(key, (String) value);
				}
			}
		} catch (JSONException e) {
			Log.e("ConfigManager urlConfig is not JSON: " + e.toString());
		}
	}

	public static void initActivity(Activity activity) {
		initApp(activity);
	}
}
