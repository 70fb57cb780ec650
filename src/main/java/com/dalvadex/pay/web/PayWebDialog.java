/*
 * Hosts a WebView with JavaScript enabled in a full-window dialog, used for both payment and login
 * pages. URL navigation goes to an optional PayWebListener and back presses go to an optional
 * WebUrlListener. Pages can be opened by GET or by form POST. Callers should call destroy once
 * they are done with the dialog, as DALVADEXPlatform does on dismiss. The static helpers only
 * forward name-based resource lookups to ResourceUtils.
 */
package com.dalvadex.pay.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvadex.common.clickable.ResourceUtils;
import com.dalvadex.login.indulge.LoginDataHelper;

import java.nio.charset.StandardCharsets;

/**
 * 全屏网页对话框（支付页面，登录 SDK 也用它）。
 */
public class PayWebDialog extends Dialog {
	private final WebView webView;
	private final LoginDataHelper.WebUrlListener backListener;
	private PayWebListener payWebListener;

	@SuppressLint("SetJavaScriptEnabled")
	public PayWebDialog(Activity activity, LoginDataHelper.WebUrlListener backListener, int theme, boolean cancelable) {
		super(activity, theme);
		this.backListener = backListener;
		setCancelable(cancelable);
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Without a listener every URL loads in the WebView; with one, a true return stops
				// the load.
				return payWebListener != null && payWebListener.shouldOverrideUrl(url);
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both the content view and the window match their parent, so the page fills the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setOnApiWebviewCallback(PayWebListener listener) {
		payWebListener = listener;
	}

	public void addJavascriptInterface(Object bridge, String name) {
		webView.addJavascriptInterface(bridge, name);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 以表单 POST 方式打开页面
	 */
	public void loadUrlWithParams(String url, PayRequestParams params) {
		// postUrl takes raw bytes, so the encoded form string is sent as UTF-8.
		webView.postUrl(url, params.toFormString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 返回键：由 backListener 决定是否关闭（没有时关闭）
	 */
	@Override
	public void onBackPressed() {
		// A null listener means back always closes; otherwise the listener decides from the
		// current page URL.
		if (backListener == null || backListener.handleBackUrl(webView.getUrl())) {
			dismiss();
		}
	}

	public void destroy() {
		webView.destroy();
	}

	public static String getStringByName(String name, Context context) {
		return ResourceUtils.getString(name, context);
	}

	public static int getLayoutId(String name, Context context) {
		return ResourceUtils.getLayout(name, context);
	}

	public static int getId(String name, Context context) {
		return ResourceUtils.getId(name, context);
	}

	public static int getDrawableId(String name, Context context) {
		return ResourceUtils.getDrawable(name, context);
	}
}
