package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseReq: the common supertype of the requests the app sends
 * through IWXAPI.sendReq (SendAuth.Req, PayReq).
 */
public abstract class BaseReq {
}
