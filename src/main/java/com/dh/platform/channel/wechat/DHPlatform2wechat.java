/*
 * Connects the game SDK's init, login and pay calls to the WeChat open SDK and reports every
 * outcome through IDHSDKCallback.onDALVADEXResult. init reads wechat_appId from the framework
 * config, then creates and registers the IWXAPI that login, pay and handleIntent rely on. Login
 * takes one of two paths. When the WeChat app is installed, it sends a SendAuth request whose
 * answer comes back through the callback activity. Otherwise it fetches a ticket from the server,
 * signs it, and shows a scannable QR code in QrCodeDialog. Pay builds a PayReq from the order's
 * sdk_memo JSON, and app responses enter checkResp, which filters repeats with checkingResp and
 * routes them to dopay or dologin.
 */
package com.dh.platform.channel.wechat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.exception.DHException;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.SdkConstants;
import com.dh.platform.login.LoginResultListener;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.server.DHUrl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login, pay and callback bridge, held as one process-wide instance so the callback
 * activity and the payment flow share the same IWXAPI and listener. Every public entry point
 * overwrites mActivity and mDalvadexCallback, so only the most recent caller receives results.
 */
public class DHPlatform2wechat extends IDHPlatformUnion {

    /**
     * Created eagerly when the class loads, and the private constructor stops any other instance,
     * so getInstance always returns this one object.
     */
    private static DHPlatform2wechat mDHPlatform2wechat = new DHPlatform2wechat();

    /**
     * Activity and callback of the latest public call. checkResp and the auth-code login read them
     * later, so a response goes to whoever called last, not to the caller that started it.
     */
    private Activity mActivity;
    private IDHSDKCallback mDalvadexCallback;
    /**
     * Created in init and replaced in pay when an order carries a different appid. getWXAPI and
     * handleIntent use whichever instance is current.
     */
    private IWXAPI api;
    /**
     * App id read from the config in init. The QR login signs with it and passes it to the
     * diff-device auth. The local appId inside pay shadows it and never changes this field.
     */
    private String appId;
    /**
     * QR dialog currently on screen, if any. QrCodeDialog.dismiss sets it back to null.
     */
    QrCodeDialog dialog = null;
    /**
     * Decoded QR image kept across login calls so a repeated login can show it again. Only
     * onAuthFinish recycles and clears it.
     */
    Bitmap bitmap = null;

    public IWXAPI getWXAPI() {
        return api;
    }


    private DHPlatform2wechat() {
    }

    public static DHPlatform2wechat getInstance() {
        return mDHPlatform2wechat;
    }


    @Override
    public String sdkVersion() {
        return "3.1.1";
    }

    @Override
    public void init(final Activity context, final IDHSDKCallback dalvadexCallback) {
        mActivity = context;
        mDalvadexCallback = dalvadexCallback;
        // Clearing the filter here lets a re-initialised SDK handle the next response, even if an
        // earlier one never reached its result callback.
        checkingResp = false;
        Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
        appId = bundle.getString("wechat_appId");
        boolean isEng = bundle.getBoolean("dh_eng");
        Log.d(bundle.toString());

        // The third argument enables the SDK's app signature check, and it is turned off when the
        // config flag dh_eng is true.
        api = WXAPIFactory.createWXAPI(context, appId, !isEng);
        api.registerApp(appId);
        if (mDalvadexCallback != null) {
            // Reports request code 0 with the success code right after registration, before any
            // WeChat round trip.
            mDalvadexCallback.onDALVADEXResult(0, SdkConstants.SUCCESS_CODE, SdkConstants.INIT_OK_MSG);
        }
    }


    /**
     * SHA-1 摘要，返回大写十六进制字符串
     */
    public String SHA1(String content) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("SHA-1");
            // getBytes uses the platform default charset, so the digest depends on how that
            // charset encodes non-ASCII input. The signing source built in login is plain ASCII
            // apart from the server ticket.
            digest.update(content.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为十六进制字符串
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so toHexString gives one or
                // two digits. For example, byte -16 becomes 240 and "f0", while byte 10 becomes
                // "a" and is padded to "0a".
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString().toUpperCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable. The empty string is then what login sends as the
        // signature.
        return "";
    }


    @Override
    public void login(final Activity context, final IDHSDKCallback dalvadexCallback) {
        mActivity = context;
        mDalvadexCallback = dalvadexCallback;
        // Without the WeChat app installed, the user authorises on another device by scanning a QR
        // code. With the app, the request goes to the app itself.
        if (!api.isWXAppInstalled()) {

            // A bitmap kept from an earlier attempt is shown again without a new server round
            // trip while its auth is still waiting. It is released when that auth finishes, so a
            // cancelled or failed attempt asks for a new code.
            if (bitmap != null) {
                dialog = new QrCodeDialog(context, bitmap);
                dialog.show();
            } else {
                // The server receives action authgotqrcode and the platform app id cached under
                // dh_appId. Its JSON answer carries resultCode and, under datum, the ticket used
                // for signing.
                ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                params.put("action", "authgotqrcode");
                String dhAppId = CacheManager.getString("dh_appId");
                params.put("appid", dhAppId);
                // The login host is looked up by the dhlogin key, and the fixed handler path is
                // appended to it.
                String domain = DHUrl.queryUrl(context, "dhlogin", null);
                String url = domain + "/Native/AjaxQuickLoginSDK.ashx";
                DHHttpUtils.post(context, url, params, new DHHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int resultCode = jsonObject.getInt("resultCode");
                            // Only resultCode 10000 starts the QR auth; any other value reports
                            // a failed login with the server's answer.
                            if (resultCode == 10000) {
                                // Timestamp is in milliseconds as a decimal string, and the nonce
                                // is a 50-character random string. Both go into the signature and
                                // into auth unchanged, so the two must stay identical.
                                String timestamp = System.currentTimeMillis() + "";
                                String noncestr = DHDeviceUtils.getStringRandom(50);
                                String datum = jsonObject.getString("datum");
                                // The signature covers the parameters in this exact order and
                                // spelling, joined with '&' and hashed by SHA1 into uppercase hex,
                                // for example
                                // "appid=A&noncestr=N&sdk_ticket=T&timestamp=1700000000000".
                                // Changing the order or the case of the hex changes the signature.
                                String signSource = "appid=" + appId + "&noncestr=" + noncestr
                                        + "&sdk_ticket=" + datum + "&timestamp=" + timestamp;
                                String shasign = SHA1(signSource);
                                // The listener callbacks come from the diff-device SDK.
                                // onAuthGotQrcode delivers the image, and onAuthFinish ends the
                                // attempt with either a code or an error.
                                IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
                                diffDevOAuth.auth(appId, "snsapi_userinfo", noncestr, timestamp, shasign, new OAuthListener() {
                                    @Override
                                    public void onAuthGotQrcode(final String s, final byte[] bytes) {

                                        // Stores the decoded image in the field before showing it,
                                        // so a later login call reuses this bitmap instead of
                                        // requesting a new ticket.
                                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        dialog = new QrCodeDialog(context, bitmap);
                                        dialog.show();

                                        Log.d("wechat onAuthGotQrcode: " + s);
                                    }

                                    @Override
                                    public void onQrcodeScanned() {
                                        Log.d("wechat auth: onQrcodeScanned");
                                    }

                                    @Override
                                    public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
                                        Log.d("wechat auth: " + authCode);
                                        // The dialog is closed before the bitmap is recycled,
                                        // because its ImageView still draws that same bitmap.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        // The code belongs to this auth alone, so it is
                                        // released whatever the outcome.
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                            bitmap = null;
                                        }
                                        // Code 0 is success, and authCode is then the auth
                                        // code sent on to the server login. Every other code
                                        // reports a failure with an empty message.
                                        if (oAuthErrCode.getCode() == 0) {
                                            Log.d("wechat auth: success");
                                            // On this QR path the server login receives only the
                                            // auth code under "code", together with the channel id
                                            // from the wechat_channelId config key.
                                            final JsonObject json = new JsonObject();
                                            json.addProperty("code", authCode);
                                            final int channelId = DHFramework.getInstance().getConf(mActivity).DATA.getInt("wechat_channelId");
                                            DHPlatform.getInstance().getSDKCfg().login(mActivity, channelId, "", json, new LoginResultListener() {
                                                @Override
                                                public void onResult(DHPlatformLoginResult dalvadexResult) {
                                                    // The login result is serialised with Gson and
                                                    // returned with request code 1. If serialisation
                                                    // throws, the error is logged and reported as a
                                                    // failure with its message.
                                                    Gson gson = new Gson();
                                                    try {
                                                        String jsonString = gson.toJson(dalvadexResult);
                                                        if (dalvadexCallback != null) {
                                                            dalvadexCallback.onDALVADEXResult(1, SdkConstants.SUCCESS_CODE, jsonString);
                                                        }
                                                    } catch (Exception e) {

                                                        new DHException(e).log();
                                                        if (dalvadexCallback != null) {
                                                            dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE,
                                                                    "login exception:" + e.getLocalizedMessage());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailed(int resultCode, String resultMsg) {
                                                    if (dalvadexCallback != null) {
                                                        dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, resultMsg);
                                                    }
                                                }
                                            });
                                        } else {
                                            if (dalvadexCallback != null) {
                                                dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, "");
                                            }
                                        }
                                    }
                                });
                                // Returning here keeps the success path from also reporting
                                // failure below. The real result arrives later from onAuthFinish.
                                return;
                            }
                            if (dalvadexCallback != null) {
                                dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, data);
                            }
                        } catch (JSONException e) {
                            // This catch, unlike the other branches, calls dalvadexCallback without a
                            // null check.
                            dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Log.d("wechat onFailure: " + strMsg);
                        // A network failure reports the HTTP library's message with request code
                        // 1, the same code every other login failure uses.
                        dalvadexCallback.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, strMsg);
                    }
                });

            }
        } else {
            // The app path: state "dh" travels with the request and comes back in
            // SendAuth.Resp.state, which dologin forwards to the server. The result arrives
            // through the callback activity and checkResp, so login itself reports nothing on this
            // branch.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "dh";
            api.sendReq(req);
        }


    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first, with no separators. For
     * example, {0x0A, 0xFF} becomes "0AFF".
     */
    private String toHexString(byte[] block) {
        StringBuffer buf = new StringBuffer();
        for (byte b : block) {
            byte2Hex(b, buf);
        }
        return buf.toString();
    }

    private void byte2Hex(byte b, StringBuffer buf) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking before shifting keeps the sign bits out. For byte 0xA5 (-91), high is 10 ('A')
        // and low is 5, giving "A5".
        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);
        buf.append(hexChars[high]);
        buf.append(hexChars[low]);
    }

    /**
     * Writes the MD5 of the app's first signing certificate, in uppercase hex, to the error log.
     * It returns nothing, and lookup failures are only printed.
     */
    private void printMd5() {
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature sig = packageInfo.signatures[0];//从包中获取签名信息
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");//获取md5算法对象
            msgDigest.update(sig.toByteArray());//进行摘要
            byte[] digest = msgDigest.digest();//获取摘要结果

            String result = toHexString(digest);
            Log.e("md5=" + result);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by checkResp, its delayed task and the result callbacks. It decides whether an
     * incoming response is handled or dropped.
     */
    private boolean checkingResp = false;

    /**
     * Called with each BaseResp that reaches the event handler. mActivity must be set, since this
     * method logs its package name and builds the loading dialog from it.
     */
    public void checkResp(final BaseResp response) {

        // Drops any response that arrives while an earlier one is still being handled, so each one
        // is processed only once. The flag is cleared only inside the result callbacks below, and
        // by init, exit and onDestroy; every branch below ends by clearing it.
        if (checkingResp) {
            Log.d("filter repeat request");
            return;
        }
        Log.d("onResp, errCode: " + response.errCode + ", errStr: " + response.errStr
                + ", transaction: " + response.transaction + ", openId: " + response.openId);
        Log.d("pagename:" + mActivity.getPackageName());
        printMd5();

        // The flag is set before the delay, so a second response arriving during the 1500 ms wait
        // is dropped rather than queued.
        checkingResp = true;
        final DHLoadingDialog loadingDialog = new DHLoadingDialog(mActivity);
        loadingDialog.showDialog();
        // Handling waits 1500 ms behind a loading dialog before the response is dispatched on the
        // main looper.
        DHFramework.MAINLOOP_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    dopay(response, new IDHSDKCallback() {
                        @Override
                        public void onDALVADEXResult(int requestCode, int resultCode, String resultData) {

                            // The flag is cleared and the loading dialog closed before forwarding,
                            // so an exception thrown by the caller's callback still leaves the
                            // filter open for the next response.
                            checkingResp = false;
                            loadingDialog.dismissDialog();
                            if (mDalvadexCallback != null) {
                                Log.d("requestCode:" + requestCode + "|resultCode:" + resultCode + "|resultData:" + resultData);
                                mDalvadexCallback.onDALVADEXResult(requestCode, resultCode, resultData);
                            }
                        }
                    });
                } else if (response.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    dologin(response, new IDHSDKCallback() {
                        @Override
                        public void onDALVADEXResult(int requestCode, int resultCode, String resultData) {

                            checkingResp = false;
                            loadingDialog.dismissDialog();
                            if (mDalvadexCallback != null) {
                                mDalvadexCallback.onDALVADEXResult(requestCode, resultCode, resultData);
                            }
                        }
                    });
                } else {
                    // Any other response type ends here without reaching mDalvadexCallback, so the
                    // caller is never told about it.
                    checkingResp = false;
                    loadingDialog.dismissDialog();
                }
            }
        }, 1500);

    }

    private void dopay(BaseResp response, IDHSDKCallback callBack) {
        // Result code 0 means success, 2 means the user cancelled and 1 means failure (also for
        // any other errCode), with request code 2 for pay.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("支付成功");

                if (callBack != null) {
                    callBack.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.SUCCESS_CODE, "支付成功");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("用户取消支付");

                if (callBack != null) {
                    callBack.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, 2, "用户取消支付");
                }
                break;
            // ERR_COMM and the default branch report the same way, using the response's errStr as
            // the failure message.
            case BaseResp.ErrCode.ERR_COMM:
                Log.d("支付失败");

                if (callBack != null) {
                    callBack.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, response.errStr);
                }
                break;
            default:
                if (callBack != null) {
                    callBack.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, response.errStr);
                }
                break;
        }
    }

    /**
     * Maps an auth response to request code 1. Denied and cancelled responses become failures with
     * fixed texts, success goes on to the server login, and any other errCode reports "unknown
     * type".
     */
    private void dologin(BaseResp response, IDHSDKCallback callBack) {
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (callBack != null) {
                    callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, "auth denied");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callBack != null) {
                    callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, SdkConstants.USER_CANCEL_MSG);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // An ERR_OK response that is not a SendAuth.Resp carries no code, so it is
                // reported as an illegal request.
                if (response instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) response;
                    Log.d("sendAuth, code: " + resp.code + ", state: " + resp.state + ", url: " + resp.url
                            + ", lang: " + resp.lang + ", country: " + resp.country);

                    // Unlike the QR path, which sends only the code, this JSON also carries
                    // ErrCode, state, lang and country for the server login.
                    final JsonObject json = new JsonObject();
                    json.addProperty("ErrCode", response.errCode);
                    json.addProperty("code", resp.code);
                    json.addProperty("state", resp.state);
                    json.addProperty("lang", resp.lang);
                    json.addProperty("country", resp.country);
                    // The channel id is read from the config again here, using mActivity, which
                    // must still be set when the response arrives.
                    final int channelId = DHFramework.getInstance().getConf(mActivity).DATA.getInt("wechat_channelId");
                    DHPlatform.getInstance().getSDKCfg().login(mActivity, channelId, "", json, new LoginResultListener() {
                        @Override
                        public void onResult(DHPlatformLoginResult dalvadexResult) {
                            // Success and serialisation failure are both reported through
                            // callBack. That callBack is the wrapper from checkResp, which clears
                            // the filter and forwards to the stored callback.
                            Gson gson = new Gson();
                            try {
                                String jsonString = gson.toJson(dalvadexResult);
                                if (callBack != null) {
                                    callBack.onDALVADEXResult(1, SdkConstants.SUCCESS_CODE, jsonString);
                                }
                            } catch (Exception e) {

                                new DHException(e).log();
                                if (callBack != null) {
                                    callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE,
                                            "login exception:" + e.getLocalizedMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String resultMsg) {
                            if (callBack != null) {
                                callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, resultMsg);
                            }
                        }
                    });


                } else {
                    if (callBack != null) {
                        callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, "illegal request");
                    }
                }
                break;
            default:
                if (callBack != null) {
                    callBack.onDALVADEXResult(1, SdkConstants.FAILURE_CODE, "unknown type");
                }
                break;
        }
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo dalvadexPayInfo,
                    IDHSDKCallback dalvadexCallback) {
        mActivity = activity;
        mDalvadexCallback = dalvadexCallback;
        // pay only sends the request. The outcome arrives later through checkResp and dopay, which
        // report to the callback stored just above.
        PayReq payReq = new PayReq();
        try {

            // Every field below is required; a missing key throws JSONException, which is logged
            // and reported to the caller as a failed pay.
            JSONObject jsonObj = new JSONObject(dalvadexPayInfo.getSdk_memo());

            // The seven keys map one to one onto PayReq fields, and their values are copied
            // without change.
            String appId = jsonObj.getString("appid");
            String partnerId = jsonObj.getString("partnerid");
            String prepayId = jsonObj.getString("prepayid");
            String packageValue = jsonObj.getString("package");
            String nonceStr = jsonObj.getString("noncestr");
            String timeStamp = jsonObj.getString("timestamp");
            String sign = jsonObj.getString("sign");
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;

            final Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
            boolean isEng = bundle.getBoolean("dh_eng");
            Log.d("appId:" + appId);
            String dhappid = bundle.getString("wechat_appId");

            // 订单的 appId 与配置不同时，用订单的 appId 重新注册
            if(!dhappid.equals(appId)){
                Log.d("use appId:" + appId);
                // The replacement api stays in place after this pay, so later logins and callback
                // intents use the order's appid until init runs again.
                api = WXAPIFactory.createWXAPI(mActivity, appId, !isEng);
                api.registerApp(appId);
            }

            api.sendReq(payReq);
        } catch (JSONException e) {

            // Only a JSON error is reported here. Once sendReq has been called, nothing is
            // reported until the app's response arrives.
            new DHException(e).log();
            if (dalvadexCallback != null) {
                dalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, e.toString());
            }
        }
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dalvadexCallback) {
        mActivity = activity;
        mDalvadexCallback = dalvadexCallback;
        // Clears the filter and reports the exit code at once. dalvadexCallback is called
        // directly, so the caller must pass a non-null callback.
        checkingResp = false;
        dalvadexCallback.onDALVADEXResult(SdkConstants.EXIT_RESULT_CODE, SdkConstants.SUCCESS_CODE, "exit game");
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops the activity and callback, so a response arriving afterwards has no one to report
        // to. api and appId are kept, so handleIntent still dispatches.
        mActivity = null;
        mDalvadexCallback = null;
        checkingResp = false;
    }

    /**
     * Meant for the WeChat callback activity's onCreate. It turns off the open animation and the
     * title bar, then hands the launch intent to the api, which calls back into
     * wxpayEntryActivity. requestWindowFeature only takes effect before that activity sets its
     * content view.
     */
    public void onCallbackCreate(Activity activity, IWXAPIEventHandler wxpayEntryActivity) {
        activity.overridePendingTransition(0, 0);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleIntent(activity.getIntent(), wxpayEntryActivity);
    }

    public void onCallbackNewIntent(Activity activity, Intent intent, IWXAPIEventHandler wxpayEntryActivity) {
        // setIntent makes later getIntent calls see the new intent. The intent is then dispatched
        // the same way as on create.
        activity.setIntent(intent);
        handleIntent(intent, wxpayEntryActivity);
    }

    private void handleIntent(Intent intent, IWXAPIEventHandler wxpayEntryActivity) {
        // Intents that arrive before init, while api is still null, are ignored.
        if (api != null) {
            api.handleIntent(intent, wxpayEntryActivity);
        }
    }


    /**
     * An inner, non-static class, so dismiss can clear the outer dialog field. It shows the given
     * bitmap centred, with a scan prompt beneath it.
     */
    public class QrCodeDialog extends Dialog {
        private LinearLayout root;
        private ImageView imageView;
        private Bitmap bitmap;

        public QrCodeDialog(Context context, Bitmap bitmap) {
            // 设置主题
            super(context, android.R.style.Theme_Translucent_NoTitleBar);

            this.bitmap = bitmap;
            setAttribute(context);
            initView(context);
        }


        @TargetApi(Build.VERSION_CODES.M)
        @SuppressLint("InlinedApi")
        private void setAttribute(Context context) {
            // The window wraps its content and is centred on a white background. Tapping outside
            // or pressing back closes it, but closing does not end the auth, because only
            // onAuthFinish recycles the bitmap.
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                }
            }
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            window.setBackgroundDrawableResource(android.R.color.white);

        }

        private void initView(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            //root容器
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rootParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            // The root is sized to the full screen in pixels, and the image margins below centre
            // the image within that area.
            rootParams.width = metrics.widthPixels;
            rootParams.height = metrics.heightPixels;
            rootParams.gravity = Gravity.CENTER;


            imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The QR image is drawn at 1.4 times its pixel size and centred by margins. For
            // example, a 300 by 300 bitmap on a 1080 by 1920 screen is shown at 420 by 420, with
            // left margin 330 and top margin 750. An image larger than the screen gets a negative
            // margin.
            int width = (int) (bitmap.getWidth() * 1.4);
            int height = (int) (bitmap.getHeight() * 1.4);
            imageParams.leftMargin = (metrics.widthPixels - width) / 2;
            imageParams.topMargin = (metrics.heightPixels - height) / 2;
            imageParams.width = width;
            imageParams.height = height;

            rootParams.gravity = Gravity.CENTER;


            TextView textView = new TextView(context);
            textView.setText("请使用微信扫一扫");
            textView.setTextSize(22);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            // The ImageView draws the caller's bitmap directly, which is why onAuthFinish must
            // close this dialog before recycling it.
            imageView.setImageBitmap(bitmap);
            //二维码图片和提示文字添加到root容器
            root.addView(imageView, imageParams);
            root.addView(textView);
            setContentView(root, rootParams);
        }

        @Override
        public void dismiss() {
            // Views are removed only while root is visible. The outer field is cleared before the
            // framework dismiss, so onAuthFinish's check skips a dialog that is already closed.
            if (root != null && root.getVisibility() == View.VISIBLE) {
                root.removeAllViews();
            }
            dialog = null;
            super.dismiss();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back closes the dialog itself and then still passes the key on to the default
            // handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}
