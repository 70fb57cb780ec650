/*
 * Holds per-request UI state: whether to show a DHLoadingDialog, whether the user may cancel it,
 * and the dialog itself, created on the first onStart and reused by later ones.
 */
package com.dh.framework.callback;

import android.content.Context;

import com.dh.framework.widget.DHLoadingDialog;

/**
 * HTTP 请求回调 (DHHttpUtils 在主线程调用)。带 Context 的形式在请求期间显示加载框,
 * 基类的 onSuccess/onFailure 关闭它 (子类请调用 super)。
 */
public class DHHttpCallBack<T> {
	private final Context context;
	private final boolean showLoading;
	private final boolean cancelable;
	private DHLoadingDialog loadingDialog;

	public DHHttpCallBack() {
		// Without a Context, onStart shows nothing.
		this(null, false, false);
	}

	public DHHttpCallBack(Context context) {
		// Shows a loading dialog the user cannot cancel.
		this(context, true, false);
	}

	public DHHttpCallBack(Context context, boolean showLoading, boolean cancelable) {
		this.context = context;
		this.showLoading = showLoading;
		this.cancelable = cancelable;
	}

	/** 请求开始 (主线程): 显示加载框 */
	public void onStart() {
		if (showLoading && context != null) {
			if (loadingDialog == null) {
				loadingDialog = new DHLoadingDialog(context);
				loadingDialog.setCancelable(cancelable);
			}
			loadingDialog.showDialog();
		}
	}

	public void onSuccess(T t) {
		dismissLoading();
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		dismissLoading();
	}

	private void dismissLoading() {
		// Null when onStart never created a dialog, e.g. with no Context, so there is nothing to
		// dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
	}
}
