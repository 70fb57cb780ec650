/*
 * Extracts the resultStatus value from an Alipay raw result string.
 */
package com.dalvadex.pay.util.alipay;

/**
 * 支付宝支付结果，解析 "resultStatus={9000};result={...};memo={...}" 中的 resultStatus
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		// Splits on semicolons, and the last matching part wins. For example, resultStatus={9000}
		// yields 9000; with no match the status stays null.
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
