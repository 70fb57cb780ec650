/*
 * Reads app settings from two places: the framework configuration data for the English flag and
 * the app ID, and JSON strings kept in CacheManager for the security name, the allowed login
 * channels and the phone regex. Each JSON reader parses the cached string again on every call.
 * When parsing fails, the reader catches the JSONException and returns its default or partly
 * filled value instead of throwing. isChannelAllowed is the only instance method and is reached
 * through the eagerly created singleton.
 */
package com.dalvadex.common.clickable;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.logsdk.log.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP配置
 *
 */
public final class AppConfig {
    /**
     * 单例模式对象
     */
    private static AppConfig instance = new AppConfig();

    /**
     * 私有构造方法
     */
    private AppConfig() {
    }

    /**
     * 获取单例模式对象
     */
    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * 是否启用英文
     */
    private static boolean isEngEnabled(Context context) {
        return DHFramework.getInstance().getConf(context).DATA.getBoolean("dh_eng");
    }

    /**
     * 获取游戏ID
     */
    private static String getAppId(Context context) {
        // The int app ID becomes text by concatenation with an empty string, so 1024 becomes
        // "1024".
        return DHFramework.getInstance().getConf(context).DATA.getInt("dh_appId") + "";
    }

    /**
     * 获取包名
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取游戏名称
     */
    private static String getAppName() {
        return CacheManager.getString("appName");
    }

    /**
     * 获取security_name
     */
    public static String getSecurityName() {
        String name = "";
        try {
            JSONObject security = new JSONObject(CacheManager.getString("securityAndRoid"));
            // optString with a default gives "" when the object has no name key, and text that is
            // not a JSON object ends in the catch, so it also yields "".
            name = security.optString("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取登录方式
     */
    private static String[] getOauthChannels() {
        String[] channels = new String[0];
        try {
            JSONArray channelArray = new JSONArray(CacheManager.getString("oauthValueAndRoid"));
            Log.d("oauthValueAndRoid:" + CacheManager.getString("oauthValueAndRoid"));
            // The array is sized before the copy, so if getString fails partway through, the
            // returned array keeps null in the slots not yet filled.
            channels = new String[channelArray.length()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = channelArray.getString(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("数据类型异常");
            return channels;
        }

        // This builds a bracketed list used only for logging: channels a and b give "[a,b]" once
        // the trailing comma is deleted.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (String channel : channels) {
            stringBuffer.append(channel).append(",");

        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append("]");
        Log.d("登录类型 : " + stringBuffer.toString());

        return channels;
    }

    /**
     * 登录方式是否可用
     * @param channel 登录方式
     */
    public final  boolean isChannelAllowed(Context context, String channel) {
        // The cached channel list is parsed fresh on every call, and the match is exact and
        // case-sensitive through List.contains and String.equals.
        return Arrays.asList(getOauthChannels()).contains(channel);
    }

    /**
     * 手机正则表达式
     */
    public static String getPhoneRegex() {
        String phoneRegex = "";
        try {
            JSONObject commonConfig = new JSONObject(CacheManager.getString("common"));
            Log.d("使用手机号正则 : " + commonConfig.optString("phone_regrex"));
            // optString without a default returns "" for a missing key, so callers get an empty
            // pattern in that case as well as on a parse failure.
            phoneRegex = commonConfig.optString("phone_regrex");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("为获取到手机号正则");
        }
        return phoneRegex;
    }
}
