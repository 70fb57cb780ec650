/*
 * Sends GET and POST requests on the ExecutorManager pool and reports through DHHttpCallBack via
 * DHUIHelper.runOnMain: onStart first, then onSuccess or onFailure. GET parameters are encoded
 * into the query string, POST parameters into a form body. Each attempt, successful or not,
 * records its duration in requestTaken under the URL without its query, which getRequestTakenJson
 * exposes.
 */
package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.manager.ExecutorManager;
import com.dh.logsdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * HTTP 请求 (HttpURLConnection, 后台线程); 回调在主线程; 记录每个请求的耗时。
 */
public class DHHttpUtils {
	/**
	 * Used for both the connect timeout and the read timeout of every attempt, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** url without query -> millis of its last request */
	private static final Map<String, Long> requestTaken = new ConcurrentHashMap<String, Long>();

	/**
	 * No retries: one attempt, then onFailure if it fails.
	 */
	public static void get(Context context, String url, ConcurrentHashMap<String, ?> params, DHHttpCallBack<String> callBack) {
		get(context, url, params, callBack, 0, 0);
	}

	/** retryTimes: extra attempts after a failed one, retryDelayMs apart */
	public static void get(Context context, String url, ConcurrentHashMap<String, ?> params, DHHttpCallBack<String> callBack,
			int retryTimes, int retryDelayMs) {
		// With params {"a":"1"} and url "p?x=2" the request goes to "p?x=2&a=1"; an empty or null
		// map leaves the url unchanged.
		String query = encodeParams(params);
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		request("GET", url, null, callBack, retryTimes, retryDelayMs);
	}

	public static void post(Context context, String url, ConcurrentHashMap<String, ?> params, DHHttpCallBack<String> callBack) {
		// Sent as a form body with no retry; a null map gives an empty body, which is still
		// written.
		request("POST", url, encodeParams(params), callBack, 0, 0);
	}

	/** {"<url without query>": millis, ...} */
	public static String getRequestTakenJson() {
		// A snapshot of the durations recorded so far, e.g. {"p":120}.
		return new JSONObject(requestTaken).toString();
	}

	private static void request(final String method, final String url, final String body,
			final DHHttpCallBack<String> callBack, final int retryTimes, final int retryDelayMs) {
		DHUIHelper.runOnMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		ExecutorManager.post(new Runnable() {
			@Override
			public void run() {
				Throwable error = null;
				int errorNo = -1;
				String msg = "";
				// Makes at most retryTimes + 1 attempts: retryTimes 2 gives up to three, sleeping
				// retryDelayMs only before the second and third. A negative retryTimes makes no
				// attempt, and onFailure receives null, -1 and "".
				for (int attempt = 0; attempt <= retryTimes; attempt++) {
					if (attempt > 0 && retryDelayMs > 0) {
						try {
							Thread.sleep(retryDelayMs);
						} catch (InterruptedException e) {
							// An interrupt while waiting ends the retries, and the previous
							// attempt's failure is reported.
							break;
						}
					}
					long start = System.currentTimeMillis();
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(TIMEOUT_MS);
						conn.setReadTimeout(TIMEOUT_MS);
						conn.setRequestMethod(method);
						if (body != null) {
							conn.setDoOutput(true);
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
							OutputStream out = conn.getOutputStream();
							out.write(body.getBytes("UTF-8"));
							out.close();
						}
						int code = conn.getResponseCode();
						// Status 400 and above read the error stream, which can be null and then
						// gives "".
						String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
						String reason = conn.getResponseMessage();
						conn.disconnect();
						// Timed before the status check, so failed responses are measured too; the
						// entry keeps only the latest attempt.
						timed(url, start);
						// Only 2xx counts as success; a 3xx that is not followed, 4xx and 5xx
						// become failures with the status as errorNo.
						if (code >= 200 && code < 300) {
							Log.d("DHHttpUtils " + method + " " + url + " -> " + code);
							final String result = text;
							DHUIHelper.runOnMain(new Runnable() {
								@Override
								public void run() {
									callBack.onSuccess(result);
								}
							});
							// Returning here skips the remaining attempts and the onFailure below.
							return;
						}
						errorNo = code;
						// The response body is preferred as the message; an empty body falls back
						// to the status reason phrase, such as "Not Found" for 404.
						msg = text.length() > 0 ? text : reason;
						error = new IOException("HTTP " + code);
					} catch (Exception e) {
						timed(url, start);
						// Exceptions use -1, which no HTTP status takes, so callers can tell them
						// apart.
						errorNo = -1;
						msg = e.toString();
						error = e;
					}
					Log.e("DHHttpUtils " + method + " " + url + " failed (" + errorNo + "): " + msg);
				}
				// Only the last attempt's error, code and message are reported.
				final Throwable t = error;
				final int no = errorNo;
				final String m = msg;
				DHUIHelper.runOnMain(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(t, no, m);
					}
				});
			}
		});
	}

	private static void timed(String url, long start) {
		int q = url.indexOf('?');
		// "p/a?x=1" and "p/a?x=2" share the key "p/a", so the later request overwrites the earlier
		// duration.
		requestTaken.put(q < 0 ? url : url.substring(0, q), System.currentTimeMillis() - start);
	}

	/** URL-encoded "k=v&k2=v2" in the map's order; "" for null */
	public static String encodeParams(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, ?> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Keys and values are encoded as UTF-8 with spaces becoming "+", and a null
					// value becomes the text "null".
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/** The whole stream as UTF-8 text (closed after); "" for null */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
