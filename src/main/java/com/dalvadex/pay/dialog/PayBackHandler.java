/*
 * Handles a back navigation from the pay page for a DialogPay, reading and changing its
 * package-visible state directly. A pending paySucceeded flag, or an API pay action URL with a
 * back parameter, reports PayCallBackGame with payData and returns true. Anything else shows
 * DialogPay's give-up notice and returns false.
 */
package com.dalvadex.pay.dialog;

import com.dh.logsdk.log.Log;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.pay.web.BackUrlListener;
import com.dalvadex.pay.util.PayUrlUtils;
import com.dalvadex.pay.entities.PayCallBackInfo;
import com.dalvadex.pay.entities.PayCallBackType;

import java.util.Map;

final class PayBackHandler implements BackUrlListener {
    private DialogPay payManager;

    private PayBackHandler(DialogPay dialogPay) {
        payManager = dialogPay;
    }

    @Override
    public final boolean handleBackUrl(String url) {
        String urlPath = PayUrlUtils.getUrlPath(url);
        // The flag is cleared only after a report is sent, so with no listener it stays set for
        // the next back press.
        if (payManager.paySucceeded) {
            Log.d("支付成功");
            if (payManager.payListener != null) {
                PayCallBackInfo payInfo = new PayCallBackInfo();
                payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
                payInfo.setResult(payManager.payData);
                payManager.payListener.OnSuccess(payInfo);
                payManager.paySucceeded = false;
            }
            return true;
        } else if (UrlConfig.getInstance().getApiPayActionUrl(payManager.mActivity)
                .equals(urlPath)) {
            Map<String, String> params = PayUrlUtils.parseUrlParams(url);
            Log.d("back type : " + params.get("back"));
            if (params.containsKey("back")) {
                if (payManager.payListener != null) {
                    PayCallBackInfo payInfo = new PayCallBackInfo();
                    payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
                    payInfo.setResult(payManager.payData);
                    payManager.payListener.OnSuccess(payInfo);
                }
                return true;
            }
        }
        Log.d(url);
        payManager.showNoticeDialog();
        return false;
    }
}
