package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat OpenSDK's OAuthListener: the QR-code login's events.
 */
public interface OAuthListener {
    /** The QR image (PNG bytes) to show; the path is where the SDK would have saved it. */
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    /** The scan ended; authCode is the WeChat auth code when errCode is WechatAuth_Err_OK. */
    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
