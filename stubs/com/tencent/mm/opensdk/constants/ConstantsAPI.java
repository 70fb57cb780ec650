package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK's ConstantsAPI: the command types of requests and responses,
 * plus the stand-in's own intent extra keys under which a response is handed back to
 * {@code <package>.wxapi.WXEntryActivity} / {@code WXPayEntryActivity} (read by IWXAPI.handleIntent;
 * a test playing the WeChat app builds its intent with them).
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    /** int: COMMAND_SENDAUTH or COMMAND_PAY_BY_WX. */
    public static final String EXTRA_COMMAND_TYPE = "standin.wx.command";
    /** int: BaseResp.errCode. */
    public static final String EXTRA_ERR_CODE = "standin.wx.err_code";
    public static final String EXTRA_ERR_STR = "standin.wx.err_str";
    /** SendAuth.Resp.code. */
    public static final String EXTRA_AUTH_CODE = "standin.wx.auth.code";

    private ConstantsAPI() {
    }
}
