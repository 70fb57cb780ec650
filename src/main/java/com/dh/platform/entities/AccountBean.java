package com.dh.platform.entities;

/**
 * 账号绑定的第三方渠道 (登录数据 bindChannel 的一项)。
 */
public class AccountBean {
	/**
	 * channelid is 0 and openid is null until they are set.
	 */
	public int channelid;
	public String openid;
}
