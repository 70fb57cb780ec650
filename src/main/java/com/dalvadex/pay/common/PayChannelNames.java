/*
 * Names five payment channels as private string fields, one per channel.
 */
package com.dalvadex.pay.common;

public final class PayChannelNames {
	// 支付渠道名枚举
	private static String alipayName = "alipay";
	private static String weixinpayName = "weixinpay";
	private static String tenpayName = "tenpay";
	private static String unionpayName = "unionpay";
	private static String qpayName = "qpay";
}
