/*
 * Adapts the framework's channel interface to the DHSDKAPI singleton. Each entry point stores the
 * calling activity and, for most calls, the caller's IDHSDKCallback, then forwards to the SDK with
 * a listener that later reports through onDALVADEXResult(resultCode, statusCode, message).
 * mActivity and mDalvadexCallback are shared fields that every call overwrites, so an asynchronous
 * result goes to whichever callback was stored last, not necessarily the one passed with the
 * request. Result codes used here are 0 for init, 1 for login, 23 for link, and SdkConstants' PAY,
 * EXIT and LOGOUT codes. link uses only the stored callback, so an earlier call must have set one.
 */
package com.dh.platform.channel.dianhunv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.SdkConstants;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dalvadex.DHSDKAPI;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.pay.entities.PayCallBackInfo;
import com.dalvadex.pay.entities.PayCallBackType;
import com.dalvadex.pay.entities.PayInfo;
import com.dalvadex.pay.listening.PayListening;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2dianhunv2 extends IDHPlatformUnion{

    private Activity mActivity;
    private IDHSDKCallback mDalvadexCallback;
    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it, so the fields below are process-wide state.
     */
    private static DHPlatform2dianhunv2 mDHPlatform2dianhunv2 = new DHPlatform2dianhunv2();
    private DHPlatformGameUserInfo gameUserInfo = null;
    /**
     * Time in milliseconds of the last exit press that showed the toast; it starts at zero, so the
     * first exit() call always shows the toast.
     */
    private long mkeyTime = 0;

    private DHPlatform2dianhunv2(){}

    public static DHPlatform2dianhunv2 getInstance(){
        return mDHPlatform2dianhunv2;
    }

    @Override
    public String sdkVersion() {
        return "2.1.31";
    }

    @Override
    public void setDALVADEXCallback(IDHSDKCallback dalvadexCallback) {
        this.mDalvadexCallback = dalvadexCallback;
    }

    @Override
    public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo gameUserInfo) {
        // Only the latest user info is kept, whatever the type.
        this.gameUserInfo = gameUserInfo;
        if (type.equals(DHPlatformGameUserInfo.CREATE_ROLE)) {
        } else if (type.equals(DHPlatformGameUserInfo.LOGIN_GAME)) {
        } else if (type.equals(DHPlatformGameUserInfo.LEVEL_UP)) {
        } else if (type.equals(DHPlatformGameUserInfo.EXIT_GAME)) {
        }
    }

    @Override
    public void init(final Activity activity, IDHSDKCallback dalvadexCallback) {
        this.mActivity = activity;
        this.mDalvadexCallback = dalvadexCallback;
        Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
        boolean isLandScape = bundle.getBoolean("isLandScape",true);

        // Framework app setup runs only when the cached flag reads exactly "true"; any other value
        // skips ConfigManager.initApp, while the SDK init below still runs.
        String isAgree = CacheManager.getString("user_perm_confirm");
        if ("true".equals(isAgree)) {
            ConfigManager.initApp(mActivity);
        }

        DHSDKAPI.getInstance().init(mActivity);
        DHSDKAPI.getInstance().setDALVADEXCallback(this.mDalvadexCallback);

        // Success is reported as soon as the two SDK calls return; there is no failure branch, so
        // an exception from them propagates instead of producing a failure result.
        this.mDalvadexCallback.onDALVADEXResult(0,SdkConstants.SUCCESS_CODE,SdkConstants.INIT_OK_MSG);
    }

    @Override
    public void link(Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        // Results go to the callback stored by init or login (the platform's), not the one passed
        // in.
        DHSDKAPI.getInstance().link(mActivity, new LinkListener() {
            @Override
            public void onSuccess(String message) {
                mDalvadexCallback.onDALVADEXResult(23,SdkConstants.SUCCESS_CODE,message);
            }

            @Override
            public void onFail(String message) {
                mDalvadexCallback.onDALVADEXResult(23,SdkConstants.FAILURE_CODE,message);
            }

            @Override
            public void onCancel() {
                // Link success, failure and cancel all use result code 23; cancel is sent as
                // FAILURE_CODE with the message "cancel".
                mDalvadexCallback.onDALVADEXResult(23,SdkConstants.FAILURE_CODE,"cancel");
            }
        });
    }

    @Override
    public void login(final Activity activity, IDHSDKCallback dalvadexCallback) {
        this.mActivity = activity;
        this.mDalvadexCallback = dalvadexCallback;

        // dalvadexCallback must not be null, because toString() is called on it before anything
        // else.
        Log.d("login:"+dalvadexCallback.toString());

        DHSDKAPI.getInstance().login(mActivity, new LoginListener() {
            @Override
            public void onLogoutSuccess() {
                // Logout results from the SDK arrive here, through the listener registered at
                // login; logout() itself sends nothing.
                mDalvadexCallback.onDALVADEXResult(SdkConstants.LOGOUT_RESULT_CODE,SdkConstants.SUCCESS_CODE,"logout");
            }

            @Override
            public void onLoginSuccess(String param) {
                Log.d("onLoginSuccess");
                String result="";

                try {
                    // result starts as the raw SDK string, so if parsing or rewriting throws, the
                    // unmodified text is what reaches the game.
                    result = param;
                    JSONObject jobj = DHJsonUtils.fromJson(result);

                    // A logintype is rewritten only when present: 10 becomes
                    // LOGIN_TYPE_QUICK_VISITOR and any other value, including a non-numeric one
                    // that optInt reads as 0, becomes LOGIN_TYPE_COMMON. For example,
                    // {"logintype":3} turns into {"logintype":"LoginType_Common"}.
                    if (jobj.has("logintype")){

                        if( jobj.optInt("logintype") == 10){ //login type ：游客登录
                            jobj.remove("logintype");
                            jobj.put("logintype",SdkConstants.LOGIN_TYPE_QUICK_VISITOR);
                        }else{
                            jobj.remove("logintype");
                            jobj.put("logintype",SdkConstants.LOGIN_TYPE_COMMON);
                        }
                    }

                    // A nested userinfo value is replaced by its JSON text, so the game reads it
                    // as a string; for example, {"userinfo":{"a":1}} becomes
                    // {"userinfo":"{\"a\":1}"}. A failure here is only logged, and the logintype
                    // rewrite is kept.
                    if (jobj.has("userinfo")){
                        try{
                            Object userinfo = jobj.get("userinfo");
                            if( userinfo != null ){
                                String userinfoText = userinfo.toString();
                                jobj.remove("userinfo");
                                jobj.put("userinfo",userinfoText);
                            }
                        }catch (Exception e){
                            Log.d(e.toString());
                        }
                    }
                    // Re-serialised with or without "userinfo", so the logintype rewrite always
                    // reaches the string sent to the game.
                    result = jobj.toString();

                }catch (Exception e){
                    Log.d(e.toString());
                }

                Log.e("mDalvadexCallback:"+mDalvadexCallback.toString());
                // The edited string, or the raw one after a failure, is parsed again; optString
                // gives an empty string for each absent key, so missing fields end up as "" in the
                // login result.
                JSONObject data = DHJsonUtils.fromJson(result);
                String uid = data.optString("accountid");
                String uname = data.optString("account");
                String token = data.optString("token");
                String loginType = data.optString("logintype");
                String region = data.optString("region");
                String timestamp = data.optString("timestamp");
                String sign = data.optString("sign");
                String userinfo = data.optString("userinfo");

                // Shared login result object from the platform config, cleared and refilled on
                // every successful login; guestid and mobileinfo are always set to empty.
                DHPlatformLoginResult dalvadexResult = DHPlatform.getInstance().getSDKCfg().getLoginResult();
                dalvadexResult.clear();
                dalvadexResult.token = token;
                dalvadexResult.logintype = loginType;
                dalvadexResult.guestid = "";
                dalvadexResult.mobileinfo = "";
                dalvadexResult.account = uname;
                dalvadexResult.accountid = uid;
                dalvadexResult.timestamp = timestamp;
                dalvadexResult.sign = sign;
                dalvadexResult.region = region;
                dalvadexResult.userinfo = userinfo;
                // The game receives the whole rewritten JSON string, not only the fields copied
                // above.
                mDalvadexCallback.onDALVADEXResult(1, SdkConstants.SUCCESS_CODE, result);
            }

            @Override
            public void onLoginFail(String msg) {
                // Failure and cancel both use result code 1 with FAILURE_CODE; only the message
                // ("cancel" or the SDK's text) tells them apart.
                mDalvadexCallback.onDALVADEXResult(1,SdkConstants.FAILURE_CODE,msg);
            }

            @Override
            public void onLoginCancel() {
                mDalvadexCallback.onDALVADEXResult(1,SdkConstants.FAILURE_CODE,"cancel");
            }
        });
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo dalvadexPayInfo, IDHSDKCallback dalvadexCallback) {
        mActivity = activity;
        mDalvadexCallback = dalvadexCallback;

        Bundle data = DHFramework.getInstance().getConf(mActivity).DATA;
        // Payment is on unless the config sets openPay to false; in that case the failure is
        // reported at once and the SDK is never called.
        boolean openPay = data.getBoolean("openPay",true);

        if(!openPay){
            mDalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE,SdkConstants.FAILURE_CODE,SdkConstants.PAY_CLOSED_MSG);
        }else {
            // Bundle.getInt returns 0 for an absent key, so a missing dh_appId or channel id
            // reaches the SDK as 0.
            int appId = data.getInt("dh_appId");
            boolean isCPServer = data.getBoolean("isCP", false);
            boolean eng = data.getBoolean("dh_eng");
            int mainchannel = data.getInt("dh_mainchannel");
            int secochannel = data.getInt("dh_secochannel");

            PayInfo payInfo = new PayInfo();
            // Area id, price and region become strings by concatenation; for example, an area id
            // of 3 becomes "3".
            String areaId = "" + dalvadexPayInfo.getAreaId();
            String uid = dalvadexPayInfo.getUid();
            String roleId = dalvadexPayInfo.getRoleId();
            String price = "" + dalvadexPayInfo.getPrice();

            payInfo.setAppId(appId);
            payInfo.setAreaId(areaId);
            payInfo.setUserId(uid);
            payInfo.setRoleId(roleId);
            payInfo.setPrice(price);
            payInfo.setProId(dalvadexPayInfo.getProId());
            payInfo.setProName(dalvadexPayInfo.getProName());
            payInfo.setMemo(dalvadexPayInfo.getMemo());
            payInfo.setMainChannel(mainchannel);
            payInfo.setSecoChannel(secochannel);
            payInfo.setCurrency(dalvadexPayInfo.getCurrency());
            payInfo.setRegion("" + dalvadexPayInfo.getRegion());
            payInfo.setRemark(dalvadexPayInfo.getRemark());

            // The final outcome arrives later through DALVADEXPayCallback, using the callback stored
            // at the start of this method.
            DHSDKAPI.getInstance().pay(mActivity, new DALVADEXPayCallback(), payInfo);
        }
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback dalvadexCallback) {
        mActivity = activity;
        mDalvadexCallback = dalvadexCallback;

        // Sends no result itself; the callback stored here is the one the login listener's
        // onLogoutSuccess will use.
        DHSDKAPI.getInstance().logout(mActivity);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback dalvadexCallback) {
        mActivity = activity;
        mDalvadexCallback = dalvadexCallback;
        // Double-press exit: a call more than 2000 ms after the last toast shows the toast again
        // and restarts the window, and a call inside the window reports exit. For example, presses
        // at 10000 and 11500 ms differ by 1500, so the second sends EXIT_RESULT_CODE; presses at
        // 10000 and 12500 ms give two toasts.
        if (System.currentTimeMillis() - mkeyTime > 2000) {
            mkeyTime = System.currentTimeMillis();
            DHUIHelper.ShowToast(mActivity, "再按一次将退出游戏");
        } else {
            mDalvadexCallback.onDALVADEXResult(SdkConstants.EXIT_RESULT_CODE,SdkConstants.SUCCESS_CODE,"exit game");
        }
    }

    @Override
    public void reservatMethod(String methodName, String jsonParams, IDHSDKCallback dalvadexCallback) {

    }

    @Override
    public void onDestroy(Activity activity){
        // Clears the shared activity and callback; a later call must store a new callback before
        // results can be delivered again.
        this.mActivity = null;
        this.mDalvadexCallback = null;
        DHSDKAPI.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the SDK unfiltered, using the activity passed in
        // rather than the stored one.
        DHSDKAPI.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * A new listener is made for each pay() call; it holds no state and reports through
     * mDalvadexCallback as that field stands when the SDK calls back.
     */
    private class DALVADEXPayCallback extends PayListening {
        @Override
        public void OnSuccess(PayCallBackInfo callBackInfo) {
            super.OnSuccess(callBackInfo);
            // Only three callback types produce a result: a game callback is success with the
            // SDK's result text, while an abandoned order and a payment failure are FAILURE_CODE.
            // Any other type sends nothing.
            if (callBackInfo.getCallBackType() == PayCallBackType.PayCallBackGame) {
                try {
                    JSONObject json = new JSONObject(callBackInfo.getResult());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.SUCCESS_CODE, callBackInfo.getResult());
            } else if (callBackInfo.getCallBackType() == PayCallBackType.PayGiveUpOrder) {
                mDalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, "give up order");
            } else if (callBackInfo.getCallBackType() == PayCallBackType.PayFailure) {
                mDalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE, callBackInfo.getResult());
            }
        }

        @Override
        public void OnFailure(int errorCode, String errorMsg) {
            super.OnFailure(errorCode, errorMsg);
            // The error code is dropped; only errorMsg reaches the game, with FAILURE_CODE.
            mDalvadexCallback.onDALVADEXResult(SdkConstants.PAY_RESULT_CODE, SdkConstants.FAILURE_CODE,errorMsg);
        }
    }
}
