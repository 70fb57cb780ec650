/*
 * Holds the order fields a game supplies for a payment. DALVADEXPlatform.pay copies each one into
 * the order_pay query under a lowercase key such as appid or secochannel. No field is validated
 * here.
 */
package com.dalvadex.pay.entities;

/**
 * 支付订单信息（下单页面参数）
 */
public class PayInfo {
	/**
	 * Sent as a JSON number, unlike the string fields.
	 */
	private int appId;
	private String areaId;
	private String userId;
	private String roleId;
	/**
	 * Kept as text exactly as given, so any formatting such as decimal places is up to the caller.
	 */
	private String price;
	private String proId;
	private String proName;
	private String memo;
	/**
	 * mainChannel and secoChannel are ints and go out as JSON numbers.
	 */
	private int mainChannel;
	private int secoChannel;
	private String currency;
	private String region;
	private String remark;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getMainChannel() {
		return mainChannel;
	}

	public void setMainChannel(int mainChannel) {
		this.mainChannel = mainChannel;
	}

	public int getSecoChannel() {
		return secoChannel;
	}

	public void setSecoChannel(int secoChannel) {
		this.secoChannel = secoChannel;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
