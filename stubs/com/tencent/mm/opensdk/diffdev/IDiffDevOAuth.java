package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat OpenSDK's IDiffDevOAuth (QR-code login on another device), made by
 * DiffDevOAuthFactory. No phone scans anything here: the scan's end is the test's call,
 * {@link #finishForTest}.
 */
public interface IDiffDevOAuth {
    /**
     * Starts a QR login: hands a generated PNG to listener.onAuthGotQrcode on the main thread and
     * keeps the listener for the scan's end. Always true.
     */
    boolean auth(String appId, String scope, String noncestr, String timestamp, String signature,
                 OAuthListener listener);

    /** Test's call: the scan ends with errCode (and authCode), reported to the kept listener. */
    void finishForTest(OAuthErrCode errCode, String authCode);
}
