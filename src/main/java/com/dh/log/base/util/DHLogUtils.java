package com.dh.log.base.util;

/**
 * 运行环境判断。
 */
public class DHLogUtils {
	private static Boolean cached;

	/** true when the Android runtime is present */
	public static boolean isAndroid() {
		if (cached == null) {
			boolean result;
			try {
				// Off Android, the Build class fails to load; catching Throwable turns that into
				// false. The first result is cached.
				result = android.os.Build.VERSION.SDK_INT > 0;
			} catch (Throwable t) {
				result = false;
			}
			cached = result;
		}
		return cached;
	}
}
