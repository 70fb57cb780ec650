/*
 * Turns the datum returned by login and bind pages into account JSON and stores it as the current
 * login through PlatformHelper. It also sends third-party login and bind requests to the login
 * server. handleLoginData decodes and saves the data, then passes the JSON to IndulgeChecker with
 * the platform's login listener, so the save happens before the check. Both request methods post
 * form parameters to the same quick-login endpoint and leave parsing to the caller.
 * handleLinkResult is the parser for bind responses.
 */
package com.dalvadex.login.indulge;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dh.platform.utils.PlatformHelper;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.sdk.DALVADEXPlatform;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录数据：datum 解码、当前登录的保存与读取、第三方登录/绑定请求。
 */
public class LoginDataHelper {
    private static LoginDataHelper instance = new LoginDataHelper();

    /** 网页返回键监听：返回 true 时关闭网页对话框 */
    public interface WebUrlListener {
        /**
         * PayWebDialog calls this on back press with the current page URL.
         */
        boolean handleBackUrl(String url);
    }

    private LoginDataHelper() {
    }

    public static LoginDataHelper getInstance() {
        return instance;
    }

    /** 清单 dh_appId */
    public static int getAppId(Context context) {
        // Read from manifest metadata; callers send it as a decimal string.
        return DHMetaDataUtils.getInt(context, "dh_appId");
    }

    /**
     * datum（Base64 编码的账号 JSON，或已解码的 JSON）转为 JSON 文本；
     * userinfo 对象转为字符串（LoginReturn 按字符串读取）。
     */
    public String decodeDatum(String datum) {
        // A null datum is treated as empty text.
        String json = datum == null ? "" : datum.trim();
        // Text that already starts with an opening brace is taken as JSON and is not decoded.
        // Anything else is Base64-decoded and read as UTF-8.
        if (!json.startsWith("{")) {
            try {
                json = new String(Base64.decode(json, Base64.DEFAULT), Charset.forName("UTF-8"));
            } catch (IllegalArgumentException e) {
                Log.e("datum is not base64: " + datum);
                // Invalid Base64 gives an empty result instead of throwing.
                return "";
            }
        }
        try {
            JSONObject obj = new JSONObject(json);
            Object userinfo = obj.opt("userinfo");
            if (userinfo instanceof JSONObject) {
                // A nested userinfo object is replaced by its string form. For example, userinfo
                // {"a":1} becomes the string "{\"a\":1}", which is how LoginReturn reads that
                // field.
                obj.put("userinfo", userinfo.toString());
            }
            return obj.toString();
        } catch (JSONException e) {
            Log.e("datum is not json: " + json);
            // Decoded text that is not JSON is returned unchanged, so callers may get non-JSON
            // text.
            return json;
        }
    }

    /** 当前登录（JSON），未登录为 "" */
    public String getLoginJson(Activity activity) {
        return PlatformHelper.getLastLoginResult(activity);
    }

    public void saveLoginReturn(Activity activity, LoginReturn loginReturn) {
        // Stores the entity's JSON form in the same slot that handleLoginData and handleLinkResult
        // write.
        PlatformHelper.saveLoginResult(activity, loginReturn.toJson());
    }

    /** 登录页返回的 datum：保存为当前登录，再做防沉迷检查 */
    public void handleLoginData(Activity activity, String datum) {
        String json = decodeDatum(datum);
        Log.d("handleLoginData:" + json);
        PlatformHelper.saveLoginResult(activity, json);
        // The listener is whatever DALVADEXPlatform.login last stored.
        IndulgeChecker.getInstance().checkLogin(json, DALVADEXPlatform.getInstance().getLoginListener());
    }

    /** 第三方登录：data 为渠道授权数据（JSON） */
    public void requestThirdLogin(Activity activity, String data, int channelId, DHHttpCallBack<String> callBack) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("action", "thirdlogin");
        params.put("appid", "" + getAppId(activity));
        params.put("channelid", "" + channelId);
        params.put("data", data);
        // Only the login request sends the device hash; the bind request identifies the user by
        // accountid and token instead.
        params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(activity));
        DHHttpUtils.post(activity, quickLoginUrl(activity), params, callBack);
    }

    /** 把第三方账号绑定到当前登录账号 */
    public void requestThirdLink(Activity activity, String data, int channelId, String accountid, String token,
                                 DHHttpCallBack<String> callBack) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("action", "thirdlink");
        params.put("appid", "" + getAppId(activity));
        params.put("channelid", "" + channelId);
        params.put("accountid", accountid);
        params.put("token", token);
        params.put("data", data);
        DHHttpUtils.post(activity, quickLoginUrl(activity), params, callBack);
    }

    /** 绑定请求的应答：成功时保存返回的账号并回调其 JSON，否则回调服务端消息 */
    public void handleLinkResult(Activity activity, String body, LinkListener linkListener) {
        JSONObject result = DHJsonUtils.fromJson(body);
        // Uses the same success code as the real-name request. On success, the returned datum
        // replaces the current login before the listener is told.
        if (result.optInt("resultCode") == 10000) {
            String json = decodeDatum(result.optString("datum"));
            PlatformHelper.saveLoginResult(activity, json);
            linkListener.onSuccess(json);
        } else {
            Log.e("link failed:" + body);
            linkListener.onFail(result.optString("msg"));
        }
    }

    private static String quickLoginUrl(Context context) {
        // Both third-party requests post to this path under the configured login base URL.
        return UrlConfig.getLoginUrl(context) + "/Native/AjaxQuickLoginSDK.ashx";
    }
}
