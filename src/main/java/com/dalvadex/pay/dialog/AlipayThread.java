/*
 * Runs an Alipay payment on its own thread and, when the SDK reports success, posts the raw result
 * back through the pay web dialog of the DialogPay that started it. The decoded order string is
 * passed to PayTask.pay, which returns the result string. A numeric resultStatus of 9000 schedules
 * a UI-thread load of the Alipay callback URL with the Base64 result as resultCode. Any other
 * number logs and toasts a failure. An empty result, a missing status or a non-numeric status ends
 * the thread with no report.
 */
package com.dalvadex.pay.dialog;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.dh.framework.utils.DHUIHelper;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.pay.web.PayRequestParams;
import com.dalvadex.pay.util.NumericUtils;
import com.dalvadex.pay.util.alipay.PayResult;

final class AlipayThread extends Thread {
    private final String payInfo;
    private DialogPay payManager;

    AlipayThread(DialogPay dialogPay, String s) {
        payManager = dialogPay;
        payInfo = s;
    }

    @Override
    public final void run() {
        super.run();
        // 构造PayTask 对象
        PayTask alipay = new PayTask(payManager.mActivity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);
        if (!TextUtils.isEmpty(result)) {
            PayResult payResult = new PayResult(result);

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.isEmpty(payResult.getResultStatus())) {
                return;
            }

            // This check keeps Integer.valueOf below from throwing NumberFormatException on a
            // malformed status.
            if (!NumericUtils.isNumeric(payResult.getResultStatus())) {
                return;
            }

            int resultStatus = Integer.valueOf(payResult.getResultStatus());
            if (9000 == resultStatus) {
                payManager.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Newlines are stripped because Base64.DEFAULT wraps its output into
                        // lines, and the value is sent as one request parameter.
                        String encodedResult = Base64.encodeToString(
                                result.getBytes(), Base64.DEFAULT)
                                .replace("\n", "");
                        PayRequestParams params = new PayRequestParams();
                        params.put("resultCode", encodedResult);

                        payManager.loadPayUrlWithParams(UrlConfig.getInstance().getAlipayCallbackUrl(payManager.mActivity), params);
                    }
                });
            } else {
                DHLogger.e("000000::SDK_CLIENT_PAY_ERR", "401", DHLogJson.Json().log("支付失败:"+resultStatus).toJson());
                Log.e("支付失败:"+resultStatus);
                DHUIHelper.ShowToast(payManager.mActivity,"支付失败");
            }
        }
    }
}
