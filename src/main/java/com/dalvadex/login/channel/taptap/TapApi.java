/*
 * Drives TapTap login together with the TapTap anti-addiction UI kit, for both plain login and
 * account linking. init reads the client id, starts both kits and registers loginCallback. A login
 * or link starts the TapTap login. On success, loginCallback starts the anti-addiction check with
 * the user's unionid. When that kit reports 500, the current token and profile go to loginCheck,
 * which sends a login request, a link request, or both, to the platform server. The singleton
 * keeps the activity, listeners and the linking flag from the latest call, and the async callbacks
 * read them.
 */
package com.dalvadex.login.channel.taptap;

import android.app.Activity;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dh.platform.utils.AnalysisUtils;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.indulge.LoginDataHelper;
import com.dalvadex.sdk.DALVADEXPlatform;
import com.google.gson.JsonObject;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.Map;

public class TapApi {
    private static TapApi instance = new TapApi();

    private TapApi() {

    }

    public static TapApi getInstance() {
        return instance;
    }

    /**
     * Set true only when a client id is configured and both kits start without throwing. login
     * retries init while it is false.
     */
    private boolean initialized = false;
    Activity mActivity;
    LoginListener loginListener;
    LinkListener linkListener;

    /**
     * A successful TapTap login does not notify loginListener here. The game result arrives later
     * through the anti-addiction callback in init. Cancel and error notify loginListener only, so
     * a link, whose login listener is null, gets no callback for them.
     */
    private TapLoginHelper.TapLoginResultCallback loginCallback = new TapLoginHelper.TapLoginResultCallback() {
        @Override
        public void onLoginSuccess(AccessToken token) {
            Log.d("TapTap authorization succeed");
            // The unionid of the current profile is the user id handed to the anti-addiction
            // check.
            String userIdentifier = TapLoginHelper.getCurrentProfile().getUnionid();
            // 玩家登录成功后，可以拉起实名认证
            AntiAddictionUIKit.startup(mActivity, true, userIdentifier);
        }

        @Override
        public void onLoginCancel() {
            // 登录取消时的回调
            Log.d("TapTap authorization cancelled");
            if (loginListener != null) {
                loginListener.onLoginFail("TapTap authorization cancelled");
            }
        }

        @Override
        public void onLoginError(AccountGlobalError globalError) {
            Log.d("TapTap authorization failed. cause: " + globalError.getMessage());
            if (loginListener != null) {
                loginListener.onLoginFail("TapTap authorization failed. cause: " + globalError.getMessage());
            }
        }
    };

    public String sdkVersion() {
        // Fixed string returned to callers. loginCheck sends its own separate "3" as sdkVersion.
        return "3.0.10";
    }

    public boolean isInited() {
        return initialized;
    }

    public void init(Activity activity) {
        Log.d("初始化 Taptap SDK");
        mActivity = activity;
        // An empty default makes a missing key skip initialisation entirely.
        String clientId = DHFramework.getInstance().getConf(mActivity).DATA.getString("taptap_client_id", "");
        if (DHTextUtils.isEmpty(clientId)) {
            initialized = false;
            Log.d("未配置 Taptap SDK 跳过");
        } else {
            try {
                TapLoginHelper.init(mActivity, clientId);

                // Payment limit and online-time limit are disabled, and the switch-account option
                // is shown in the anti-addiction UI.
                AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                        .enablePaymentLimit(false)
                        .enableOnLineTimeLimit(false)
                        .showSwitchAccount(true)
                        .build();

                AntiAddictionUIKit.init(activity, clientId, config, new AntiAddictionUICallback() {
                    @Override
                    public void onCallback(int code, Map<String, Object> map) {
                        // Only 500, 1000 and 1001 take action. 1000 and 1001 both log out of
                        // TapTap and the platform. The other listed codes are only logged.
                        if (code == 500) {
                            //开始游戏
                            AntiAddictionUIKit.enterGame();
                            Log.d("AntiAddictionUIKit.enterGame()");
                            // Reads the token and profile that the preceding TapTap login left in
                            // the helper, so this branch relies on a login having completed first.
                            AccessToken token = TapLoginHelper.getCurrentAccessToken();
                            Profile profile = TapLoginHelper.getCurrentProfile();

                            Log.d("kid=" + token.kid);
                            Log.d("mac_algorithm=" + token.mac_algorithm);

                            loginCheck(token.access_token, token.kid, token.mac_algorithm, token.mac_key, profile);
                        } else if (code == 1000) {
                            TapLoginHelper.logout();
                            DALVADEXPlatform.getInstance().logout(mActivity);
                        } else if (code == 1095) {
                            Log.d("防沉迷未成年允许游戏弹窗");
                        } else if (code == 1030) {
                            Log.d("防沉迷未成年玩家无法进行游戏");
                        } else if (code == 9002) {
                            Log.d("防沉迷实名认证过程中点击了关闭实名窗");
                        } else if (code == 1001) {
                            TapLoginHelper.logout();
                            DALVADEXPlatform.getInstance().logout(mActivity);
                        }
                    }
                });
                // The callback is registered only after both kits have started. An exception
                // before this point leaves it unregistered and initialized false.
                TapLoginHelper.registerLoginCallback(loginCallback);
                initialized = true;
            }catch (Exception e){
                Log.d("Taptap SDK 异常跳过");
                initialized = false;
            }
        }
    }

    public void login(Activity activity, LoginListener loginListener) {
        this.mActivity = activity;
        this.loginListener = loginListener;
        // Only link's own login comes without a listener; any other login ends an earlier link.
        linking = loginListener == null;
        if (!initialized) {
            // Lazy init uses the activity just stored. The TapTap login is started on the next
            // line whether or not init succeeded.
            init(mActivity);
        }
        TapLoginHelper.startTapLogin(mActivity, "public_profile");
    }

    /**
     * True for a link flow and false for a plain login. loginCheck reads it to decide whether to
     * send a link request.
     */
    private boolean linking = false;

    /**
     * Stores the link listener and starts a login with a null login listener. loginCheck then
     * skips the login request and only sends the link.
     */
    public void link(Activity activity, LinkListener linkListener) {
        this.mActivity = activity;
        this.linkListener = linkListener;
        linking = true;
        login(mActivity, null);
    }

    public void loginCheck(String token, String kid, String macAlgorithm, String macKey, Profile profile) {
        // Carries the TapTap token fields, the profile, the current anti-addiction age limit and a
        // fixed SDK version "3" to the server. The same JSON is used for login and link.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("access_token", token);
        jsonObject.addProperty("kid", kid);
        jsonObject.addProperty("mac_algorithm", macAlgorithm);
        jsonObject.addProperty("mac_key", macKey);
        jsonObject.addProperty("name", profile.getName());
        jsonObject.addProperty("avatar", profile.getAvatar());
        jsonObject.addProperty("openid", profile.getOpenid());
        jsonObject.addProperty("unionid", profile.getUnionid());
        jsonObject.addProperty("ageRange", String.valueOf(AntiAddictionKit.currentUserAgeLimit()));
        jsonObject.addProperty("sdkVersion", "3");

        Log.d("taptap login info : openid=" + profile.getOpenid());

        // A plain login sets loginListener, so this request is sent. A link passes null, so it is
        // skipped.
        if (loginListener != null) {
            AnalysisUtils.getInstance().trackLogin(mActivity, "taptap");
            // The same code 3029 is passed to both the login and the link request.
            LoginDataHelper.getInstance().requestThirdLogin(mActivity, jsonObject.toString(), 3029,
                    new DHHttpCallBack<String>(mActivity) {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if (loginListener != null) {
                                loginListener.onLoginFail("网络异常");
                            }
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            if (loginListener != null) {
                                loginListener.onLoginSuccess(t);
                            }
                        }
                    });
        }
        // Needs a saved platform login. If getLoginJson is empty, no link request is made and
        // linkListener is never called.
        if (linking && linkListener != null) {
            String json = LoginDataHelper.getInstance().getLoginJson(mActivity);
            if(!DHTextUtils.isEmpty(json)){
                // The saved login gives the account id and token of the platform account to link
                // the TapTap identity to.
                LoginReturn loginReturn = DHJsonUtils.fromJson(json, LoginReturn.class);
                LoginDataHelper.getInstance().requestThirdLink(mActivity, jsonObject.toString(), 3029,
                        loginReturn.getAccountid(), loginReturn.getToken(),
                        new DHHttpCallBack<String>(mActivity) {
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                if (linkListener != null) {
                                    linkListener.onFail("网络异常");
                                }
                            }

                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                // The raw response and linkListener are handed to LoginDataHelper,
                                // which reports the link result to the listener.
                                LoginDataHelper.getInstance().handleLinkResult(mActivity, t, linkListener);
                            }
                        });
            }
        }
    }
}
