/*
 * Wraps runtime-permission calls so callers need no version checks of their own. Below API 23 a
 * check reports granted, a rationale query reports false, and a request is skipped, since those
 * systems grant permissions at install.
 */
package com.dh.framework.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限 (API 23 起; 更早的系统安装时已授予)。
 */
public class DHPermissionUtils {
	public static boolean hasSelfPermission(Activity activity, String permission) {
		// checkSelfPermission only exists from API 23 on, so older systems are treated as granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
		// On older systems nothing is requested, so no permission result arrives for this
		// requestCode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			fragment.requestPermissions(permissions, requestCode);
		}
	}

	public static boolean shouldShowPermissionRationale(Activity activity, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/** true when there is at least one result and all are granted */
	public static boolean verifyPermissions(int[] grantResults) {
		// An empty results array, as Android gives for a cancelled request, counts as not granted.
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
