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
    public static final String EXTRA_TRANSACTION = "standin.wx.transaction";
    public static final String EXTRA_OPEN_ID = "standin.wx.open_id";
    /** SendAuth.Resp fields. */
    public static final String EXTRA_AUTH_CODE = "standin.wx.auth.code";
    public static final String EXTRA_AUTH_STATE = "standin.wx.auth.state";
    public static final String EXTRA_AUTH_URL = "standin.wx.auth.url";
    public static final String EXTRA_AUTH_LANG = "standin.wx.auth.lang";
    public static final String EXTRA_AUTH_COUNTRY = "standin.wx.auth.country";

    private ConstantsAPI() {
    }
}
