/*
 * Holds the string keys used for pay callbacks.
 */
package com.dalvadex.pay.common;

public final class PayCallbackKeys {
	/**
	 * Each suffix begins with '?', so it is a whole query string where back=1 marks success and
	 * back=0 failure.
	 */
	private static String backSuccessSuffix = "?back=1";
	private static String backFailSuffix = "?back=0";

	private static String callbackGameKey = "callbackgame";
	private static String payFailKey = "payfail";

	private static String alipayKey = "alipay";
	private static String weixinpayKey = "weixinpay";
	private static String qpayKey = "qpay";

	private static String dhbKey = "dhb";
	private static String backKey = "back"; // 支付结果:0或1 0为失败，1为成功
}
