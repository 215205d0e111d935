/*
 * Converts dp to px with the app's density, rounding half up (3dp at density 2.75 gives 8); needs
 * AppUtil.init first.
 */
package com.ixlevex.util;

/**
 * 描述 dp 与 px 转换
 */
public class DensityUtil {

	public static int dip2px(float dpValue) {
		float scale = AppUtil.getApp().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
