/*
 * Native-side login response model, also an ObjectJson. It stores the account and account id as
 * uname and uid but exposes them through getAccount and getAccountid, the names LoginReturn uses.
 * Its userinfo is a UserInfoBean rather than a string, and its login-type decoding follows the
 * same rule as LoginReturn. PlatformHelper.convertToLoginReturn copies it field by field into a
 * LoginReturn.
 */
package com.dh.platform.entities;

import android.text.TextUtils;

import com.dh.logsdk.log.Log;
import com.dh.platform.constants.SdkConstants;

import java.util.List;

import net.tsz.afinal.db.sqlite.ObjectJson;

public class NativeLoginReturn extends ObjectJson {
	private String token;
	private String uname;
	private String uid;
	private String sign;
	private String timestamp;
	private String region;
	private String logintype;
	private UserInfoBean userinfo;
	private List<AccountBean> bindChannel;

	/**
	 * logintype and userinfo are not set here and stay null until their setters run.
	 * convertToLoginReturn calls toJson on userinfo, so userinfo has to be set before that
	 * conversion.
	 */
	public NativeLoginReturn() {
		token = "";
		uname = "";
		uid = "";
		sign = "";
		timestamp = "";
		region = "";
		bindChannel = null;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return uname;
	}

	public void setAccount(String account) {
		this.uname = account;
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

	public UserInfoBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoBean userinfo) {
		this.userinfo = userinfo;
	}

	public String getAccountid() {
		return uid;
	}

	public void setAccountid(String accountid) {
		this.uid = accountid;
	}

	public List<AccountBean> getBindChannel() {
		return bindChannel;
	}

	public void setBindChannel(List<AccountBean> bindChannel) {
		this.bindChannel = bindChannel;
	}

	/**
	 * Numeric strings parse directly. A failed parse, including a null logintype, yields 10 only
	 * for LOGIN_TYPE_QUICK_VISITOR and 0 for anything else.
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
	 * There is no accountview here, so only uname and then uid are tried. A uname that is empty or
	 * the text "null" falls back to uid.
	 */
	public String getShowAccount() {
		String reStr = uname;
		if (TextUtils.isEmpty(reStr) || "null".equals(reStr)) {
			reStr = uid;
		}
		return reStr;
	}
}
