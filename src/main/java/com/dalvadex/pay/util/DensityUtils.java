/*
 * Converts between dip and pixel units using the display density from a Context's resources,
 * rounding half away from zero.
 */
package com.dalvadex.pay.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @category 密度相关
 * 
 */
public final class DensityUtils {
	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 获取屏幕密度
	 */
	private static float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	/**
	 * 根据手机的分辨率从dip的单位 转成为px
	 */
	private static int dipToPx(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 10 dip at density 1.5 gives 15.0 + 0.5, cast to 15. For -3 dip, -4.5 - 0.5
		// = -5.0 gives -5, so negative values round the same way as positive ones.
		return (int) (dipValue * scale + (dipValue >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位 转成为dp
	 */
	private static int pxToDip(Context context, int pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example, 25 px at density 2 gives 12.5 + 0.5 = 13.0, cast to 13.
		return (int) (pxValue / scale + (pxValue >= 0 ? 0.5f : -0.5f));
	}

}
