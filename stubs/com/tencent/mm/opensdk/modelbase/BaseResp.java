package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp: the answer the WeChat app sends back, made by
 * IWXAPI.handleIntent from the intent extras (see ConstantsAPI.EXTRA_*).
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** ConstantsAPI.COMMAND_SENDAUTH or COMMAND_PAY_BY_WX. */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
