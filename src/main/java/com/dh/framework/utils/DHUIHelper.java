/*
 * UI helpers that run work on the main thread. runOnMain runs a task inline when the caller is
 * already on the main thread and posts it otherwise. ShowToast uses runOnMain, so it can be called
 * from any thread. setLanguage refreshes an activity's resources to the default locale.
 */
package com.dh.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Toast;

import com.dh.framework.DHFramework;

import java.util.Locale;

/**
 * UI 辅助。
 */
public class DHUIHelper {
	/** 可在任意线程调用, 在主线程显示 */
	public static void ShowToast(final Context context, final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 在主线程执行: 已在主线程时立即执行, 否则投递到主线程 */
	public static void runOnMain(Runnable r) {
		// The thread is identified by comparing loopers. Main-thread callers run the task at once,
		// in call order, and other threads post it through the framework's main-looper handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			DHFramework.MAINLOOP_HANDLER.post(r);
		}
	}

	/** 让 activity 的资源使用当前系统语言 */
	@SuppressWarnings("deprecation")
	public static void setLanguage(Activity activity) {
		Resources res = activity.getResources();
		// The current configuration is copied so that only the locale changes.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(Locale.getDefault());
		// The activity's Resources are changed in place, so only later resource lookups use the
		// new locale.
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
