package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK's ConstantsAPI: the command types of requests and responses,
 * plus the intent extra keys under which the WeChat app hands a response back to
 * {@code <package>.wxapi.WXEntryActivity} / {@code WXPayEntryActivity} (read by IWXAPI.handleIntent;
 * a test playing the WeChat app builds its intent with them).
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    /** int: COMMAND_SENDAUTH or COMMAND_PAY_BY_WX. */
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    /** int: BaseResp.errCode. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    public static final String EXTRA_OPEN_ID = "_wxapi_baseresp_openId";
    /** SendAuth.Resp fields. */
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";
    public static final String EXTRA_AUTH_URL = "_wxapi_sendauth_resp_url";
    public static final String EXTRA_AUTH_LANG = "_wxapi_sendauth_resp_lang";
    public static final String EXTRA_AUTH_COUNTRY = "_wxapi_sendauth_resp_country";

    private ConstantsAPI() {
    }
}
