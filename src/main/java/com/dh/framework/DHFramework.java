package com.dh.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dh.logsdk.log.Log;

/**
 * 框架入口: 主线程 Handler, 应用 Context, 清单 meta-data 配置。
 */
public class DHFramework {
	/**
	 * Bound to the main looper at class load, so posting to it works from any thread.
	 */
	public static Handler MAINLOOP_HANDLER = new Handler(Looper.getMainLooper());

	private static final DHFramework instance = new DHFramework();

	/**
	 * Written by getConf and read without a lock by getContext, possibly on another thread.
	 */
	private volatile Context context;

	private DHFramework() {
	}

	public static DHFramework getInstance() {
		return instance;
	}

	/**
	 * Remembers the application context (or ctx itself while the application is not attached yet,
	 * e.g. inside Application.attachBaseContext) and reads the manifest's application meta-data.
	 */
	public DHConfig getConf(Context ctx) {
		Context app = ctx.getApplicationContext();
		// Each getConf call replaces the remembered context.
		context = app != null ? app : ctx;
		DHConfig conf = new DHConfig();
		try {
			Bundle metaData = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				// Without meta-data, DATA keeps its empty Bundle, which preserves the never-null
				// rule.
				conf.DATA = metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("DHFramework getConf: " + e.toString());
		}
		return conf;
	}

	/**
	 * The application context remembered by the last getConf (the base context when that was
	 * attachBaseContext, until the application is attached); null before any getConf.
	 */
	public Context getContext() {
		Context ctx = context;
		// Resolved again on every call, so a base context stored during attachBaseContext is
		// replaced by the application once it is attached.
		Context app = ctx == null ? null : ctx.getApplicationContext();
		return app != null ? app : ctx;
	}

	public static class DHConfig {
		/** 清单 application 下的 meta-data, 从不为 null */
		public Bundle DATA = new Bundle();
	}
}
