/*
 * Login response model built on ObjectJson, keeping the server fields as strings and the bound
 * channels as a list of AccountBean. Besides plain accessors, it turns the logintype string into a
 * numeric code and treats code 10 as a guest. It also picks a display name by falling back from
 * accountview to account to accountid. PlatformHelper.convertToLoginReturn fills it from a
 * NativeLoginReturn.
 */
package com.dh.platform.entities;

import android.text.TextUtils;

import com.dh.logsdk.log.Log;
import com.dh.platform.constants.SdkConstants;

import java.util.List;

import net.tsz.afinal.db.sqlite.ObjectJson;

public class LoginReturn extends ObjectJson {
	private String token;
	private String account;
	private String accountid;
	private String sign;
	private String timestamp;
	private String region;
	private String logintype;
	private String userinfo;
	private String accountview;
	private List<AccountBean> bindChannel;

	/**
	 * Most fields start as "", but logintype and userinfo are not set here and bindChannel is
	 * null, so their getters return null until a setter runs.
	 */
	public LoginReturn() {
		token = "";
		account = "";
		accountid = "";
		sign = "";
		timestamp = "";
		region = "";
		bindChannel = null;
		accountview = "";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getAccountview() {
		return accountview;
	}

	public void setAccountview(String accountview) {
		this.accountview = accountview;
	}

	public List<AccountBean> getBindChannel() {
		return bindChannel;
	}

	public void setBindChannel(List<AccountBean> bindChannel) {
		this.bindChannel = bindChannel;
	}

	/**
	 * Parses logintype as an integer. If that throws, for null or non-numeric text, the code is 10
	 * only when logintype equals SdkConstants.LOGIN_TYPE_QUICK_VISITOR, otherwise 0. For example,
	 * "3" gives 3 and "abc" gives 0.
	 */
	public int getLoginTypeCode() {
		int code = 0;
		try {
			code = Integer.valueOf(logintype);
		} catch (Exception e) {
			if (SdkConstants.LOGIN_TYPE_QUICK_VISITOR.equals(logintype)) {
				code = 10;
			}
		}
		Log.i(logintype + ":" + code);
		return code;
	}

	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}

	public boolean isGuest() {
		return getLoginTypeCode() == 10;
	}

	/**
	 * The literal text "null" counts as empty, just like null or "". For example, accountview
	 * "null", account "" and accountid "123" returns "123". If all three are empty, accountid is
	 * returned as it is.
	 */
	public String getShowAccount() {
		String reStr = accountview;
		if (TextUtils.isEmpty(reStr)||"null".equals(reStr))
			reStr = account;
		if (TextUtils.isEmpty(reStr)||"null".equals(reStr))
			reStr = accountid;
		return reStr;
	}
}
