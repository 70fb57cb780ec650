/*
 * Kinds of payment callback carried by PayCallBackInfo.
 */
package com.dalvadex.pay.entities;

/**
 * 支付回调类型
 */
public enum PayCallBackType {
	PayCallBackGame, PayFailure, PayGiveUpOrder
}
