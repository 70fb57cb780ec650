/*
 * Declares the operations a game calls on the SDK object: initialisation, the result callback,
 * account login, linking and logout, payment, and forwarding of the host Activity's
 * onActivityResult and onDestroy. Each call takes the Activity it should run against, and login,
 * link and pay report through their own listener.
 */
package com.dalvadex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.pay.entities.PayInfo;
import com.dalvadex.pay.listening.PayListening;

/**
 * SDK对外接口（DHSDKAPI.getInstance() 返回的对象）
 */
public interface IDHSDKPlatform {

    void init(Activity activity);

    void setDALVADEXCallback(IDHSDKCallback callback);

    /** 打开登录界面，结果回调给 loginListener */
    void login(Activity activity, LoginListener loginListener);

    /** 打开绑定界面，把当前登录的账号绑定到正式账号 */
    void link(Activity activity, LinkListener linkListener);

    void logout(Activity activity);

    void pay(Activity activity, PayListening payListening, PayInfo payInfo);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
