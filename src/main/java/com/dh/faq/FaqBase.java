/*
 * Defines what a customer-service plugin must provide: its version, init reporting through a
 * callback, chat and FAQ screens with optional extras and tags, user id binding, and a free-form
 * extended call. DALVADEXHelper loads a subclass by reflection and calls its init.
 */
package com.dh.faq;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.HashMap;

/**
 * 客服/FAQ 插件基类; 插件类为 com.dh.faq.channel.&lt;name&gt;.DHFaq2&lt;name&gt; (静态 getInstance())。
 */
public abstract class FaqBase {

	public abstract String sdkVersion();

	public abstract void init(Activity act, IDHSDKCallback callback);

	public abstract void showChat(Activity act);

	public abstract void setUid(String uid, HashMap<String, String> extras);

	public abstract void showFaqs(Activity act);

	public abstract void showFaqs(Activity act, HashMap<String, Object> extras);

	public abstract void showFaqs(Activity act, HashMap<String, Object> extras, String[] tags);

	/** 扩展功能 (如 code 44: 未读消息) */
	public abstract void execExtended(Activity act, String param, IDHSDKCallback callback);
}
