package com.dh.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置加载: 清单 meta-data, 设备 id 和 URL 配置写入 CacheManager。
 */
public class ConfigManager {
	private static final String URL_CONFIG_ASSET = "dalvadex_config.json";

	public static void initApp(Context ctx) {
		Bundle data = DHFramework.getInstance().getConf(ctx).DATA;
		for (String key : data.keySet()) {
			CacheManager.put(key, String.valueOf(data.get(key)));
		}
		if (TextUtils.isEmpty(CacheManager.getString("dev_id"))) {
			CacheManager.put("dev_id", DHDeviceUtils.getDeviceMD5(ctx));
		}

		String urlConfig = loadUrlConfig(ctx);
		CacheManager.put("urlConfig", urlConfig);
		try {
			JSONObject json = new JSONObject(urlConfig);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.get(key);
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

	/** SharedPreferences "dalvadex_config"/"dalvadex_config_json" when set, else the asset */
	private static String loadUrlConfig(Context ctx) {
		String json = DHSPUtils.getInstance(ctx).getSharedPreferences("dalvadex_config")
				.getString("dalvadex_config_json", "");
		if (!TextUtils.isEmpty(json)) {
			return json;
		}
		try {
			return DHHttpUtils.read(ctx.getAssets().open(URL_CONFIG_ASSET));
		} catch (IOException e) {
			Log.e("ConfigManager read " + URL_CONFIG_ASSET + ": " + e.toString());
			return "";
		}
	}
}
