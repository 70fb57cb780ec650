/*
 * Holds channel identifiers, a unique-key name, a pay start URL key and small integer codes as
 * private static fields of one class.
 */
package com.dalvadex.pay.common;

/**
 * @category 常量
 */
public class Constants {
	// 渠道ID
	private static String cdlChannel = "CDLAndroid";
	private static String ckdChannel = "CKDAndroid";
	private static String mobileUniqueKey = "dh_mobileunique";

	private static String mainChannel = "DHMainChannel";
	private static String secondaryChannel = "DHSecoChannel";

	/**
	 * The negative codes run in sequence from -5 to -8, and the positive codes further down run
	 * from 1 to 3.
	 */
	private static int codeMinusFive = -5;
	private static int codeMinusSix = -6;
	private static int codeMinusSeven = -7;
	private static int codeMinusEight = -8;

	private static String payStartUrlKey = "pay_start_url";

	private static int codeOne = 1;
	private static int codeTwo = 2;
	private static int codeThree = 3;

}
