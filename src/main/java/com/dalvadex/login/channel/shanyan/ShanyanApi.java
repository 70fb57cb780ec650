/*
 * Wraps the Shanyan one-key login SDK behind one shared instance. init starts the SDK and, once it
 * reports back, pre-fetches the phone info. A 1022 result is parsed into phoneInfo, which the
 * protocol, number and carrier getters read. doLogin opens the SDK's authorisation flow and, on
 * code 1000, exchanges the token for a login at the platform's quick-login endpoint. The getters
 * give non-empty values only after a pre-fetch has succeeded.
 */
package com.dalvadex.login.channel.shanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.utils.AnalysisUtils;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.login.indulge.LoginDataHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanApi {
    private static ShanyanApi instance = new ShanyanApi();

    private ShanyanApi() {
    }

    public static ShanyanApi getInstance() {
        return instance;
    }

    private LoginListener loginListener;
    /**
     * Shared between the pre-fetch callback, which writes it, and the getters, which read it. It
     * is null until a 1022 pre-fetch parses. A later failed pre-fetch leaves an earlier value in
     * place.
     */
    JSONObject phoneInfo = null;

    /**
     * 初始化
     */
    public void init(final Activity activity, final MessageListener messageListener) {
        Log.d("初始化 shanyan SDK");
        // Passed as the fallback argument to getString, so it is only used when the configuration
        // lookup returns it.
        String appId = "YOUR_SY_APP_ID";
        appId = DHFramework.getInstance().getConf(activity).DATA.getString("sy_appId", appId);
        OneKeyLoginManager.getInstance().init(activity,
                appId, new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        Log.e("闪验初始化： code==" + code + "   result==" + result);
                        //预取号
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                //result中返回预取号码
                                Log.d("闪验预取号 code:" + code + "|msg:" + result);
                                // Only 1022 counts as success here. Every other code goes to
                                // onFail with the raw result, and phoneInfo is left as it was.
                                if (code == 1022) {
                                    // The result is parsed before the listener is told of success,
                                    // so the getters already give the new phoneInfo inside onSuccess.
                                    try {
                                        phoneInfo = new JSONObject(result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e(e.toString());
                                        // A malformed result leaves phoneInfo null. The getters
                                        // then return empty strings, even though onSuccess is
                                        // still called on the next line.
                                        phoneInfo = null;
                                    }
                                    messageListener.onSuccess(code,result);
                                } else {
                                    messageListener.onFail(result);
                                }
                            }
                        });
                    }
                });
    }

    public String getProtocolName() {
        // optString gives "" for a missing key, so callers get "" whether there was no pre-fetch
        // or the field was absent.
        return phoneInfo!=null?phoneInfo.optString("protocolName"):"";
    }

    public String getProtocolUrl() {
        return phoneInfo!=null?phoneInfo.optString("protocolUrl"):"";
    }

    public String getNumber() {
        return phoneInfo!=null?phoneInfo.optString("number"):"";
    }

    /**
     * Maps the SDK's carrier code to a display name, e.g. "CTCC" gives 中国电信. Unknown codes, a
     * missing field or no pre-fetch give "".
     */
    public String getTelecom() {
        String telecomName = "";
        if (phoneInfo != null) {
            switch (phoneInfo.optString("telecom")) {
                case "CMCC":  //中国移动
                    telecomName = "中国移动";
                    break;
                case "CTCC":  //中国电信
                    telecomName = "中国电信";
                    break;
                case "CUCC":  //中国联通
                    telecomName = "中国联通";
                    break;
                default:
                    break;
            }
        }
        return telecomName;

    }

    public void doLogin(final Activity activity,final LoginListener loginListener) {

        OneKeyLoginManager.getInstance()
                .loginAuth(
                        new LoginAuthListener() {
                            @Override
                            public void getLoginTokenStatus(int code, String result) {
                                // 1011 is only logged, and no listener is called, so the caller
                                // hears nothing for this code.
                                if (1011 == code) {
                                    Log.e("用户点击授权页返回： _code==" + code + "   _result==" + result);
                                } else if (1000 == code) {
                                    Log.e("用户点击登录获取token成功： _code==" + code);

                                    // Stays "" if the result is not valid JSON, and the request
                                    // below is still sent with that empty flashtoken.
                                    String token = "";
                                    try {
                                        token = new JSONObject(result).optString("token");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    AnalysisUtils.getInstance().trackLogin(activity,"flashlogin");
                                    LoginDataHelper.getInstance();
                                    // Forwards the server's raw response string to onLoginSuccess.
                                    // Any HTTP failure is reported as a generic network error.
                                    final DHHttpCallBack callBack = new DHHttpCallBack<String>(activity) {
                                        @Override
                                        public void onSuccess(String t) {
                                            super.onSuccess(t);
                                            // The listener may be null here, but the token
                                            // failure branch below calls it without a check.
                                            if (loginListener != null) {
                                                loginListener.onLoginSuccess(t);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                            if (loginListener != null) {
                                                loginListener.onLoginFail("网络异常");
                                            }
                                        }
                                    };
                                    String baseUrl = UrlConfig.getInstance().getLoginUrl(activity);
                                    String url = baseUrl + "/Native/AjaxQuickLoginSDK.ashx";
                                    ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
                                    params.put("action", "getbindchannel");
                                    params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(activity));
                                    params.put("flashtoken", token);
                                    // Replaces the "action" value put three lines above, because
                                    // the map holds one value per key, so the request goes out
                                    // with action flashlogin.
                                    params.put("action", "flashlogin");
                                    // Concatenating with "" turns the app id into a string,
                                    // whatever type getAppId returns.
                                    params.put("appid", "" + LoginDataHelper.getAppId(activity));
                                    DHHttpUtils.post(activity, url, params, callBack);
                                } else {
                                    Log.e("用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                                    // Any code other than 1011 and 1000 ends here with a fixed
                                    // failure message.
                                    loginListener.onLoginFail("sy获取token失败");
                                }
                            }
                        });
    }

}
