/*
 * Static helpers for channel setup and saved login state. getPlatformUnion loads a channel
 * implementation by a class name built from the channel string. Channel id, login type and the
 * last login JSON are kept in DHSPUtils under "channelID", "loginType" and "loginResult".
 * convertUrl appends app and channel query parameters, and convertToLoginReturn maps the native
 * login model onto LoginReturn.
 */
package com.dh.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dh.DALVADEXHelper;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.LoginReturn;
import com.dh.platform.entities.NativeLoginReturn;

import org.json.JSONObject;

public class PlatformHelper {
	/**
	 * 获取当前对接平台联运接口
	 */
	public static IDHPlatformUnion getPlatformUnion(String channel) {
		// channel must not be null; an empty channel becomes "test". For example, "abc" looks up
		// the singleton com.dh.platform.channel.abc.DHPlatform2abc, and anything that is not an
		// IDHPlatformUnion, null included, makes the result null.
		if (channel.equals("")) {
			channel = "test";
			Log.d("DH_", "母包默认使用测试渠道");
		}
		String className = "DHPlatform2" + channel;
		IDHPlatformUnion pu = null;
		Object object = DHHookUtils.getClassSingleton("com.dh.platform.channel."
				+ channel + "." + className);
		if (object instanceof IDHPlatformUnion) {
			pu = (IDHPlatformUnion) object;
		}
		return pu;
	}

	/**
	 * 获取当前应用名称
	 */
	public static String getAppName(Context context) {
		String name = "";
		PackageManager pckM = context.getPackageManager();
		PackageInfo pckInfo = null;
		try {
			// If the package lookup throws NameNotFoundException, the error is logged and "" is
			// returned.
			pckInfo = pckM.getPackageInfo(context.getPackageName(), 0);
			name = pckInfo.applicationInfo.loadLabel(pckM).toString().trim();
		} catch (PackageManager.NameNotFoundException e) {
			com.dh.logsdk.log.Log.e(e.getLocalizedMessage());
		}
		return name;
	}

	/**
	 * 获取当前渠道Id
	 * */
	public static int getChannelId(Context ctx) {
		int dhChannelId = DHFramework.getInstance().getConf(ctx).DATA
				.getInt("dh_channelId");
		com.dh.logsdk.log.Log.d("channelId =========== " + dhChannelId);
		// A configured 9999 is replaced by 3000. The config value only serves as the default, so
		// an id stored earlier by saveChannelId takes precedence.
		if (dhChannelId == 9999) {
			dhChannelId = 3000;
		}
		return DHSPUtils.getInstance(ctx).getInt("channelID", dhChannelId);
	}

	/**
	 * 添加渠道信息到url，已有的参数不重复添加
	 */
	public static String convertUrl(String url) {

		String desUrl = url;

		String appid = DALVADEXHelper.query("dh_appId");
		String channelId = DALVADEXHelper.query("dh_channelId");
		String mainChannelId = DALVADEXHelper.query("dh_mainchannel");
		String subChannelId = DALVADEXHelper.query("dh_secochannel");

		// Each of appid, channel_id, main_channel and sub_channel is appended only when the URL
		// lacks it or has it empty, using the value from DALVADEXHelper.query. For example,
		// "a?appid=5" keeps its appid and gains the other three. A URL with no "?" gets one added,
		// and the first appended part still starts with "&", giving "a?&appid=...".
		try {
			Uri urlInfo = Uri.parse(url);

			String oriAppid = urlInfo.getQueryParameter("appid");
			String oriChannel = urlInfo.getQueryParameter("channel_id");
			String oriMainChannel = urlInfo.getQueryParameter("main_channel");
			String oriSubChannel = urlInfo.getQueryParameter("sub_channel");

			String addAppId = "";
			String addChannelId = "";
			String addMainChannelId = "";
			String subChannelPart = "";

			if (TextUtils.isEmpty(oriAppid)) {
				addAppId = "&appid=" + appid;
			}
			if (TextUtils.isEmpty(oriChannel)) {
				addChannelId = "&channel_id=" + channelId;
			}
			if (TextUtils.isEmpty(oriMainChannel)) {
				addMainChannelId = "&main_channel=" + mainChannelId;
			}

			if (TextUtils.isEmpty(oriSubChannel)) {
				subChannelPart = "&sub_channel=" + subChannelId;
			}

			if (!desUrl.contains("?")) {
				desUrl = desUrl + "?";
			}

			desUrl = desUrl + addAppId + addChannelId + addMainChannelId
					+ subChannelPart;
		} catch (Exception e) {
			// On any exception the URL comes back as built so far, normally the unchanged input,
			// and the error is logged.
			com.dh.logsdk.log.Log.e("convertUrl exception:" + url + "," + e.toString());
		}

		return desUrl;
	}

	/**
	 * 保存当前渠道Id
	 * */
	public static void saveChannelId(Context ctx, int channelId) {
		DHSPUtils.getInstance(ctx).setInt("channelID", channelId);
	}

	public static void saveLoginType(Context ctx, int loginType) {
		DHSPUtils.getInstance(ctx).setInt("loginType", loginType);
	}

	public static int getLoginType(Context ctx) {
		// -2 is returned when no login type has ever been saved.
		return DHSPUtils.getInstance(ctx).getInt("loginType", -2);
	}

	/**
	 * When the parsed JSON has a userinfo key, its value is replaced by its string form, so the
	 * saved JSON holds userinfo as text, matching LoginReturn's String userinfo. If parsing throws
	 * or there is no userinfo, the raw string is saved unchanged. clearLoginResult stores ""
	 * through this same method.
	 */
	public static boolean saveLoginResult(Context ctx, String result) {
		try {
			JSONObject jobj = DHJsonUtils.fromJson(result);
			if (jobj.has("userinfo")) {
				try {
					Object userinfo = jobj.get("userinfo");
					if (userinfo != null) {
						String info = userinfo.toString();
						jobj.remove("userinfo");
						jobj.put("userinfo", info);

						com.dh.logsdk.log.Log.d("save current login info");
						return DHSPUtils.getInstance(ctx).setString(
								"loginResult", jobj.toString());
					}
				} catch (Exception e) {
					com.dh.logsdk.log.Log.d(e.toString());
				}
			}
		} catch (Exception e) {
			com.dh.logsdk.log.Log.d(e.toString());
		}
		return DHSPUtils.getInstance(ctx).setString("loginResult", result);
	}

	public static String getLastLoginResult(Context ctx) {
		// Returns "" when no login result has been saved.
		String json = DHSPUtils.getInstance(ctx).getString("loginResult", "");
		com.dh.logsdk.log.Log.d("query last login info");
		return json;
	}

	public static boolean clearLoginResult(Context ctx) {
		return saveLoginResult(ctx, "");
	}
	
	
	/**
	 * A null input yields a LoginReturn holding only constructor defaults. The account name is
	 * copied into both account and accountview. userinfo is turned into JSON text with toJson, so
	 * a non-null input must also carry a non-null userinfo.
	 */
	public static LoginReturn convertToLoginReturn(NativeLoginReturn info) {
		LoginReturn newInfo = new LoginReturn();
		if (info != null) {
			newInfo.setAccount(info.getAccount());
			newInfo.setAccountid(info.getAccountid());
			newInfo.setAccountview(info.getAccount());
			newInfo.setBindChannel(info.getBindChannel());
			newInfo.setLogintype(info.getLogintype());
			newInfo.setRegion(info.getRegion());
			newInfo.setSign(info.getSign());
			newInfo.setTimestamp(info.getTimestamp());
			newInfo.setToken(info.getToken());
			newInfo.setUserinfo(info.getUserinfo().toJson());
		}
		return newInfo;
	}
}
