/*
 * A GradientDrawable filled and bordered from color state lists. Radius tracking is on by default:
 * every bounds change recomputes the radius, and turning it on applies it to the current bounds at
 * once.
 */
package com.ixlevex.util.drawable;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * 描述 纯色圆角背景, 可设边框; with setIsRadiusAdjustBounds(true) the radius follows the bounds
 * (half the shorter side), which makes a capsule or a circle.
 */
public class RoundDrawable extends GradientDrawable {

	private boolean mRadiusAdjustBounds = true;

	public void setBgColorStateList(ColorStateList colors) {
		setColor(colors);
	}

	public void setStrokeData(int width, ColorStateList colors) {
		setStroke(width, colors);
	}

	/**
	 * Turning it off leaves the last computed radius in place; nothing resets it.
	 */
	public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
		mRadiusAdjustBounds = isRadiusAdjustBounds;
		if (isRadiusAdjustBounds) {
			adjustRadius(getBounds());
		}
	}

	@Override
	protected void onBoundsChange(Rect r) {
		super.onBoundsChange(r);
		if (mRadiusAdjustBounds) {
			adjustRadius(r);
		}
	}

	private void adjustRadius(Rect r) {
		// Bounds of 200 by 80 give a radius of 40.
		setCornerRadius(Math.min(r.width(), r.height()) / 2f);
	}
}
