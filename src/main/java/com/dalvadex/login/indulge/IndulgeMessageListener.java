/*
 * Receives the ID-card dialog's result and decides how login goes on. Status -1 logs out and
 * starts a new login. Status -2 continues with checkIndulges at level 1 and fails the login at any
 * other level. Any other status posts the account's token and id to the real-name query endpoint,
 * and RealNameAuthCallback turns the response into a further check.
 */
package com.dalvadex.login.indulge;

import android.app.Activity;

import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.sdk.DALVADEXPlatform;

import java.util.concurrent.ConcurrentHashMap;

final class IndulgeMessageListener
        implements MessageListener
{
    IndulgeChecker checker;
    private final LoginListener loginListener;

    private final Activity activity;

    private final int realNameAuthLevel;

    private final String datum;

    private final String sdkInfo;

    private final int indulges;

    private final int indulgeLevel;

    private final int heartbeatValue;

    private final LoginReturn loginReturn;

    IndulgeMessageListener(IndulgeChecker checker, LoginListener loginListener, Activity activity, int realNameAuthLevel, String datum, String sdkInfo, int indulges, int indulgeLevel, int heartbeatValue, LoginReturn loginReturn)
    {
        this.checker = checker;
        this.loginListener = loginListener;
        this.activity = activity;
        this.realNameAuthLevel = realNameAuthLevel;
        this.datum = datum;
        this.sdkInfo = sdkInfo;
        this.indulges = indulges;
        this.indulgeLevel = indulgeLevel;
        this.heartbeatValue = heartbeatValue;
        this.loginReturn = loginReturn;
    }

    /**
     * A failure reported by the dialog ends here without any listener or login call.
     */
    public final void onFail(String msg)
    {
    }

    public final void onSuccess(int status, String data)
    {
        if (status == -1) {
            Log.d("loginListener:" + this.loginListener.toString());
            DALVADEXPlatform.getInstance().logout(this.activity);
            DALVADEXPlatform.getInstance().doLogin(this.activity);
            return;
        }if (status == -2) {
            Log.d("主动关闭实名界面");

            // Closing the dialog without verifying is allowed only at level 1.
            if (this.realNameAuthLevel == 1) {
                this.checker.checkIndulges(datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
            } else {
                this.loginListener.onLoginFail("未进行实名认证");
            }
        } else {

            LoginDataHelper.getInstance();
            String token = this.loginReturn.getToken();
            String accountid = this.loginReturn.getAccountid();
            // The callback gets the original values so it can fall back to checkIndulges when the
            // query fails or returns another code.
            RealNameAuthCallback callback = new RealNameAuthCallback(this, activity, datum, sdkInfo, indulges, indulgeLevel, heartbeatValue, loginListener);
            String loginUrl = UrlConfig.getInstance().getLoginUrl(activity) + "/Wbsrv/Check_Login_RealNameAuth.aspx";
            // The request carries the action name, the app id as a string, and the token and
            // account id from the original login data.
            ConcurrentHashMap params = new ConcurrentHashMap();
            params.put("action", "gettokenauthnative");
            params.put("appid", LoginDataHelper.getAppId(activity) + "");
            params.put("token", token);
            params.put("accountid", accountid);
            DHHttpUtils.post(activity, loginUrl, params, callback);
        }
    }
}
