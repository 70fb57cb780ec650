package com.dalvadex.pay.web;

/**
 * 支付页面跳转监听：返回 true 表示该 url 已被处理，WebView 不再加载。
 */
public interface PayWebListener {
	boolean shouldOverrideUrl(String url);
}
