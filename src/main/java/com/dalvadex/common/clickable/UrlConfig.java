/*
 * Resolves named SDK endpoints by passing a fixed key to DHUrl.queryUrl, in some cases appending a
 * fixed path or query. It also reads feature switches as strings from CacheManager. loadConfigJson
 * uses a JSON string saved in shared preferences and falls back to the bundled asset file when
 * that string is empty. Most members are static, and the instance methods are reached through the
 * eagerly created singleton.
 */
package com.dalvadex.common.clickable;

import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public final class UrlConfig {
    /**
     * 单例模式对象
     */
    private static UrlConfig instance = new UrlConfig();

    private String cachedLink;
    private String cachedHost;
    private String cachedConfig;

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        return instance;
    }

    /**
     * 注册是否开启
     */
    public static boolean isRegOpen() {
        // An empty value counts as open, so registration stays enabled until some value other than
        // "1", such as "0", is cached.
        String openReg = CacheManager.getString("openReg");
        return openReg.equals("1") || openReg.equals("");
    }

    /**
     * 登录是否开启
     */
    public static boolean isLoginOpen() {
        // The same rule as isRegOpen applies: "1" or "" means open, and anything else means
        // closed.
        String openLogin = CacheManager.getString("openLogin");
        return openLogin.equals("1") || openLogin.equals("");
    }

    /**
     * 是否是游客登录
     */
    public static boolean isGuestFirstLogin() {
        // Only the exact, case-sensitive string "guest" counts.
        return CacheManager.getString("firstlogin").equals("guest");
    }

    /**
     * 获取游戏公告
     */
    public static String getNoticeUrl(Context context) {
        return DHUrl.queryUrl(context, "notice", null);
    }

    /**
     * 静态配置连接获取
     */
    private static String getStaticConfigUrl(Context context) {
        return DHUrl.queryUrl(context, "static_config", null);
    }

    /**
     * 获取登录地址
     */
    public static String getLoginUrl(Context context) {
        return DHUrl.queryUrl(context, "login", null);
    }

    /**
     * 订单创建连接
     */
    private static String getOrderPayUrl(Context context) {
        return DHUrl.queryUrl(context, "order_pay", null);
    }

    /**
     * 获取账号中心
     */
    public static String getPassportUrl(Context context) {
        return DHUrl.queryUrl(context, "passport", null);
    }

    /**
     * 获取安全中心
     */
    public static String getSecurityUrl(Context context) {
        return DHUrl.queryUrl(context, "security", null);
    }

    /**
     * 通用链接地址
     */
    private static String getUniversalLinkUrl(Context context) {
        return DHUrl.queryUrl(context, "universal_link", null);
    }

    /**
     * 用户协议
     */
    private static String getUserAgreementUrl(Context context) {
        return DHUrl.queryUrl(context, "useragreement_link", null);
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyAgreementUrl(Context context) {
        return DHUrl.queryUrl(context, "privacyagreement_link", null);
    }

    private static String getIndulgeAgreementUrl(Context context) {
        return DHUrl.queryUrl(context, "indugleagreement_link", null);
    }

    /**
     * 获取支付回调连接
     */
    private static String getPayCallbackUrl(Context context) {
        // The host from the sdkpayHost key gets a fixed path, so a host value H yields H followed
        // by /sdk/paysdk_callback.aspx, and the Alipay getter below uses the same host with a
        // different path.
        return DHUrl.queryUrl(context, "sdkpayHost", null) + "/sdk/paysdk_callback.aspx";
    }

    /**
     * 获取支付宝回调连接
     */
    public static String getAlipayCallbackUrl(Context context) {
        return DHUrl.queryUrl(context, "sdkpayHost", null) + "/sdk/alipay_callback.aspx";
    }

    /**
     * api 正常返回模块
     */
    public final String getApiPayReturnUrl(Context context) {
        // The return and cancel URLs share the apipayaction_link base and differ only in the back
        // flag: back=1 here and back=0 in getApiPayCancelUrl.
        return DHUrl.queryUrl(context, "apipayaction_link", null) + "?back=1";
    }

    /**
     * api 取消模块
     */
    public final String getApiPayCancelUrl(Context context) {
        return DHUrl.queryUrl(context, "apipayaction_link", null) + "?back=0";
    }

    /**
     * url 回调支付连接
     */
    public static String getWebviewPayCallback() {
        return CacheManager.getString("webview_pay_callback");
    }

    public static String getApiPayActionUrl(Context context) {
        return DHUrl.queryUrl(context, "apipayaction_link", null);
    }

    /**
     * 读取资源文件内容
     * @param fileName 文件名称
     */
    private static String readAssetFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // try-with-resources closes both readers even when reading fails, and the asset is decoded
        // as UTF-8.
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // readLine strips line breaks and none are added back, so a file with the lines a and
            // b comes back as "ab".
            while ((line = bufReader.readLine()) != null)
                stringBuilder.append(line);
        } catch (UnsupportedEncodingException e) {
            Log.e(e.toString());

        } catch (IOException e) {
            // After an I/O error, such as a missing asset, the error is logged and whatever text
            // was read so far is returned, which may be "".
            Log.e(e.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * 加载配置文件
     */
    public String loadConfigJson(Context context) {
        // A value saved under key dalvadex_config_json in the dalvadex_config preferences wins,
        // and an empty saved value counts as absent, which sends the lookup to the asset file.
        String configJson = DHSPUtils.getInstance(context).getSharedPreferences("dalvadex_config").getString("dalvadex_config_json", "");
        if (TextUtils.isEmpty(configJson)) {
            configJson = readAssetFile(context,"dalvadex_config.json");
            Log.d("use:dalvadex_config.json");
        } else {
            Log.d( "use:SharedPreferences dalvadex_config_json");
        }
        Log.d("json:" + configJson);
        return configJson;
    }

    /**
     * 初始化
     */
    public static void init() {

    }

    /**
     * 生成时间戳参数
     */
    private static ConcurrentHashMap<String, String> createTimestampParams() {
        ConcurrentHashMap<String, String> parameterMap = new ConcurrentHashMap<>();
        // Integer division drops the milliseconds, so 1234567 ms becomes "1234" seconds.
        parameterMap.put("unix", "" + System.currentTimeMillis() / 1000);
        return parameterMap;
    }
}
