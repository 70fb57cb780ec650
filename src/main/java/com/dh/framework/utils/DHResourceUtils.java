/*
 * Looks up resource ids and strings by resource name for the given context through ResourceUtils.
 * Only getString turns a missing resource into a value, the empty string, instead of an exception.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dalvadex.common.clickable.ResourceUtils;

/**
 * 按名称取资源 (委托 ResourceUtils)。
 */
public class DHResourceUtils {
	public static int getLayout(String name, Context ctx) {
		return ResourceUtils.getLayout(name, ctx);
	}

	public static int getId(String name, Context ctx) {
		return ResourceUtils.getId(name, ctx);
	}

	public static int getDrawable(String name, Context ctx) {
		return ResourceUtils.getDrawable(name, ctx);
	}

	/** "" when there is no string of that name */
	public static String getString(String name, Context ctx) {
		try {
			// Only Resources.NotFoundException is caught; any other failure reaches the caller.
			return ResourceUtils.getString(name, ctx);
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}
}
