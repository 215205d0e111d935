/*
 * Blends two ARGB colors channel by channel.
 */
package com.ixlevex.util;

import android.graphics.Color;

/**
 * 描述 颜色渐变
 */
public class ColorUtil {

	/**
	 * @return the color at percent (0..1) of the way from one color to the other, per channel
	 */
	public static int getColorPercent(int from, int to, float percent) {
		// percent is clamped to 0..1 and each channel is truncated, e.g. alpha 0 to 255 at 0.5
		// gives 127.
		percent = Math.max(0f, Math.min(1f, percent));
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
		return Color.argb(a, r, g, b);
	}
}
