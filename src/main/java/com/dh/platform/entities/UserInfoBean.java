/*
 * Holds the account id and nickname from the userinfo part of login data; it extends ObjectJson.
 */
package com.dh.platform.entities;

import net.tsz.afinal.db.sqlite.ObjectJson;

/**
 * 登录数据中的 userinfo。
 */
public class UserInfoBean extends ObjectJson {
	public String accountid;
	public String nickname;
}
