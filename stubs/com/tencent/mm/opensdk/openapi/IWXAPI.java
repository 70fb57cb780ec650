package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's IWXAPI (made by WXAPIFactory.createWXAPI).
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** True only when the package "com.tencent.mm" is installed on the device. */
    boolean isWXAppInstalled();

    /** Hands the request to the WeChat app: true only when it is installed. */
    boolean sendReq(BaseReq req);

    /**
     * Turns the extras the WeChat app sends back (ConstantsAPI.EXTRA_*) into a SendAuth.Resp or a
     * PayResp and calls handler.onResp; false when the intent holds no WeChat answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
