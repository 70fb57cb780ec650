/*
 * Collects form parameters in insertion order, turning null values into empty strings. It encodes
 * them as one URL-encoded form body for a POST page load.
 */
package com.dalvadex.pay.web;

import com.dh.framework.utils.DHHttpUtils;

import java.util.LinkedHashMap;

/**
 * 支付请求参数（按加入顺序），以表单形式 POST 给支付页面。
 */
public class PayRequestParams {
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	/**
	 * URL 编码后的表单串 "k=v&k2=v2"
	 */
	public String toFormString() {
		return DHHttpUtils.encodeParams(params);
	}
}
