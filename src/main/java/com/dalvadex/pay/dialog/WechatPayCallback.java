/*
 * Receives the result of a "wechat" platform payment and applies it to the DialogPay that started
 * it. For the pay-result action the return URL is read on the calling thread. Then, on the UI
 * thread, a success code sets paySucceeded and loads that URL with payData appended. Other codes
 * show a failure toast, and other actions are ignored.
 */
package com.dalvadex.pay.dialog;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHUIHelper;
import com.dh.platform.constants.SdkConstants;
import com.dalvadex.common.clickable.UrlConfig;

final class WechatPayCallback implements IDHSDKCallback {
    private DialogPay payManager;

    WechatPayCallback(DialogPay dialogPay) {
        this.payManager = dialogPay;
    }

    @Override
    public final void onDALVADEXResult(int action, final int result, String data) {
        if (action == SdkConstants.PAY_RESULT_CODE) {
            final String payReturnUrl = UrlConfig.getInstance().getApiPayReturnUrl(payManager.mActivity);
            final String payCancelUrl = UrlConfig.getInstance().getApiPayCancelUrl(payManager.mActivity);
            payManager.mActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (result == SdkConstants.SUCCESS_CODE) {
                        payManager.paySucceeded = true;
                        payManager.loadPayUrl(payReturnUrl);
                    }else{
                        DHUIHelper.ShowToast(payManager.mActivity,"支付失败");
                    }
                }
            });
        }
    }
}
