/*
 * Shows a help page in a full-screen WebView dialog and lets that page upload a picked image.
 * showFaqs takes the token, user id, nickname and role id from extras or from cached login and
 * game-user JSON, builds a query string of device and account fields, and then either opens the
 * page at once or first exchanges the token over HTTP; showWebPage builds WebDialog on the UI
 * thread. The volatile inProgress flag blocks repeat calls until a request fails or the dialog is
 * dismissed. In WebDialog, the picker result fills the shared data field, which a later uploadImg
 * navigation posts. execExtended separately fetches an unread count.
 */
package com.dh.faq.channel.dianhunkf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.callback.IDHSDKCallback;
import com.dh.faq.FaqBase;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.DHActivityManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;
import com.dh.platform.constants.SdkConstants;
import com.dh.server.DHUrl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; getInstance is the only way to reach it, since the constructor is
 * private.
 */
public class DHFaq2dianhunkf extends FaqBase {

	private static DHFaq2dianhunkf instance = new DHFaq2dianhunkf();
	private Activity mActivity;
	private IDHSDKCallback mDalvadexCallback;
	/**
	 * Set when showFaqs starts. It is cleared by the exchange failure paths and by
	 * WebDialog.dismiss, so only one dialog or pending exchange exists at a time. It is volatile
	 * because the HTTP callbacks may clear it off the calling thread.
	 */
	private volatile boolean inProgress = false;

	private DHFaq2dianhunkf() {

	}

	public static DHFaq2dianhunkf getInstance() {
		return instance;
	}

	@Override
	public String sdkVersion() {
		return "1.0";
	}

	/**
	 * Stores the activity and callback, then reports success with code 0 at once. The callback
	 * must be non-null, because it is dereferenced without a check.
	 */
	@Override
	public void init(Activity act, IDHSDKCallback callback) {
		mActivity = act;
		this.mDalvadexCallback = callback;
		mDalvadexCallback.onDALVADEXResult(0, SdkConstants.SUCCESS_CODE, "operation ok");
	}

	@Override
	public void showChat(Activity act) {
		//不支持
	}

	@Override
	public void setUid(String uid, HashMap<String, String> extras) {
		//不支持
	}

	/**
	 * The tags are ignored; this simply delegates to the two-argument overload.
	 */
	@Override
	public void showFaqs(Activity act, HashMap<String, Object> extras, String[] tags) {
		showFaqs(act, extras);
	}

	@Override
	public void showFaqs(final Activity act, HashMap<String, Object> extras) {
		// A call made while a page or token exchange is already active is dropped silently, with
		// no callback.
		if (inProgress) {
			return;
		}
		if (extras == null || act == null) {
			Log.e("map不能为null");
			return;
		}
		inProgress = true;

		// Only LANDSCAPE and PORTRAIT are recognised. Any other value leaves oriValue empty and
		// isLandScape true, so the landscape layout is used.
		Configuration configuration = act.getResources().getConfiguration(); //获取设置的配置信息
		int orientation = configuration.orientation; //获取屏幕方向
		String oriValue = "";
		boolean tmpIsLandScape = true;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			oriValue = "landscape";
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			oriValue = "portrait";
			tmpIsLandScape = false;
		}
		final boolean isLandScape = tmpIsLandScape;
		String token = "";
		String userid = "";
		String nick = "";
		String role_id = "";
		// Both cache values are JSON strings. If one fails to parse or lacks a key, the
		// JSONException is printed, and whatever was already assigned stays; the rest remain empty
		// for the fallbacks below.
		String loginResult = CacheManager.getString("loginResult");
		String gameUserInfo = CacheManager.getString("gameUserInfo");
		try {
			JSONObject loginJson = new JSONObject(loginResult);
			// An explicit entry in extras wins over the cached login. For example, extras
			// {"token": 123} yields token "123" through String.valueOf.
			if (extras.get("token") == null) {
				token = loginJson.getString("token");
			} else {
				token = String.valueOf(extras.get("token"));
			}

			if (extras.get("userid") == null) {
				userid = loginJson.getString("accountid");
			} else {
				userid = String.valueOf(extras.get("userid"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The last resort is the plain cached values, used when neither extras nor loginResult
		// supplied them.
		if (DHTextUtils.isEmpty(userid)) {
			userid = CacheManager.getString("accountid");
		}
		if (DHTextUtils.isEmpty(token)) {
			token = CacheManager.getString("token");
		}

		// A missing gameUserInfo is only logged. Parsing it below will then fail, and nick and
		// role_id keep any values that came from extras.
		if (DHTextUtils.isEmpty(gameUserInfo)) {
			Log.e("未调用set gameUserInfo");
		}
		if (extras.containsKey("nick")) {
			nick = String.valueOf(extras.get("nick"));
		}
		if (extras.containsKey("role_id")) {
			role_id = String.valueOf(extras.get("role_id"));
		}

		try {
			JSONObject gameUserInfoJson = new JSONObject(gameUserInfo);
			if (TextUtils.isEmpty(nick)) {
				nick = gameUserInfoJson.getString("roleName");
			}

			if (TextUtils.isEmpty(role_id)) {
				role_id = gameUserInfoJson.getString("roleId");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A missing nick or role_id with a token present is only logged; the request still goes
		// ahead.
		if (token.length() != 0) {
			if (nick.length() == 0) {
				Log.e("nick 不能为空");
			}
			if (role_id.length() == 0) {
				Log.e("role_id 不能为空");
			}
		}
		Log.d("showFags param token:" + token + "|userid:" + userid);
		// 请求参数
		final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("action", "exchangetoken");
		params.put("appid", CacheManager.getString("dh_appId"));
		params.put("userid", userid);
		params.put("token", token);
		params.put("region", CacheManager.getString("dh_mode"));
		params.put("jump", "service17m3");

		// This is the query string for the page URL. Nick, device model, brand, OS version,
		// network type and extra values are URL-encoded, while role_id, userid and the cached ids
		// are appended as they are.
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("orientation=" + oriValue);
			String simOperator = "";
			try {
				simOperator = DHDeviceUtils.GetSimOperator(act);
			} catch (Exception e) {

			}
			builder.append("&network_operators=" + simOperator);
			builder.append("&nick=" + URLEncoder.encode(nick, "UTF-8"));
			builder.append("&role_id=" + role_id);
			builder.append("&device_id=" + DHDeviceUtils.getDeviceMD5(act));
			builder.append("&device_model=" + URLEncoder.encode(DHDeviceUtils.GetPhoneModelName(), "UTF-8"));
			builder.append("&device_brand=" + URLEncoder.encode(DHDeviceUtils.GetBrand(), "UTF-8"));
			builder.append("&system_type=android");
			builder.append("&system_version=" + URLEncoder.encode(DHDeviceUtils.GetSystemVersionRelease(), "UTF-8"));
			builder.append("&package_name=" + act.getPackageName());
			builder.append("&network_type=" + URLEncoder.encode(DHDeviceUtils.GetNetTypeName(act), "UTF-8"));
			builder.append("&product_id=" + DHMetaDataUtils.getInt(act, "dh_appId"));
			builder.append("&userid=" + userid);
			builder.append("&login_type=" + CacheManager.getString("logintype"));
			builder.append("&dev_language=" + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
			builder.append("&channel_id=" + CacheManager.getString("dh_channelId"));

			// Every other extras key is forwarded as key=value. The four keys handled above are
			// skipped so they are not sent twice; keys are not encoded.
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				if (!("token".equals(key) || "userid".equals(key) || "nick".equals(key)|| "role_id".equals(key))) {
					builder.append("&" + key + "=" + URLEncoder.encode(String.valueOf(extras.get(key)), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final String param = builder.toString();
		// Without a token, the exchange is skipped and the page opens with an empty token
		// parameter.
		if (DHTextUtils.isEmpty(token)) {
			showWebPage(act, param, "", isLandScape);
		} else {
			// The exchange reply must be JSON with result 1 and data.token. Any other outcome
			// clears inProgress and shows nothing.
			DHHttpUtils.post(act, DHUrl.linkedInfoUrl(act), params, new DHHttpCallBack<String>() {
				@Override
				public void onFailure(Throwable arg0, int errorNo, String strMsg) {
					Log.e(strMsg);
					inProgress = false;
				}

				@Override
				public void onSuccess(String t) {
					Log.d(t);
					try {
						JSONObject json = new JSONObject(t);
						int result = json.getInt("result");
						if (result == 1) {
							JSONObject dataObj = json.getJSONObject("data");
							String retoken = dataObj.getString("token");
							showWebPage(act, param, retoken, isLandScape);
						} else {
							inProgress = false;
						}
					} catch (JSONException e) {
						Log.e(e.toString());
						inProgress = false;
					}
				}

			});
		}
	}

	/**
	 * DHHttpCallBack may fire off the UI thread, so dialog creation is posted to the activity's UI
	 * thread.
	 */
	private void showWebPage(final Activity act, final String param, final String retoken, final boolean isLandScape) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String host = DHUrl.queryUrl(act, "faqHost", null);
				// Example: a host of H and a param of "orientation=portrait&nick=a" give H +
				// "/client/?orientation=portrait&nick=a&token=" + retoken.
				String faqUrl = host + "/client/?" + param + "&token=" + retoken;
				
				DHLogger.d("000000::SDK_CLIENT_FAQ", "401", DHLogJson.Json().log(DHUrl.linkedInfoUrl(act) + "?" + param + "/n   " + faqUrl).toJson());
				
				Log.d(faqUrl);
				WebDialog dialog = new WebDialog(act, faqUrl, isLandScape);
				dialog.show();
			}
		});
	}

	@Override
	public void showFaqs(Activity act) {
		showFaqs(act, new HashMap<String, Object>());
	}

	/**
	 * Fetches the unread count for the logged-in account and current role. Every outcome is
	 * reported with result code 44, and the incoming param is not read.
	 */
	@Override
	public void execExtended(final Activity act, String param, final IDHSDKCallback dalvadexCallback) {
		String productId = CacheManager.getString("dh_appId");
		String accountid = CacheManager.getString("accountid");

		// An empty cached accountid means no login, so the callback gets a failure and no request
		// is made.
		if (TextUtils.isEmpty(accountid)) {
			if (dalvadexCallback != null) {
				dalvadexCallback.onDALVADEXResult(44, SdkConstants.FAILURE_CODE, "pleace login");
			}
		} else {
			String gameUserInfo = CacheManager.getString("gameUserInfo");
			String roleId = "";
			if (!TextUtils.isEmpty(gameUserInfo)) {
				JSONObject json = null;
				try {
					json = new JSONObject(gameUserInfo);
					roleId = json.getString("roleId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// roleId stays empty when gameUserInfo is missing or unparsable, and it is still sent
			// as an empty query value.
			String faqHost = DHUrl.queryUrl(act, "faqHost", null);
			String url = faqHost + "/api/common/user/unread" + "?productId=" + productId + "&accountId=" + accountid
					+ "&roleId=" + roleId;
			Log.d(url);
			DHHttpUtils.get(act, url, null, new DHHttpCallBack<String>() {
				@Override
				public void onFailure(Throwable arg0, int errorNo, String strMsg) {
					if (dalvadexCallback != null) {
						dalvadexCallback.onDALVADEXResult(44, SdkConstants.FAILURE_CODE, strMsg);
					}
				}

				@Override
				public void onSuccess(String t) {
					Log.d("DHFaq2dianhunkf unread: " + t);
					try {
						JSONObject json = new JSONObject(t);
						JSONObject dataObj = json.getJSONObject("data");
						// On success, the whole data object is passed back as a JSON string. A
						// reply without data is reported as a failure with the exception text.
						String faqUnread = dataObj.toString();
						if (dalvadexCallback != null) {
							dalvadexCallback.onDALVADEXResult(44, SdkConstants.SUCCESS_CODE, faqUnread);
						}
					} catch (JSONException e) {
						if (dalvadexCallback != null) {
							dalvadexCallback.onDALVADEXResult(44, SdkConstants.FAILURE_CODE, e.toString());
						}
					}
				}
			});
		}
	}

	/**
	 * Inner, non-static dialog so that dismiss can reset the outer inProgress flag. It holds the
	 * state shared by the picker result, the compression step and the upload: path, fileName,
	 * suffix and data.
	 */
	public class WebDialog extends Dialog {
		private String url;
		private Activity hostActivity;
		private boolean landScape = true;
		private WebView webView;
		private TextView titleView;
		private TextView tipView;

		/**
		 * Request code passed to startActivityForResult. onActivityResult acts only on results
		 * carrying this same code.
		 */
		private int pickRequestCode = 88;
		private String path = "";
		private String fileName, suffix;
		/**
		 * Compressed image bytes set by onActivityResult and read by uploadImage, which sends them
		 * as the POST body.
		 */
		private byte[] data = null;

		// 背景色，可由缓存 faqBackColor ("r|g|b") 覆盖
		int red = 0x1a;
		int green = 0x1e;
		int blue = 0x2f;

		private String host;

		/**
		 * The theme gives a translucent dialog with no title bar.
		 */
		public WebDialog(Activity activity, String url, boolean landScape) {
			super(activity, android.R.style.Theme_Translucent_NoTitleBar);

			hostActivity = activity;

			this.url = url;
			this.landScape = landScape;

			// Keeps the scheme plus host with a trailing slash. A malformed url leaves host null
			// and is only logged.
			try {
				URL u = new URL(url);
				Log.d("shouldInterceptRequest: " + url + " " + u.getHost());
				Log.d("shouldInterceptRequest: " + url + " " + u.getProtocol());
				host = u.getProtocol() + "://" + u.getHost() + "/";
				Log.d("shouldInterceptRequest: " + host);

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			// The view must be built before the dialog is shown. initView also starts loading the
			// page.
			initView(activity);

			// The dialog cannot override Activity.onActivityResult, so it registers with
			// DHActivityManager to receive the picker result. dismiss unregisters it.
			DHActivityManager.register(activity, lifeCycleListener);
		}

		private DHActivityManager.ActivityLifeCycle lifeCycleListener = new DHActivityManager.ActivityLifeCycle() {

			@Override
			public void onStop(Activity arg0) {
			}

			@Override
			public void onStart(Activity arg0) {
			}

			@Override
			public void onResume(Activity arg0) {
			}

			@Override
			public void onRestart(Activity arg0) {
			}

			@Override
			public void onPause(Activity arg0) {
			}

			@Override
			public void onNewIntent(Activity arg0, Intent arg1) {
			}

			@Override
			public void onDestroy(Activity arg0) {
			}

			@Override
			public void onCreate(Activity arg0) {
			}

			@Override
			public void onBackPressed(Activity arg0) {
			}

			@Override
			public void onConfigurationChanged(Configuration arg0) {
			}

			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
				Log.d("DHFaq2dianhun ");
				// Any failure in this block, such as a null intent or an unreadable URI, is caught
				// and printed, leaving the page without a notifyJsFileInfo call.
				if (requestCode == pickRequestCode) {
					try {
						Uri imageUri = intent.getData();
						if (imageUri != null) {
							Log.d("DHFaq2dianhun " + imageUri.toString());

							// fileName is always taken from this first resolved path. On API 23
							// and above, path is then replaced by the file that
							// FileUtil.uriToFileApiQ returns.
							path = FileUtil.getRealFilePath(activity, imageUri);
							File file = new File(path);
							fileName = file.getName();
							
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								path = FileUtil.uriToFileApiQ(activity, imageUri, fileName).getAbsolutePath();
								file = new File(path);
							}
							// The suffix is the text after the last dot. With no dot, lastIndexOf
							// gives -1, so the whole name becomes the suffix.
							suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
							
							Log.d("DHFaq2dianhun " + path);
							Log.d("DHFaq2dianhun " + "suffix:" + suffix);

							// Empty or null bytes mean nothing is reported to the page, so the
							// page gets no file info to act on.
							data = getImage(path, suffix);
							if (data != null && data.length != 0) {
								long length = data.length;
								String fileInfo = suffix + ":" + length;
								// The page receives "suffix:byteCount", e.g. "jpg:81234", before
								// it requests an upload.
								final String info = "javascript:notifyJsFileInfo('" + fileInfo + "')";
								Log.d("DHFaq2dianhun " + info);
								
								webView.loadUrl(info);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		};

		/**
		 * Encodes the bitmap at quality 100, then lowers the quality until the result is at most
		 * 100 KB.
		 */
		public byte[] compressImage(String srcPath, Bitmap image, String suffix) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// The format is chosen by letter: a suffix containing "j" (jpg, jpeg) gives JPEG,
				// otherwise one containing "p" gives PNG, otherwise WEBP.
				if (suffix.toLowerCase().contains("j")) {
					Log.d("compressImage j");
					image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				} else if (suffix.toLowerCase().contains("p")) {
					Log.d("compressImage p");
					image.compress(Bitmap.CompressFormat.PNG, 100, baos);
				} else {
					Log.d("compressImage w");
					image.compress(Bitmap.CompressFormat.WEBP, 100, baos);
				}

				// Qualities tried are 90, 80 and so on down to 0, so there are at most ten
				// re-encodings after the first.
				int options = 90;

				// Integer division means a 102,399-byte result (99 KB) stops the loop, while
				// 102,400 bytes (100 KB) continues it.
				while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩(质量不低于0)
					baos.reset();// 重置baos即清空baos
					if (suffix.toLowerCase().contains("j")) {
						image.compress(Bitmap.CompressFormat.JPEG, options, baos);
					} else if (suffix.toLowerCase().contains("p")) {
						image.compress(Bitmap.CompressFormat.PNG, options, baos);
					} else {
						image.compress(Bitmap.CompressFormat.WEBP, options, baos);
					}
					options -= 10;// 每次都减少10
				}
			} catch (Exception e) {
			}
			
			// 压缩失败时直接读取原文件
			if (baos.toByteArray().length == 0) {
				// The fallback reads the dialog's path field, not srcPath; the only caller passes
				// path, so both name the same file.
				try (FileInputStream in = new FileInputStream(path)) {
					byte[] cache = new byte[256];
					int count;
					while ((count = in.read(cache)) != -1) {
						baos.write(cache, 0, count);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			return baos.toByteArray();
		}

		/**
		 * Decodes a downsampled bitmap from srcPath, then hands it to compressImage.
		 */
		public byte[] getImage(String srcPath, String suffix) {
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels, which
			// is why the bitmap returned here is null.
			newOpts.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			// 目标高和宽取原图的一半
			float halfHeight = h / 2;
			// halfHeight and halfWidth come from integer division, so for w = 1001 halfWidth is
			// 500.0, and 1001 / 500.0 truncates to 2.
			float halfWidth = w / 2;
			int sampleSize = 1;// sampleSize=归一1(1/1) ，表示不缩放
			// For any positive size the second test holds, so a 1000x600 image gets sampleSize
			// 1000 / 500 = 2. A square image matches neither branch and keeps 1.
			if (w > h && w > halfWidth) {
				// 如果宽度大的话根据宽度固定大小缩放
				sampleSize = (int) (newOpts.outWidth / halfWidth);
			} else if (w < h && h > halfHeight) {
				// 如果高度高的话根据高度固定大小缩放
				sampleSize = (int) (newOpts.outHeight / halfHeight);
			}
			// A failed bounds decode gives 0 sizes. Then 0 / 0f is NaN, which casts to 0, so this
			// resets the sample size to 1.
			if (sampleSize <= 0)
				sampleSize = 1;
			newOpts.inSampleSize = sampleSize;// 设置缩放比例
			// 重新读入图片，此时 inJustDecodeBounds 已设回 false
			bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

			// If the second decode returns null, compressImage throws inside its try, and its
			// fallback sends the raw file bytes.
			return compressImage(srcPath, bitmap, suffix);// 压缩好比例大小后再进行质量压缩
		}

		/**
		 * Runs on an ExecutorManager thread, because network I/O is not allowed on the main
		 * thread. It requires the picker to have already set path, fileName, suffix and data.
		 */
		private void uploadImage(Context context, String url) throws FileNotFoundException {
			// An empty path means no image was picked yet, so nothing is sent and the page gets no
			// reply.
			if (TextUtils.isEmpty(path)) {
				return;
			}
			Log.d("length " + data.length);
			// url already ends with "?", so the name and extension are appended straight after it.
			String uploadUrl = url + "name=" + Uri.encode(fileName) + "&ext=" + (suffix);
			Log.d(uploadUrl);

			HttpsURLConnection conn = null;
			try {
				// The cast requires an https upload URL; an http URL would throw
				// ClassCastException here.
				conn = (HttpsURLConnection) new URL(uploadUrl).openConnection();
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				conn.setConnectTimeout(15 * 1000);
				conn.setRequestProperty("connection", "keep-alive");
				conn.setDoInput(true); // 设置是否从httpUrlConnection读入
				conn.setDoOutput(true); // 设置是否向httpURLConnection输出
				conn.setRequestMethod("POST");

				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.flush();
				int code = conn.getResponseCode();
				// Only HTTP 200 reaches the page. Other status codes are logged, and the page gets
				// no onImageSelect call.
				if (HttpsURLConnection.HTTP_OK == code) {
					BufferedReader bin = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
					StringBuilder responseBuilder = new StringBuilder();
					String line;
					while ((line = bin.readLine()) != null) {
						responseBuilder.append(line);
					}
					final String result = responseBuilder.toString();
					final String js = "javascript:onImageSelect('" + result + "')";
					Log.d("DHFaq2dianhun " + js);

					// WebView methods must be called on the UI thread, so the JavaScript call is
					// posted there.
					hostActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							webView.loadUrl(js);
						}
					});

					Log.d("DHFaq2dianhun post success  " + result);
				} else {
					Log.d("DHFaq2dianhun post fail " + code);
				}
				out.close();
			} catch (MalformedURLException e) {
				error(e.toString());
				Log.d("DHFaq2dianhun post fail " + e.toString());
			} catch (IOException e) {
				error(e.toString());
				Log.d("DHFaq2dianhun post fail " + e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		/**
		 * Builds {"code":7777,"data":"","msg":err} and passes it to the page's onImageSelect on
		 * the UI thread, the same entry point a successful upload uses.
		 */
		private void error(String err) {
			JSONObject json = new JSONObject();
			try {
				json.put("code", 7777);
				json.put("data", "");
				json.put("msg", err);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String js = "javascript:onImageSelect('" + json.toString() + "')";
			Log.d("DHFaq2dianhun " + js);

			hostActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(js);
				}
			});
		}

		/**
		 * The result comes back through lifeCycleListener.onActivityResult, matched on
		 * pickRequestCode.
		 */
		private void openImagePicker() {
			Intent intentToPickPic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			hostActivity.startActivityForResult(intentToPickPic, pickRequestCode);
		}

		/**
		 * Order matters here. The colours must be read before a layout uses them, a layout creates
		 * webView, and webView must be configured before the first loadUrl.
		 */
		private void initView(final Context context) {
			if (landScape) {
			}
			
			// faqBackColor holds "r|g|b", e.g. "26|30|47". Any other part count keeps the
			// defaults, and each part must parse as an integer.
			String dynamicRGB = CacheManager.getString("faqBackColor");
			Log.d("faqBackColor dynamicRGB：" + dynamicRGB);

			if (!TextUtils.isEmpty(dynamicRGB)) {
				String[] rgbArray = dynamicRGB.split("\\|");
				Log.d("rgbArray length:" + rgbArray.length);
				if (rgbArray.length == 3) {
					red = Integer.parseInt(rgbArray[0]);
					green = Integer.parseInt(rgbArray[1]);
					blue = Integer.parseInt(rgbArray[2]);
					Log.d("red：" + red + ",green:" + green + ",blue:" + blue);
				}
			}

			if (landScape) {
				buildLandscapeLayout(context);
			} else {
				buildPortraitLayout(context);
			}

			// Called after setContentView, so the window already exists when its flags are
			// changed.
			setSystemUiVisibility();

			configureWebView(webView);

			webView.loadUrl(this.url);
		}

		/**
		 * Builds a white RelativeLayout with the WebView filling it. On API 28 and above, coloured
		 * bars sit at the left and right edges.
		 */
		private void buildLandscapeLayout(Context context) {

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float density = dm.density;

			RelativeLayout rltRoot = new RelativeLayout(context);

			webView = new WebView(context);

			rltRoot.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams webviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// 50 dp in pixels; for example, density 3.0 gives 150 px per bar.
				final int width = (int) (50 * density);

				// 先创建界面View
				RelativeLayout.LayoutParams lpleft = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				lpleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				RelativeLayout leftView = new RelativeLayout(context);
				leftView.setBackgroundColor(Color.rgb(red, green, blue));
				// Explicit ids are needed so that RIGHT_OF and LEFT_OF below can refer to the
				// bars.
				leftView.setId(0x8089);
				rltRoot.addView(leftView, lpleft);

				RelativeLayout.LayoutParams lpright = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				lpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				RelativeLayout rightView = new RelativeLayout(context);
				rightView.setBackgroundColor(Color.rgb(red, green, blue));
				rightView.setId(0x8090);
				rltRoot.addView(rightView, lpright);

				webviewParam.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
				webviewParam.addRule(RelativeLayout.LEFT_OF, rightView.getId());
			}

			// Below API 28 no bars exist and no rules are added, so the WebView covers the whole
			// root.
			rltRoot.addView(webView, webviewParam);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setContentView(rltRoot, rootParam);
		}

		/**
		 * Builds a vertical LinearLayout. On API 28 and above, a 50 dp coloured bar comes first,
		 * then the WebView takes the remaining height.
		 */
		private void buildPortraitLayout(Context context) {

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float density = dm.density;

			LinearLayout llRoot = new LinearLayout(context);

			webView = new WebView(context);

			// This method runs only when landScape is false, so the orientation is always
			// VERTICAL.
			llRoot.setOrientation(landScape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			llRoot.setBackgroundColor(Color.WHITE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final int height =(int) (50 * density);

				// 先创建界面View
				LinearLayout.LayoutParams lpTop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				RelativeLayout topView = new RelativeLayout(context);
				topView.setBackgroundColor(Color.rgb(red, green, blue));
				llRoot.addView(topView, lpTop);
			}

			LinearLayout.LayoutParams webviewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			llRoot.addView(webView, webviewParam);
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setContentView(llRoot, rootParam);
		}

		
		/**
		 * Makes the dialog window edge-to-edge, with transparent system bars and hidden,
		 * sticky-immersive navigation and status bars.
		 */
		protected void setSystemUiVisibility() {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setStatusBarColor(Color.TRANSPARENT);// 需要api >= 21
			getWindow().setNavigationBarColor(Color.TRANSPARENT);// 需要api >= 21

			Bundle bundle = DHFramework.getInstance().getConf(hostActivity).DATA;

			// On API 28 and above, content may extend into the display cutout on the short edges.
			// These are the same API levels where the layouts add 50 dp coloured bars at the
			// edges.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(layoutParams);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {

				/*
				 * View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 隐藏导航（与4.4版本效果不一样）
				 * View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 全屏显
				 * View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏导航栏
				 */
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}

		/**
		 * Sets up JavaScript, storage and navigation handling for the page, plus the chooser hook
		 * that starts the image picker.
		 */
		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		private void configureWebView(WebView webView) {
			webView.requestFocus();
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			WebSettings webSettings = webView.getSettings();
			webSettings.setSavePassword(false);
			webSettings.setUseWideViewPort(true);// 适应分辨率
			webSettings.setLoadWithOverviewMode(true);// 其他分辨率的支持
			// JavaScript must be on, since the page and the notifyJsFileInfo and onImageSelect
			// calls depend on it. File access is switched off in each of its forms.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccess(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
			webSettings.setDomStorageEnabled(true);

			// Removes these named JavaScript interfaces from the WebView, so page script cannot
			// reach them.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");

			// Navigation URLs double as commands from the page.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 证书无效时不加载页面, 与 Android 默认处理相同
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("加载url:" + url);
					if (url.contains("action=back") || url.contains("action=close")) {
						dismiss();
					} else if (url.contains("action=uploadImg")) {
						// The upload runs off the UI thread. Its result goes back to the page
						// through onImageSelect, not through this return value.
						ExecutorManager.post(new Runnable() {
							@Override
							public void run() {
								try {
									String host = DHUrl.queryUrl(hostActivity, "faqUploadHost", null);
									uploadImage(hostActivity, host + "/api/upload/picture/?");
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// Any other URL loads inside this same WebView rather than an external
						// browser.
						view.loadUrl(url);
					}
					// Returning true tells WebView that the navigation has been handled here.
					return true;
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
					Log.d("onShowFileChooser --->>> ");
					
					openImagePicker();

					return false;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					Log.v("progress: " + newProgress);
				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					Log.d("onConsoleMessage, msg:" + cm.message() + ", lineNumber: " + cm.lineNumber() + ", sourceId: " + cm.sourceId());
					return super.onConsoleMessage(cm);
				}
			});
		}

		/**
		 * 取消生命周期监听，允许再次打开
		 */
		@Override
		public void dismiss() {
			// Unregistering stops picker results from reaching a closed dialog. Clearing
			// inProgress lets the next showFaqs open a new page.
			DHActivityManager.unRegister(hostActivity, lifeCycleListener);
			inProgress = false;
			super.dismiss();
		}
	}
}
