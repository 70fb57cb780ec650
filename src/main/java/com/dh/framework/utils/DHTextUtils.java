/*
 * Tells whether a string is null or has length zero; text made only of whitespace counts as not
 * empty.
 */
package com.dh.framework.utils;

/**
 * 文本工具。
 */
public class DHTextUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
