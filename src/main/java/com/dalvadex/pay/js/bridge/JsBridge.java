/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface, working from
 * the Context passed to the constructor. Account methods read and write UserInfo records through
 * the DatabaseManager singleton and return Gson JSON strings or booleans to the page. Other
 * methods report the SDK version, the screen density and whether WeChat is installed.
 */
package com.dalvadex.pay.js.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dalvadex.DHSDKAPI;
import com.dalvadex.login.channel.wechat.WechatApi;
import com.dalvadex.login.common.db.DatabaseManager;
import com.dalvadex.login.common.db.entities.UserInfo;
import com.google.gson.Gson;

import java.util.List;

public final class JsBridge {

	/**
	 * Every database call and the density lookup go through this Context, so it must be non-null
	 * for those methods.
	 */
	private Context context;

	public JsBridge(Context context) {
		this.context = context;
	}

	/**
	 * 检查设备上是否安装指定包名的App（仅支持微信）
	 * 
	 * @param strPackageAppName
	 *            包名
	 * @return 已安装微信时为"true"，否则为空串
	 */
	@JavascriptInterface
	public String getAppInfoByPackageName(String strPackageAppName) {

		// Only the WeChat package name is checked, and any other name yields an empty string.
		// Putting the literal first means a null argument returns the empty string instead of
		// throwing.
		if ("com.tencent.mm".equals(strPackageAppName)) {
			return checkWeiXinEnvironment() ? "true" : "";
		}

		return "";
	}

	@JavascriptInterface
	public void getOnLinePlayer() {
	}

	@JavascriptInterface
	public void getPlayerSession(int playerId) {
	}

	@JavascriptInterface
	public boolean isLoginOut() {
		return false;
	}

	@JavascriptInterface
	public String getLoginConfig() {
		return null;
	}

	@JavascriptInterface
	public String exec(String command, String args) {
		return "";
	}

	@JavascriptInterface
	public String getUniqueValue() {
		return null;
	}

	@JavascriptInterface
	public String getSDKVersion() {
		return DHSDKAPI.VER;
	}

	@JavascriptInterface
	public void closeWebView() {
	}

	@JavascriptInterface
	public String findUser() {
		List<UserInfo> list = DatabaseManager.getInstance().findAllUsers(context);
		String json = "";
		// A null lookup result gives the empty string, while an empty list serializes to "[]", so
		// the page can tell the two cases apart.
		if (list != null) {
			Gson gson = new Gson();
			json = gson.toJson(list);
		}
		Log.d("findUser:" + (list != null ? list.size() : 0));
		return json;
	}

	@JavascriptInterface
	public String findUserById(String uid) {
		UserInfo user = DatabaseManager.getInstance().findUserById(context, uid);
		String json = "";
		if (user != null) {
			Gson gson = new Gson();
			json = gson.toJson(user);
		}
		Log.d("findUserById:" + uid + " , found:" + (user != null));
		return json;
	}

	@JavascriptInterface
	public boolean addUser(String uid, String uname, String token) {
		Log.d("uid:" + uid + ", uname:" + uname);
		UserInfo dbinfo = new UserInfo();
		dbinfo.setUid(uid); // 用户id
		dbinfo.setUname(uname); // 用户名
		dbinfo.setToken(token); // 用户登陆的密文
		// Stamps the record with the current epoch time in milliseconds, taken when it is saved.
		dbinfo.setTime(System.currentTimeMillis());
		return DatabaseManager.getInstance().saveUser(context, dbinfo);
	}

	/**
	 * Behaves like the three-argument overload but also stores the userinfo string on the record.
	 */
	@JavascriptInterface
	public boolean addUser(String uid, String uname, String token,
			String userinfo) {
		Log.d("uid:" + uid + ", uname:" + uname);
		UserInfo dbinfo = new UserInfo();
		dbinfo.setUid(uid); // 用户id
		dbinfo.setUname(uname); // 用户名
		dbinfo.setToken(token); // 用户登陆的密文
		dbinfo.setTime(System.currentTimeMillis());
		dbinfo.setUserinfo(userinfo);
		return DatabaseManager.getInstance().saveUser(context, dbinfo);
	}

	@JavascriptInterface
	public boolean saveUser(String json) {
		UserInfo user = DHJsonUtils.fromJson(json, UserInfo.class);
		Log.d("saveUser uid:" + user.getUid());
		return DatabaseManager.getInstance().saveUser(context, user);
	}

	@JavascriptInterface
	public void deleteUser(String uid) {
		DatabaseManager.getInstance().deleteUser(context, uid);
	}

	@JavascriptInterface
	public void deleteAllUser() {
		DatabaseManager.getInstance().deleteAllUsers(context);
	}

	@JavascriptInterface
	public boolean checkWeiXinEnvironment() {
		Log.d("checkWeiXinEnvironment");
		// Queries the WeChat SDK through the WechatApi singleton; getAppInfoByPackageName returns
		// "true" only when this returns true.
		return WechatApi.getInstance().getWXAPI().isWXAppInstalled();
	}

	@JavascriptInterface
	public float getDensity() {
		// This is the display scale factor, dpi divided by 160, so a 320 dpi screen gives 2.0.
		return context.getResources().getDisplayMetrics().density;
	}

}
