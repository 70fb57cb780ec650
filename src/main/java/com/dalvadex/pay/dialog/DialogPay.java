/*
 * Drives an in-app payment through a full-screen web dialog and turns the page's redirect URLs
 * into callbacks on a PayListening listener. Callers create it with an activity and a listener,
 * then load a pay URL. As the page navigates, shouldOverrideUrl matches the path against the
 * configured callback and dispatches on the mod parameter. It can finish, fail, or hand the order
 * to an Alipay thread or to the "wechat" or "qq" platform unions, whose callbacks reload the
 * return URL. payData holds the last decoded jsonData and goes with each success or failure
 * report. Once the dialog is released, loadPayUrl and loadPayUrlWithParams do nothing.
 */
package com.dalvadex.pay.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.dh.framework.utils.DHTextUtils;
import com.dh.platform.utils.PlatformHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.indulge.LoginDataHelper.WebUrlListener;
import com.dalvadex.pay.web.NoticeDialog;
import com.dalvadex.pay.web.PayRequestParams;
import com.dalvadex.pay.web.PayWebDialog;
import com.dalvadex.pay.web.PayWebListener;
import com.dalvadex.pay.util.PayUrlUtils;
import com.dalvadex.pay.entities.PayCallBackInfo;
import com.dalvadex.pay.entities.PayCallBackType;
import com.dalvadex.pay.listening.PayListening;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class DialogPay implements WebUrlListener, PayWebListener {
	private static final String TAG = "DialogPay";
	private int themeResId;
	private PayWebDialog payWebDialog;
	/**
	 * Package-visible so the callback and handler classes here can report through it; it may be
	 * null, and each report checks that first.
	 */
	PayListening payListener;
	Activity mActivity;

	/**
	 * Decoded jsonData from the latest callback URL. It starts empty, is the result of each
	 * success or failure report, and is appended to pay URLs by loadPayUrl.
	 */
	String payData;
	/**
	 * Set when a payment is confirmed without a finishing redirect: the dhb mod or a successful
	 * platform SDK result. handleBackUrl then reports success and clears it.
	 */
	boolean paySucceeded;

	private DialogPay(Activity activity, int theme, PayListening listener) {
		themeResId = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
		payData = "";
		paySucceeded = false;
		mActivity = activity;
		payListener = listener;
		// A theme of zero or less keeps the default full-screen, no-title theme set above.
		if (theme > 0)
			themeResId = theme;
		// This object is passed to the dialog both in its constructor and as its API webview
		// callback, so the page's URL events reach the handlers below.
		payWebDialog = new PayWebDialog(mActivity, this, themeResId, true);
		payWebDialog.setOnApiWebviewCallback(this);
	}

	public static DialogPay create(Activity activity, int theme,
			PayListening listener) {
		return new DialogPay(activity, theme, listener);
	}

	private void recreatePayWebDialog() {
		payWebDialog = new PayWebDialog(mActivity, this, themeResId, true);
		payWebDialog.setOnApiWebviewCallback(this);
	}

	private PayWebDialog getPayWebDialog() {
		return payWebDialog;
	}

	/**
	 * Appends payData as a URI-encoded jsonData parameter, so payUrl must already have a query
	 * string. For example, ".../return?id=1" becomes ".../return?id=1&jsonData=...". Exceptions
	 * from loading or showing are logged, not rethrown.
	 */
	public final void loadPayUrl(String payUrl) {
		payUrl += "&jsonData=" + Uri.encode(payData);
		try {
			PayWebDialog dialog = getPayWebDialog();
			if (dialog != null) {
				dialog.loadUrl(payUrl);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Like loadPayUrl, but hands the parameters to the dialog's loadUrlWithParams and adds no
	 * jsonData; AlipayThread uses it to post the SDK result.
	 */
	public final void loadPayUrlWithParams(String payUrl,
			PayRequestParams payRequestParam) {
		try {
			PayWebDialog dialog = getPayWebDialog();
			if (dialog != null) {
				dialog.loadUrlWithParams(payUrl, payRequestParam);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Dismisses and destroys the dialog, then nulls the field, so repeated calls do nothing and
	 * later loads skip showing.
	 */
	public final void releasePayWebDialog() {
		if (payWebDialog != null) {
			payWebDialog.dismiss();
			payWebDialog.destroy();
			payWebDialog = null;
		}
	}
	/**
	 * Asks whether to give up the unfinished order. Giving up reports PayGiveUpOrder through
	 * OnSuccess and releases the pay dialog; continuing closes only the notice and leaves the pay
	 * dialog open.
	 */
	void showNoticeDialog() {
		final NoticeDialog noticeDialog = new NoticeDialog(mActivity,true);
		noticeDialog.setTitle(
				PayWebDialog.getStringByName("dalvadex_pay_notice_", mActivity));
		noticeDialog.setMessage(
				PayWebDialog.getStringByName("dalvadex_pay_not_complete_", mActivity));
		noticeDialog.setLeftButton(
				PayWebDialog.getStringByName("dalvadex_pay_give_up_order_", mActivity),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (payListener != null) {
							PayCallBackInfo info = new PayCallBackInfo();
							info.setCallBackType(PayCallBackType.PayGiveUpOrder);
							payListener.OnSuccess(info);
						}
						noticeDialog.dismissDialog();
						releasePayWebDialog();
					}
				});
		noticeDialog.setRightButton(
				PayWebDialog.getStringByName("dalvadex_pay_continue_order_", mActivity),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeDialog.dismissDialog();
					}
				});
		noticeDialog.show();
	}
	/**
	 * Returns the decoded text, or "" when data is null, empty or not valid Base64; in that last
	 * case the exception is only logged. The bytes become text with the platform default charset.
	 */
	static String decodeBase64Data(String data) {
		String result = "";
		if (!TextUtils.isEmpty(data)) {
			// '+' may arrive as a space after URL handling
			if (data.contains(" ")) {
				data = data.replace(" ", "+");
			}
			try {
				result = new String(Base64.decode(data, Base64.DEFAULT));
			} catch (Exception e) {
				Log.e("base64Decoder exception:" + e.toString());
			}
		}
		return result;
	}

	/**
	 * Returns true when the URL is handled here and false to let the web view load it. A path
	 * equal to the webview pay callback is dispatched by mod, and an unknown or missing mod still
	 * returns true. Any other URL containing tenpay_callback succeeds only when attach is "attach"
	 * and pay_result is "0". For example, pay_result=1 reports "tenpay failed, result:1" via
	 * onPayError.
	 */
	@Override
	public boolean shouldOverrideUrl(String url) {
		boolean ret = true;
		String urlPath = PayUrlUtils.getUrlPath(url);
		if (UrlConfig.getInstance().getWebviewPayCallback().equals(urlPath)) {
			Map<String, String> params = PayUrlUtils.parseUrlParams(url);
			Log.d("onWebResponse 跳转信息：" + params.toString());
			// Decoding before dispatch makes the reports below carry this URL's data; without the
			// parameter the previous payData is kept.
			if (params.containsKey("jsonData")) {
				payData = decodeBase64Data(params.get("jsonData"));
				Log.d("jsonData  ====  " + payData);
			}
			if ("callbackgame".equals(params.get("mod"))) {
				ret = onPaySuccess();
			} else if ("payfail".equals(params.get("mod"))) {
				ret = onPayFailure();
			} else if ("alipay".equals(params.get("mod"))) {
				ret = handleAlipayPay(params);
			} else if ("weixinpay".equals(params.get("mod"))) {
				ret = handleWechatPay(params);
			} else if ("qpay".equals(params.get("mod"))) {
				ret = handleQqPay(params);
			} else if ("dhb".equals(params.get("mod"))) {
				Log.d("示例币支付成功");
				// Nothing is reported or released here; handleBackUrl sends the success when the
				// user navigates back.
				paySucceeded = true;
			}
		} else if (!DHTextUtils.isEmpty(url) && url.contains("tenpay_callback")) {
			Map<String, String> params = PayUrlUtils.parseUrlParams(url);
			String result = params.get("pay_result");
			String attach = params.get("attach");
			String fail = "tenpay failed, result:" + result;
			if ("attach".equals(attach)) {
				if ("0".equals(result)) {
					ret = onPaySuccess();
				} else {
					ret = onPayError(0, fail);
				}
			} else {
				ret = onPayError(0, fail);
			}
		} else {
			ret = false;
		}
		return ret;
	}


	/**
	 * Decodes val and passes the text as the SDK memo to the "qq" platform union, initialised
	 * before each pay; QqPayCallback handles the result. Returns true even when no union is found.
	 */
	private boolean handleQqPay(Map<String, String> params) {
		try {
			String val = URLDecoder.decode(params.get("val"), "UTF-8");
			// This runs after URL decoding because URLDecoder turns '+' into a space, which would
			// break the Base64 text. For example, "ab+c" decodes to "ab c" and is restored here.
			if (val.contains(" ")) {
				val = val.replace(" ", "+");
			}
			val = new String(Base64.decode(val, Base64.DEFAULT));

			IDHPlatformUnion mobileSdk = PlatformHelper.getPlatformUnion("qq");
			if (mobileSdk != null) {
				mobileSdk.init(mActivity,null);
                DHPlatformPayInfo payInfo = new DHPlatformPayInfo();
                payInfo.setSdk_memo(val);
                mobileSdk.pay(mActivity,payInfo,new QqPayCallback(DialogPay.this));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return true;
	}

	/**
	 * Same decoding as handleQqPay, sent to the "wechat" platform union with a WechatPayCallback;
	 * returns true whether or not the union exists.
	 */
	public boolean handleWechatPay(Map<String, String> params) {
        try {
            String val = URLDecoder.decode(params.get("val"), "UTF-8");
            if (val.contains(" ")) {
                val = val.replace(" ", "+");
            }
            val = new String(Base64.decode(val, Base64.DEFAULT));
            IDHPlatformUnion mobileSdk = PlatformHelper.getPlatformUnion("wechat");
            if (mobileSdk != null) {
                mobileSdk.init(mActivity,null);
                DHPlatformPayInfo payInfo = new DHPlatformPayInfo();
                payInfo.setSdk_memo(val);
                mobileSdk.pay(mActivity,payInfo,new WechatPayCallback(DialogPay.this));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
	}

	/**
	 * Applies the tenpay rule of shouldOverrideUrl to a string parsed as URL parameters. It
	 * reports through onPaySuccess or onPayError, and both return true, so the result is true.
	 */
	public boolean handleTenpayCallback(final String jsonData) {
		boolean ret = false;
		Map<String, String> params = PayUrlUtils.parseUrlParams(jsonData);
		String result = params.get("pay_result");
		String attach = params.get("attach");
		String fail = "tenpay failed, result:" + result;
		if ("attach".equals(attach)) {
			if ("0".equals(result)) {
				ret = onPaySuccess();
			} else {
				ret = onPayError(0, fail);
			}
		} else {
			ret = onPayError(0, fail);
		}
		return ret;
	}

	/**
	 * Decodes val as handleQqPay does and starts an AlipayThread, returning at once; the result
	 * arrives later from that thread. Any exception, including bad Base64, is only printed.
	 */
	public boolean handleAlipayPay(Map<String, String> params) {
		try {
			String val = URLDecoder.decode(params.get("val"), "UTF-8");
			if (val.contains(" ")) {
				val = val.replace(" ", "+");
			}
			val = new String(Base64.decode(val, Base64.DEFAULT));
			new AlipayThread(DialogPay.this, val).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reports failure through the listener's OnSuccess with the PayFailure type and payData, then
	 * releases the dialog.
	 */
	public boolean onPayFailure() {
		if (payListener != null) {
			PayCallBackInfo payInfo = new PayCallBackInfo();
			payInfo.setResult(payData);
			payInfo.setCallBackType(PayCallBackType.PayFailure);
			payListener.OnSuccess(payInfo);
		}
		releasePayWebDialog();
		return true;
	}

	/**
	 * Reports PayCallBackGame with payData and releases the dialog; returning true keeps the web
	 * view from loading the triggering URL.
	 */
	public boolean onPaySuccess() {
		if (payListener != null) {
			PayCallBackInfo payInfo = new PayCallBackInfo();
			payInfo.setResult(payData);
			payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
			payListener.OnSuccess(payInfo);
		}
		releasePayWebDialog();
		return true;
	}

	/**
	 * The listener receives code 0 whatever errorCode is passed.
	 */
	public boolean onPayError(int errorCode, String strMsg) {
		if (payListener != null) {
			payListener.OnFailure(0, strMsg);
		}
		releasePayWebDialog();
		return true;
	}

	/**
	 * If paySucceeded is set, success is reported and the flag cleared, but only when a listener
	 * exists. If the path is the API pay action URL with a back parameter, success is reported and
	 * nothing is cleared. Otherwise the give-up/continue notice is shown and false is returned.
	 */
	@Override
	public boolean handleBackUrl(String url) {
        String urlPath = PayUrlUtils.getUrlPath(url);
		if (paySucceeded) {
            Log.d("支付成功");
			if (payListener != null) {
				PayCallBackInfo payInfo = new PayCallBackInfo();
				payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
				payInfo.setResult(payData);
				payListener.OnSuccess(payInfo);
				paySucceeded = false;
			}
			return true;
		} else if (UrlConfig.getInstance().getApiPayActionUrl(mActivity).equals(urlPath)) {
			Map<String, String> params = PayUrlUtils.parseUrlParams(url);
			Log.d("back type : " + params.get("back"));
			if (params.containsKey("back")) {
				if (payListener != null) {
					PayCallBackInfo payInfo = new PayCallBackInfo();
					payInfo.setCallBackType(PayCallBackType.PayCallBackGame);
					payInfo.setResult(payData);
					payListener.OnSuccess(payInfo);
				}
				return true;
			}
		}
        Log.d(url);
		// Builds the same give-up/continue notice as showNoticeDialog.
		final NoticeDialog noticeDialog = new NoticeDialog(mActivity,true);
		noticeDialog.setTitle(
				PayWebDialog.getStringByName("dalvadex_pay_notice_", mActivity));
		noticeDialog.setMessage(
				PayWebDialog.getStringByName("dalvadex_pay_not_complete_", mActivity));
		noticeDialog.setLeftButton(
				PayWebDialog.getStringByName(
                        "dalvadex_pay_give_up_order_", mActivity),
                        new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (payListener != null) {
							PayCallBackInfo info = new PayCallBackInfo();
							info.setCallBackType(PayCallBackType.PayGiveUpOrder);
							payListener.OnSuccess(info);
						}
						noticeDialog.dismissDialog();
						releasePayWebDialog();
					}
				});
		noticeDialog.setRightButton(
				PayWebDialog.getStringByName("dalvadex_pay_continue_order_", mActivity),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeDialog.dismissDialog();
					}
				});
		noticeDialog.show();
		return false;
	}

	/**
	 * Leaves mActivity, payListener, payData and the dialog null, so on such an instance loads do
	 * nothing and listener reports are skipped.
	 */
	public DialogPay() {}

	// Checks whether a class can be loaded by the context class loader
	private static boolean isClassPresent(String name) {
		// Returns false only for ClassNotFoundException; other errors from loading propagate to
		// the caller.
		boolean present = false;
		try {
			Thread.currentThread().getContextClassLoader().loadClass(name);
			present = true;
		} catch (ClassNotFoundException e) {}
		return present;
	}

}
