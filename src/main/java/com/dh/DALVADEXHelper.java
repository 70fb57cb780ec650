/*
 * Gives the game one singleton through which it reaches the channel platform, the customer-service
 * plugin and event tracking. The plugin is looked up by reflection on each getFaq call and skipped
 * wherever it is absent. Most Activity lifecycle calls go to DHActivityManager, which reaches only
 * listeners registered for that Activity; onActivityResult also reaches the channel union chosen
 * by the cached channel name. exec turns a JSON event description into either a policy dialog or a
 * full-screen web dialog.
 */
package com.dh;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.faq.FaqBase;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.dh.framework.manager.DHActivityManager;
import com.dh.framework.utils.DHHookUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.utils.PlatformHelper;
import com.dh.platform.widget.splash.UserAgreedUtils;
import com.dh.server.DHUrl;
import com.dalvadex.pay.web.PayWebDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏接入 SDK 的入口: 平台 (DHPlatform)、客服插件 (FaqBase)、统计, Activity 生命周期转发与插件事件 (exec)。
 */
public class DALVADEXHelper {

	/** 客服插件名: 插件类为 com.dh.faq.channel.&lt;name&gt;.DHFaq2&lt;name&gt; */
	public static final String FAQ_NAME = "dianhunkf";

	/** 闪屏结束 (BaseSpashActivity 置 true) */
	public static boolean splashFinished = false;

	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * same Analysis.
	 */
	private static final DALVADEXHelper instance = new DALVADEXHelper();

	private final Analysis analysis = new Analysis();

	private DALVADEXHelper() {
	}

	public static DALVADEXHelper getInstance() {
		return instance;
	}

	/** 闪屏 Activity 创建时: 载入配置 */
	public static void doOnCreate(Activity activity) {
		// Goes through ConfigManager.initApp, which copies manifest meta-data, the device id and
		// URL settings into CacheManager, so query can return them afterwards.
		ConfigManager.initActivity(activity);
	}

	/** 缓存的配置/登录值, 缺失为 "" */
	public static String query(String key) {
		return CacheManager.getString(key);
	}

	public DHPlatform getPlatform() {
		return DHPlatform.getInstance();
	}

	public FaqBase getFaq() {
		// With FAQ_NAME "dianhunkf" the class looked up is
		// com.dh.faq.channel.dianhunkf.DHFaq2dianhunkf; nothing is cached, so every call repeats
		// the reflection.
		Object faq = DHHookUtils.getClassSingleton("com.dh.faq.channel." + FAQ_NAME + ".DHFaq2" + FAQ_NAME);
		// A missing class, a failing getInstance, or a result that is not a FaqBase all give null.
		return faq instanceof FaqBase ? (FaqBase) faq : null;
	}

	public Analysis getAnalysis() {
		return analysis;
	}

	/** 初始化平台 (渠道联运) 与客服插件, 结果都交给 callback (requestCode 0) */
	public void init(Activity activity, IDHSDKCallback callback) {
		// The platform is initialised before the plugin, and both report through the same
		// callback.
		getPlatform().init(activity, callback);
		FaqBase faq = getFaq();
		if (faq != null) {
			faq.init(activity, callback);
		}
	}

	public void exit(Activity activity, IDHSDKCallback callback) {
		getPlatform().exit(activity, callback);
	}

	/**
	 * 插件事件, paramsJson: {"event_type":..,"event_key":..,"jsonstring":..}。
	 * showPolicyDialogByKey: 协议链接对话框; showWebviewByKey: URL 配置中 event_key 的页面 (jsonstring 为参数) 显示在网页对话框。
	 */
	public void exec(Activity activity, String paramsJson, IDHSDKCallback callback) {
		try {
			JSONObject params = new JSONObject(paramsJson);
			// optString yields "" for a missing field, which matches neither event type and ends
			// in the unknown-type log.
			String type = params.optString("event_type");
			String key = params.optString("event_key");
			if ("showPolicyDialogByKey".equals(type)) {
				UserAgreedUtils.getInstance(activity).showLinkDialogByKey(key);
			} else if ("showWebviewByKey".equals(type)) {
				// A missing jsonstring gives "", which JSONObject rejects; the exception is logged
				// below and no dialog appears.
				String url = DHUrl.queryUrl(activity, key, new JSONObject(params.optString("jsonstring")));
				PayWebDialog dialog = new PayWebDialog(activity, null, android.R.style.Theme_Black_NoTitleBar_Fullscreen, true);
				dialog.loadUrl(url);
				dialog.show();
			} else {
				Log.e("exec: unknown event_type " + type);
			}
		} catch (Exception e) {
			// Malformed paramsJson and any failure while building or showing a dialog end here, as
			// a log line only.
			Log.e("exec exception: " + paramsJson + ", " + e.toString());
		}
	}

	public void onCreate(Activity activity) {
		DHActivityManager.onCreate(activity);
	}

	public void onStart(Activity activity) {
		DHActivityManager.onStart(activity);
	}

	public void onRestart(Activity activity) {
		DHActivityManager.onRestart(activity);
	}

	public void onResume(Activity activity) {
		DHActivityManager.onResume(activity);
	}

	public void onPause(Activity activity) {
		DHActivityManager.onPause(activity);
	}

	public void onStop(Activity activity) {
		DHActivityManager.onStop(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		DHActivityManager.onNewIntent(activity, intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Lifecycle listeners of this Activity see the result before the channel union does.
		DHActivityManager.onActivityResult(activity, requestCode, resultCode, data);
		// With no cached dh_channelName, query passes "" to the union lookup; a null union is
		// skipped.
		IDHPlatformUnion union = PlatformHelper.getPlatformUnion(query("dh_channelName"));
		if (union != null) {
			union.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Reaches every registered listener of every Activity, not only those of one.
		DHActivityManager.onConfigurationChanged(newConfig);
	}

	/** 无需保存的状态 */
	public void onSaveInstanceState(Bundle outState) {
	}

	/** 无插件处理权限结果 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

	/** 统计: 事件写入日志 (DHLogger, 模块 "401") */
	public static class Analysis {
		public void trackEvent(Activity activity, String event, Map<String, Object> data) {
			Map<String, String> values = new HashMap<String, String>();
			for (Map.Entry<String, Object> e : data.entrySet()) {
				// Values become text through String.valueOf, e.g. Integer 3 becomes "3" and a null
				// value becomes "null"; a null map is not accepted.
				values.put(e.getKey(), String.valueOf(e.getValue()));
			}
			DHLogger.d(event, "401", DHLogJson.Json().data(values).toJson());
		}
	}
}
