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
            JSONObject al = new JSONObject(CacheManager.getString("securityAndRoid"));
            name = al.optString("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取登录方式
     */
    private static String[] getOauthChannels() {
        String[] oauthValueAndRoids = new String[0];
        try {
            JSONArray al = new JSONArray(CacheManager.getString("oauthValueAndRoid"));
            Log.d("oauthValueAndRoid:" + CacheManager.getString("oauthValueAndRoid"));
            oauthValueAndRoids = new String[al.length()];
            for (int i = 0; i < oauthValueAndRoids.length; i++) {
                oauthValueAndRoids[i] = al.getString(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("数据类型异常");
            return oauthValueAndRoids;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (String oauthValueAndRoid : oauthValueAndRoids) {
            stringBuffer.append(oauthValueAndRoid).append(",");

        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append("]");
        Log.d("登录类型 : " + stringBuffer.toString());

        return oauthValueAndRoids;
    }

    /**
     * 登录方式是否可用
     * @param channel 登录方式
     */
    public final  boolean isChannelAllowed(Context context, String channel) {
        return Arrays.asList(getOauthChannels()).contains(channel);
    }

    /**
     * 手机正则表达式
     */
    public static String getPhoneRegex() {
        String phone_regrex = "";
        try {
            JSONObject juniong = new JSONObject(CacheManager.getString("common"));
            Log.d("使用手机号正则 : " + juniong.optString("phone_regrex"));
            phone_regrex = juniong.optString("phone_regrex");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("为获取到手机号正则");
        }
        return phone_regrex;
    }
}
