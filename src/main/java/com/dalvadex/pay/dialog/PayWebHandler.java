/*
 * Interprets URLs from the pay web view for a DialogPay, using its listener, payData and
 * paySucceeded fields directly. shouldOverrideUrl matches the configured webview pay callback path
 * and branches on mod. Game callback and failure reports release the dialog. The alipay, weixinpay
 * and qpay modes decode an order string and start the matching SDK payment. dhb only marks success
 * for a later back navigation. A separate branch judges tenpay_callback URLs by pay_result and
 * attach. Each handled URL returns true; others return false so the page loads them.
 */
package com.dalvadex.pay.dialog;

import android.util.Base64;

import com.dh.framework.utils.DHTextUtils;
import com.dh.platform.utils.PlatformHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.pay.web.PayWebListener;
import com.dalvadex.pay.util.PayUrlUtils;
import com.dalvadex.pay.entities.PayCallBackInfo;
import com.dalvadex.pay.entities.PayCallBackType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

final class PayWebHandler implements PayWebListener {

    private DialogPay payManager;

    private PayWebHandler(DialogPay dialogPay) {
        payManager = dialogPay;
    }

    @Override
    public final boolean shouldOverrideUrl(String url) {
        boolean ret = true;
        String urlPath = PayUrlUtils.getUrlPath(url);
        if (UrlConfig.getInstance().getWebviewPayCallback().equals(urlPath)) {
            Map<String, String> params = PayUrlUtils.parseUrlParams(url);
            Log.d("onWebResponse 跳转信息：" + params.toString());
            // payData is replaced before dispatch so the report below carries this URL's jsonData;
            // without the parameter the previous value is kept.
            if (params.containsKey("jsonData")) {
                payManager.payData = DialogPay.decodeBase64Data(
                        params.get("jsonData"));
                Log.d("jsonData  ====  " + payManager.payData);
            }
            if ("callbackgame".equals(params.get("mod"))) {
                ret = onPaySuccess();
            } else if ("payfail".equals(params.get("mod"))) {
                // Failure goes through OnSuccess with the PayFailure type, the same report
                // onPayFailure sends.
                if (payManager.payListener != null) {
                    PayCallBackInfo payInfo = new PayCallBackInfo();
                    payInfo.setResult(payManager.payData);
                    payInfo.setCallBackType(PayCallBackType.PayFailure);
                    payManager.payListener.OnSuccess(payInfo);
                }
                payManager.releasePayWebDialog();
            } else if ("alipay".equals(params.get("mod"))) {
                ret = handleAlipayPay(params);
            } else if ("weixinpay".equals(params.get("mod"))) {
                ret = handleWechatPay(params);
            } else if ("qpay".equals(params.get("mod"))) {
                ret = handleQqPay(params);
            } else if ("dhb".equals(params.get("mod"))) {
                Log.d("示例币支付成功");
                // No report or release here; the back handler reports success later and clears the
                // flag.
                payManager.paySucceeded = true;
            }
        } else if (!DHTextUtils.isEmpty(url) && url.contains("tenpay_callback")) {
            Map<String, String> params = PayUrlUtils.parseUrlParams(url);
            String result = params.get("pay_result");
            String attach = params.get("attach");
            String fail = "tenpay failed, result:" + result;
            // pay_result=0&attach=attach succeeds. Any other attach, or any pay_result but "0",
            // sends "tenpay failed, result:<pay_result>" to OnFailure with code 0.
            if ("attach".equals(attach)) {
                if ("0".equals(result)) {
                    ret = onPaySuccess();
                } else {
                    if (payManager.payListener != null) {
                        payManager.payListener.OnFailure(0, fail);
                    }
                    payManager.releasePayWebDialog();
                }
            } else {
                if (payManager.payListener != null) {
                    payManager.payListener.OnFailure(0, fail);
                }
                payManager.releasePayWebDialog();
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * URL-decodes val, puts back the '+' signs URLDecoder made into spaces ("ab c" back to
     * "ab+c"), then Base64-decodes. The text becomes the SDK memo for the "qq" platform union,
     * initialised before each pay, and QqPayCallback reloads the return URL on success. Returns
     * true even when no union is found.
     */
    private boolean handleQqPay(Map<String, String> params) {
        try {
            String val = URLDecoder.decode(params.get("val"), "UTF-8");
            if (val.contains(" ")) {
                val = val.replace(" ", "+");
            }
            val = new String(Base64.decode(val, Base64.DEFAULT));

            IDHPlatformUnion mobileSdk = PlatformHelper.getPlatformUnion("qq");
            if (mobileSdk != null) {
                mobileSdk.init(payManager.mActivity,null);
                DHPlatformPayInfo payInfo = new DHPlatformPayInfo();
                payInfo.setSdk_memo(val);
                mobileSdk.pay(payManager.mActivity,payInfo,new QqPayCallback(payManager));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same decoding as handleQqPay, for the "wechat" platform union with a WechatPayCallback.
     */
    public final boolean handleWechatPay(Map<String, String> params) {
        try {
            String val = URLDecoder.decode(params.get("val"), "UTF-8");
            if (val.contains(" ")) {
                val = val.replace(" ", "+");
            }

            val = new String(Base64.decode(val, Base64.DEFAULT));
            IDHPlatformUnion mobileSdk = PlatformHelper.getPlatformUnion("wechat");
            if (mobileSdk != null) {
                mobileSdk.init(payManager.mActivity,null);
                DHPlatformPayInfo payInfo = new DHPlatformPayInfo();
                payInfo.setSdk_memo(val);
                mobileSdk.pay(payManager.mActivity,payInfo,new WechatPayCallback(payManager));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Applies the tenpay rule to a string parsed as URL parameters, reporting through onPaySuccess
     * or onPayError; both return true, so this does too.
     */
    public final boolean handleTenpayCallback(final String jsonData) {
        boolean ret = false;
        Map<String, String> params = PayUrlUtils.parseUrlParams(jsonData);
        String result = params.get("pay_result");
        String attach = params.get("attach");
        String fail = "tenpay failed, result:" + result;
        if ("attach".equals(attach)) {
            if ("0".equals(result)) {
                ret = onPaySuccess();
            } else {
                ret = onPayError(0, fail);
            }
        } else {
            ret = onPayError(0, fail);
        }
        return ret;
    }

    /**
     * Decodes val as handleQqPay does and starts an AlipayThread, which reports later. Any
     * exception, including bad Base64, is only printed, and true is still returned.
     */
    public final boolean handleAlipayPay(Map<String, String> params) {
        try {
            String val = URLDecoder.decode(params.get("val"), "UTF-8");
            if (val.contains(" ")) {
                val = val.replace(" ", "+");
            }
            val = new String(Base64.decode(val, Base64.DEFAULT));
            new AlipayThread(payManager, val).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The same report as the payfail branch of shouldOverrideUrl, as a callable method.
     */
    public final boolean onPayFailure() {
        if (payManager.payListener != null) {
            PayCallBackInfo payInfo = new PayCallBackInfo();
            payInfo.setResult(payManager.payData);
            payInfo.setCallBackType(PayCallBackType.PayFailure);
            payManager.payListener.OnSuccess(payInfo);
        }
        payManager.releasePayWebDialog();
        return true;
    }

    /**
     * Reports PayCallBackGame with payData, then releases DialogPay's dialog.
     */
    public final boolean onPaySuccess() {
        if (payManager.payListener != null) {
            PayCallBackInfo payInfo = new PayCallBackInfo();
            payInfo.setResult(payManager.payData);
            payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
            payManager.payListener.OnSuccess(payInfo);
        }
        payManager.releasePayWebDialog();
        return true;
    }

    /**
     * errorCode is not passed on; the listener always gets code 0.
     */
    public final boolean onPayError(int errorCode, String strMsg) {
        if (payManager.payListener != null) {
            payManager.payListener.OnFailure(0, strMsg);
        }
        payManager.releasePayWebDialog();
        return true;
    }
}
