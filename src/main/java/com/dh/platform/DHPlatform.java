/*
 * Connects a game to a per-channel union implementation. The channel is chosen by the cached
 * dh_channelName and created lazily. Game JSON for payment and role info is turned into entities
 * before it is handed on. Every union result passes through UnionCallback, which caches or clears
 * login data and then forwards the result to the game. init must run first, because login, logout,
 * pay and exit pass the callback stored by init rather than their own callback argument. SDKCfg
 * separately runs a server login from third-party authorization data and fills one shared login
 * result.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.constants.SdkConstants;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.login.LoginResultListener;
import com.dh.platform.utils.PlatformHelper;
import com.dalvadex.login.indulge.LoginDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 游戏侧的平台接口: 把游戏的 JSON 转成实体, 交给 dh_channelName 指定的渠道联运 (IDHPlatformUnion)。
 * 渠道的每个结果先经过本类 (保存/清除登录信息), 再交给游戏在 init 时给的回调。
 */
public class DHPlatform {

	/**
	 * Eagerly created singleton, so the fields below live as long as the process.
	 */
	private static final DHPlatform instance = new DHPlatform();

	/**
	 * Cached channel union: init resets it, and union() creates it on first use.
	 */
	private IDHPlatformUnion union;
	/**
	 * Wrapper around the game callback from the latest init; every union call receives this
	 * wrapper. It is null until init runs.
	 */
	private IDHSDKCallback callback;
	/**
	 * One SDKCfg, so every caller of getSDKCfg shares the same login result.
	 */
	private final SDKCfg sdkCfg = new SDKCfg();

	private DHPlatform() {
	}

	public static DHPlatform getInstance() {
		return instance;
	}

	public SDKCfg getSDKCfg() {
		return sdkCfg;
	}

	/** 供日志反射调用 (DHLogJson): 各请求耗时 */
	public static String getRequestTakenJson() {
		// Delegates straight to DHHttpUtils; no state of this class is involved.
		return DHHttpUtils.getRequestTakenJson();
	}

	private IDHPlatformUnion union() {
		// The channel name is read from CacheManager only on the first call after init, so a later
		// change of dh_channelName has no effect until the next init.
		if (union == null) {
			union = PlatformHelper.getPlatformUnion(CacheManager.getString("dh_channelName"));
		}
		return union;
	}

	public void init(Activity activity, IDHSDKCallback gameCallback) {
		// The application context is kept, because it outlives the activity and is later used to
		// save or clear login data.
		callback = new UnionCallback(activity.getApplicationContext(), gameCallback);
		union = null; // the configured channel may differ from the one of an earlier init
		union().init(activity, callback);
	}

	public void login(Activity activity, IDHSDKCallback gameCallback) {
		// The callback stored by init is passed on, not gameCallback, so results reach the game
		// callback given to init.
		union().login(activity, callback);
	}

	public void logout(Activity activity, IDHSDKCallback gameCallback) {
		union().logout(activity, callback);
	}

	public void pay(Activity activity, String payJson, IDHSDKCallback gameCallback) {
		// DHJsonUtils turns a Gson parse failure into null, so malformed JSON ends as a pay
		// failure instead of an exception.
		DHPlatformPayInfo payInfo = DHJsonUtils.fromJson(payJson, DHPlatformPayInfo.class);
		if (payInfo == null) {
			Log.e("pay info is not json: " + payJson);
			// The failure goes through the wrapper with PAY_RESULT_CODE and FAILURE_CODE, so the
			// game sees it on its normal callback. This needs init to have run.
			callback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, "pay info is not json");
			return;
		}
		// Only a pay info that parsed successfully reaches the channel.
		union().pay(activity, payInfo, callback);
	}

	public void setGameUserInfo(Activity activity, String type, String userInfoJson) {
		// The raw JSON is cached under gameUserInfo before parsing.
		CacheManager.put("gameUserInfo", userInfoJson);
		// This is parsed with a new Gson and no catch, so malformed JSON throws here after the
		// cache write above.
		union().setGameUserInfo(activity, type, new Gson().fromJson(userInfoJson, DHPlatformGameUserInfo.class));
	}

	public void exit(Activity activity, IDHSDKCallback gameCallback) {
		union().exit(activity, callback);
	}

	/**
	 * 登录成功 (1, 0) 与绑定成功 (23, 0) 保存登录信息 (FAQ 等从 CacheManager 读取); 登出 (4, 0) 或 (32, 0, {"action":"logout"}) 清除;
	 * 然后转给游戏回调。
	 */
	private static class UnionCallback implements IDHSDKCallback {
		private final Context context;
		private final IDHSDKCallback gameCallback;

		UnionCallback(Context context, IDHSDKCallback gameCallback) {
			this.context = context;
			this.gameCallback = gameCallback;
		}

		@Override
		public void onDALVADEXResult(int requestCode, int resultCode, String data) {
			if ((requestCode == 1 || requestCode == 23) && resultCode == SdkConstants.SUCCESS_CODE) {
				// If data is not a JSON object, fromJson gives an empty object. The cached
				// accountid, token and logintype then become empty strings, while loginResult
				// keeps the raw text.
				JSONObject login = DHJsonUtils.fromJson(data);
				CacheManager.put("loginResult", data);
				CacheManager.put("accountid", login.optString("accountid"));
				CacheManager.put("token", login.optString("token"));
				CacheManager.put("logintype", login.optString("logintype"));
				// Also saved through PlatformHelper with the application context; clearLoginResult
				// undoes this on logout.
				PlatformHelper.saveLoginResult(context, data);
			} else if (resultCode == SdkConstants.SUCCESS_CODE && (requestCode == SdkConstants.LOGOUT_RESULT_CODE
					|| requestCode == 32 && "logout".equals(DHJsonUtils.fromJson(data).optString("action")))) {
				// The condition needs resultCode to be success, and then requestCode to be
				// LOGOUT_RESULT_CODE, or 32 with action "logout", because && binds tighter than
				// ||. The four keys are set to empty strings rather than removed.
				CacheManager.put("loginResult", "");
				CacheManager.put("accountid", "");
				CacheManager.put("token", "");
				CacheManager.put("logintype", "");
				PlatformHelper.clearLoginResult(context);
			}
			// Every result is forwarded after the caching above, so the game can read the fresh
			// login data inside its callback.
			gameCallback.onDALVADEXResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 平台登录数据: 共享的登录结果 getLoginResult(), 以及第三方授权码的服务端登录。
	 */
	public static class SDKCfg {
		/**
		 * Filled in place by each successful login, so anyone holding this reference sees the
		 * values of the latest login.
		 */
		private final DHPlatformLoginResult loginResult = new DHPlatformLoginResult();

		public DHPlatformLoginResult getLoginResult() {
			return loginResult;
		}

		/**
		 * 第三方登录 (action=thirdlogin): json 为渠道授权数据 (含 code 或 access_token)。
		 * 成功时填好 getLoginResult() 交给 listener.onResult, 否则 onFailed(服务端 resultCode 或网络错误码, 消息)。
		 */
		public void login(Activity activity, int channelId, String s, JsonObject json, final LoginResultListener listener) {
			// The authorization JSON is sent as text together with channelId, and the reply comes
			// back through the DHHttpCallBack below.
			LoginDataHelper.getInstance().requestThirdLogin(activity, json.toString(), channelId, new DHHttpCallBack<String>(activity) {
				@Override
				public void onSuccess(String body) {
					super.onSuccess(body);
					Log.d("thirdlogin: " + body);
					JSONObject result = DHJsonUtils.fromJson(body);
					// A body that is not JSON, or a missing or non-numeric resultCode, becomes -1
					// and so counts as a failure.
					int resultCode = result.optInt("resultCode", -1);
					if (resultCode != 10000) {
						// The server's msg is used when present; otherwise the whole body becomes
						// the message.
						listener.onFailed(resultCode, result.optString("msg", body));
						return;
					}
					// datum is decoded by LoginDataHelper before parsing. If the decoded text is
					// not a JSON object, every field below becomes an empty string.
					JSONObject account = DHJsonUtils.fromJson(LoginDataHelper.getInstance().decodeDatum(result.optString("datum")));
					DHPlatformLoginResult r = getLoginResult();
					// Cleared first so that no field from an earlier login survives.
					r.clear();
					r.accountid = account.optString("accountid");
					r.account = account.optString("account");
					r.accountview = account.optString("accountview");
					r.token = account.optString("token");
					r.logintype = account.optString("logintype");
					r.timestamp = account.optString("timestamp");
					r.sign = account.optString("sign");
					r.region = account.optString("region");
					r.userinfo = account.optString("userinfo");
					r.bindChannel = account.optString("bindChannel");
					listener.onResult(r);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A network failure reports the HTTP layer's error number and message instead
					// of a server resultCode.
					listener.onFailed(errorNo, strMsg);
				}
			});
		}
	}
}
