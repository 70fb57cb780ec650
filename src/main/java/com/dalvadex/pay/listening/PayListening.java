/*
 * Base payment callback whose default methods only log, so a subclass overrides what it needs.
 * OnSuccess accepts a null info and logs null.
 */
package com.dalvadex.pay.listening;

import com.dh.logsdk.log.Log;
import com.dalvadex.pay.entities.PayCallBackInfo;

/**
 * 支付结果监听，子类覆盖所需方法。
 */
public class PayListening {
	public void OnSuccess(PayCallBackInfo info) {
		Log.d("pay OnSuccess: " + (info == null ? null : info.getCallBackType() + " " + info.getResult()));
	}

	public void OnFailure(int errorCode, String errorMsg) {
		Log.d("pay OnFailure: " + errorCode + " " + errorMsg);
	}
}
