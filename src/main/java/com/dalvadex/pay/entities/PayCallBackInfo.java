/*
 * Pairs a PayCallBackType with a result string for PayListening.OnSuccess. It is a plain holder
 * with no checks, so either field may be null.
 */
package com.dalvadex.pay.entities;

/**
 * 支付回调信息
 */
public class PayCallBackInfo {
	private PayCallBackType callBackType;
	private String result;

	public PayCallBackType getCallBackType() {
		return callBackType;
	}

	public void setCallBackType(PayCallBackType callBackType) {
		this.callBackType = callBackType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
