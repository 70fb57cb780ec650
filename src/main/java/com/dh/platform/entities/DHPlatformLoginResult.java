/*
 * Holds one login session as plain strings, all starting empty except userinfo, which starts null.
 * clear() puts every field back to those starting values. isLogin() decides from the fields
 * whether the session counts as logged in. toString() lists every field, token and sign included,
 * for logging.
 */
package com.dh.platform.entities;

import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;

public class DHPlatformLoginResult {

	public String accountid = "";
	public String account = "";
	public String guestid = "";
	public String token = "";
	public String logintype = "";
	public String mobileinfo = "";
	public String sign = "";
	public String timestamp = "";
	public String memo = "";
	public String accountview = "";
	public String bindChannel = "";
	public String region = "";
	/**
	 * Unlike the other fields, userinfo starts and is reset to null, so readers must handle null
	 * rather than an empty string.
	 */
	public String userinfo = null;
	public String channelType = "";

	/**
	 * 清空设置
	 */
	public void clear() {
		accountid = "";
		account = "";
		guestid = "";
		token = "";
		logintype = "";
		mobileinfo = "";
		sign = "";
		timestamp = "";
		memo = "";
		accountview = "";
		bindChannel = "";
		region = "";
		userinfo = null;
		channelType = "";
	}

	/**
	 * 判断是否有效登录
	 */
	public boolean isLogin() {
		// A guest session needs guestid and mobileinfo both non-empty; an account session needs
		// account, accountid and token. Either is enough, so an object with only guestid set
		// returns false.
		boolean isGuestLogin = (!DHTextUtils.isEmpty(guestid) && !DHTextUtils.isEmpty(mobileinfo));
		boolean isAccountlogin = (!DHTextUtils.isEmpty(account)
				&& !DHTextUtils.isEmpty(accountid) && !DHTextUtils
				.isEmpty(token));
		Log.v("isGuestLogin: " + isGuestLogin + ", isAccountLogin: "
				+ isAccountlogin);
		return isGuestLogin || isAccountlogin;
	}

	@Override
	public String toString() {
		return "DHPlatformLoginResult [accountid=" + accountid + ", account="
				+ account + ", guestid=" + guestid + ", token=" + token
				+ ", logintype=" + logintype + ", mobileinfo=" + mobileinfo
				+ ", sign=" + sign + ", timestamp=" + timestamp + ", memo="
				+ memo + ", accountview=" + accountview + ", bindChannel="
				+ bindChannel + ", region=" + region + ", userinfo=" + userinfo
				+ ", channelType=" + channelType + "]";
	}

}
