package com.dh.platform.entities;

import java.util.List;

public class DHOverseaPayInfo {
	public final static int LOCALPAY = 0;// 本地支付
	public final static int H5PAY = 1;// h5支付
	public final static int BROWSERPAY = 2;// 浏览器间支付

	public int result;
	public int dhPoint = 0;
	/**
	 * Only 1 and 2 select H5PAY or BROWSERPAY; every other value, including the default 0, is
	 * treated as local payment.
	 */
	public int h5;// 1：h5支付，2：浏览器支付；否则为本地支付
	/**
	 * payList holds the items for local payment only.
	 */
	public List<PayItem> payList;// 本地支付列表

	public class PayItem {
		public int typeId;
		public String proId;//第三方商品标识
		public String proName;// 游戏商品标题
		public int price;//原价
		public String productList;// 商品充值返回参数列表
		public String currency;// 货币
		public int df;// 折扣
		public int rate;
		public String showName;// 商品名称
		public String icon;// 商品icon
		public String linkUrl;
		public String rebateIcon = "";
		public int sort;//商品排序
		public String remark;//商品描述
		public String payName;//商品名称
	}
}
