/*
 * Returns the integer stored under key in the DATA part of the configuration that DHFramework
 * supplies for the context.
 */
package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;

/**
 * 清单 meta-data 读取。
 */
public class DHMetaDataUtils {
	public static int getInt(Context ctx, String key) {
		return DHFramework.getInstance().getConf(ctx).DATA.getInt(key);
	}
}
