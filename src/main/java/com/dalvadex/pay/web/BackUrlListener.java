package com.dalvadex.pay.web;

/**
 * 返回键监听：返回 true 表示可以关闭页面。
 */
public interface BackUrlListener {
	/**
	 * url is the page's current address; returning false keeps it open.
	 */
	boolean handleBackUrl(String url);
}
