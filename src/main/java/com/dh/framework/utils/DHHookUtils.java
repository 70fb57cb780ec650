package com.dh.framework.utils;

import com.dh.logsdk.log.Log;

/**
 * 反射工具。
 */
public class DHHookUtils {
	/** the class's static getInstance(), null when the class or method is missing or fails */
	public static Object getClassSingleton(String className) {
		try {
			// invoke(null) requires getInstance to be static and take no arguments.
			return Class.forName(className).getMethod("getInstance").invoke(null);
		} catch (Throwable e) {
			Log.e("getClassSingleton " + className + ": " + e.toString());
			return null;
		}
	}
}
