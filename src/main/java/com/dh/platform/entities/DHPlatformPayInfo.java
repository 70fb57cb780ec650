/*
 * Holds a game's payment request, filled by Gson through private fields and read through getters.
 * Only sdk_memo can be changed afterwards, to carry the channel SDK's payment parameters.
 */
package com.dh.platform.entities;

/**
 * 游戏的支付信息 (游戏传入的 JSON 经 Gson 转成本类, 字段名即 JSON 键)。
 */
public class DHPlatformPayInfo {
	private int areaId;
	private String uid;
	private String roleId;
	/**
	 * Gson leaves a missing price or areaId at 0; this class fixes no unit for price.
	 */
	private int price;
	private String proId;
	private String proName;
	private String memo;
	private String currency;
	private String region;
	private String remark;
	/** 渠道 SDK 的支付参数 (JSON 文本, 如微信预支付单) */
	private String sdk_memo;

	public DHPlatformPayInfo() {
	}

	public int getAreaId() {
		return areaId;
	}

	public String getUid() {
		return uid;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getPrice() {
		return price;
	}

	public String getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public String getMemo() {
		return memo;
	}

	public String getCurrency() {
		return currency;
	}

	public String getRegion() {
		return region;
	}

	public String getRemark() {
		return remark;
	}

	public String getSdk_memo() {
		return sdk_memo;
	}

	public void setSdk_memo(String sdk_memo) {
		this.sdk_memo = sdk_memo;
	}
}
