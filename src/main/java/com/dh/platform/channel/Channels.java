/*
 * Names for login and payment channels, with PayType and LoginType converting between their int
 * codes and these names. Each holds one code, set by its constructor, which getChannel turns into
 * a name. The channelTo methods convert in the other direction and ignore the held code, returning
 * NULL (-2) for any name they do not list, including null. The two classes number their codes
 * separately, so the same int can name different channels: 2 is mol as a PayType but facebook as a
 * LoginType.
 */
package com.dh.platform.channel;

import com.dh.logsdk.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Channels {
	public static final String ALL_CHANNEL = "all";
	public static final String GOOGLE_CHANNEL = "google";
	public static final String FACEBOOK_CHANNEL = "facebook";
	public static final String NAVER_CHANNEL = "naver";
	public static final String ESOUL_CHANNEL = "esoul";
	
	/**
	 * PayType uses the names from here to AMAZON, and EPAY below, except KICK9 and JCODE, which
	 * only LoginType uses.
	 */
	public static final String MOL_CHANNEL = "mol";
	public static final String HUAWEI_OVERSEA_CHANNEL = "huaweioversea";
	public static final String ONESTORE_CHANNEL = "onestore";
	public static final String MYCARD_CHANNEL = "mycard";
	public static final String KICK9_CHANNEL = "kick9";
	public static final String BLUEPAY_CHANNEL = "bluepay";
	public static final String UCOC_CHANNEL = "ucoc";
	public static final String SAMSUNG_OC_CHANNEL = "samsungoc";
	public static final String JCODE_CHANNEL = "jcode";
	public static final String AMAZON_CHANNEL = "amazon";
	
	/**
	 * The guest and twitter names, like facebook above, are used only by LoginType.
	 */
	public static final String GUEST_CHANNEL = "guest";
	public static final String TWITTER_CHANNEL = "twitter";
	public static final String EPAY_CHANNEL = "epay";
	
	public static final String PLATFORM_TYPE_KEY = "platform_type";
	public static final String PLATFORM_NAME_KEY = "platform_name";

	/**
	 * SOURCE retention means the compiler drops this annotation, so it is not visible at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PayTypeDef {
	}

	public static class PayType {
		public static final int ALL = 0;
		public static final int GOOGLE = 1;
		public static final int MOL = 2;
		public static final int HUAWEI_OVERSEA = 3;
		public static final int ONESTORE = 4;
		public static final int NAVER = 5;
		public static final int ESOUL = 6;
		public static final int MYCARD = 7;
		public static final int BLUEPAY = 8;
		public static final int UCOC = 9;
		public static final int SAMSUNG_OC = 10;
		public static final int AMAZON = 11;
		public static final int EPAY = 12;

		public static final int NULL = -2;

		/**
		 * The held code is GOOGLE unless the int constructor sets another; the constructor does
		 * not range-check it.
		 */
		private int payType = GOOGLE;

		public PayType() {

		}

		public PayType(int payType) {
			this.payType = payType;
		}

		/**
		 * Logs both the code and the chosen name through Log.d.
		 */
		public String getChannel() {
			String channel = "";
			Log.d("payType:" + payType);
			switch (payType) {
			case ALL:
				channel = ALL_CHANNEL;
				break;
			case GOOGLE:
				channel = GOOGLE_CHANNEL;
				break;
			case MOL:
				channel = MOL_CHANNEL;
				break;
			case HUAWEI_OVERSEA:
				channel = HUAWEI_OVERSEA_CHANNEL;
				break;
			case ONESTORE:
				channel = ONESTORE_CHANNEL;
				break;
			case NAVER:
				channel = NAVER_CHANNEL;
				break;
			case ESOUL:
				channel = ESOUL_CHANNEL;
				break;
			case MYCARD:
				channel = MYCARD_CHANNEL;
				break;
			case BLUEPAY:
				channel = BLUEPAY_CHANNEL;
				break;
			case UCOC:
				channel = UCOC_CHANNEL;
				break;
			case SAMSUNG_OC:
				channel = SAMSUNG_OC_CHANNEL;
				break;
			case AMAZON:
				channel = AMAZON_CHANNEL;
				break;
			case EPAY:
				channel = EPAY_CHANNEL;
				break;
			// Codes without a case map to google, so a round trip changes them: new
			// PayType(99).getChannel() gives "google", which channelToPayType turns into 1.
			default:
				channel = GOOGLE_CHANNEL;
				break;
			}
			Log.d("payType:" + channel);
			return channel;
		}

		/**
		 * Matching is exact and case-sensitive, so "Google" gives NULL.
		 */
		public int channelToPayType(String channel) {
			int payType = NULL;

			if (ALL_CHANNEL.equals(channel)) {
				payType = ALL;
			} else if (GOOGLE_CHANNEL.equals(channel)) {
				payType = GOOGLE;
			} else if (MOL_CHANNEL.equals(channel)) {
				payType = MOL;
			} else if (HUAWEI_OVERSEA_CHANNEL.equals(channel)) {
				payType = HUAWEI_OVERSEA;
			} else if (ONESTORE_CHANNEL.equals(channel)) {
				payType = ONESTORE;
			} else if (NAVER_CHANNEL.equals(channel)) {
				payType = NAVER;
			} else if (ESOUL_CHANNEL.equals(channel)) {
				payType = ESOUL;
			} else if (MYCARD_CHANNEL.equals(channel)) {
				payType = MYCARD;
			} else if (BLUEPAY_CHANNEL.equals(channel)) {
				payType = BLUEPAY;
			}else if(UCOC_CHANNEL.equals(channel)) {
				payType = UCOC;
			}else if(SAMSUNG_OC_CHANNEL.equals(channel)) {
				payType = SAMSUNG_OC;
			}else if(AMAZON_CHANNEL.equals(channel)) {
				payType = AMAZON;
			}else if(EPAY_CHANNEL.equals(channel)) {
				payType = EPAY;
			}
			return payType;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface LoginTypeDef {
	}

	/**
	 * Login codes skip 3 and 4 and add GUEST as -1; the names facebook, kick9, jcode, twitter and
	 * guest are accepted here but not by PayType.
	 */
	public static class LoginType {
		public static final int ALL = 0;
		public static final int GOOGLE = 1;
		public static final int FACEBOOK = 2;
		public static final int NAVER = 5;
		public static final int ESOUL = 6;
		public static final int KICK9 = 7;
		public static final int JCODE = 8;
		public static final int TWITTER = 9;

		public static final int GUEST = -1;
		public static final int NULL = -2;

		/**
		 * Defaults to GUEST, so new LoginType().getChannel() gives "guest".
		 */
		private int loginType = GUEST;

		public LoginType() {

		}

		public LoginType(int loginType) {
			this.loginType = loginType;
		}

		/**
		 * There is no default case, so an unlisted code such as NULL gives an empty string, unlike
		 * PayType's fallback to google.
		 */
		public String getChannel() {
			String channel = "";
			switch (loginType) {
			case ALL:
				channel = ALL_CHANNEL;
				break;
			case GOOGLE:
				channel = GOOGLE_CHANNEL;
				break;
			case FACEBOOK:
				channel = FACEBOOK_CHANNEL;
				break;
			case NAVER:
				channel = NAVER_CHANNEL;
				break;
			case ESOUL:
				channel = ESOUL_CHANNEL;
				break;
			case KICK9:
				channel = KICK9_CHANNEL;
				break;
			case JCODE:
				channel = JCODE_CHANNEL;
				break;
			case TWITTER:
				channel = TWITTER_CHANNEL;
				break;
			case GUEST:
				channel = GUEST_CHANNEL;
				break;
			}

			return channel;
		}

		/**
		 * Inverse of getChannel for every listed code: "twitter" gives 9, while "mol" gives NULL
		 * because it is a payment name only.
		 */
		public int channelToLoginType(String channel) {
			int loginType = NULL;

			if (ALL_CHANNEL.equals(channel)) {
				loginType = ALL;
			} else if (GOOGLE_CHANNEL.equals(channel)) {
				loginType = GOOGLE;
			} else if (FACEBOOK_CHANNEL.equals(channel)) {
				loginType = FACEBOOK;
			} else if (NAVER_CHANNEL.equals(channel)) {
				loginType = NAVER;
			} else if (ESOUL_CHANNEL.equals(channel)) {
				loginType = ESOUL;
			} else if (KICK9_CHANNEL.equals(channel)) {
				loginType = KICK9;
			} else if (JCODE_CHANNEL.equals(channel)) {
				loginType = JCODE;
			} else if (TWITTER_CHANNEL.equals(channel)) {
				loginType = TWITTER;
			} else if (GUEST_CHANNEL.equals(channel)) {
				loginType = GUEST;
			}

			return loginType;
		}
	}
}
