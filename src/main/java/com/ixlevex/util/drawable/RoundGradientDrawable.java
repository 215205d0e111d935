/*
 * A gradient fill whose corner radius, by default, is reset to half the shorter side on every
 * bounds change.
 */
package com.ixlevex.util.drawable;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * 描述 渐变圆角背景; with setIsRadiusAdjustBounds(true) the radius is half the shorter side.
 */
public class RoundGradientDrawable extends GradientDrawable {

	private boolean mRadiusAdjustBounds = true;

	public RoundGradientDrawable(Orientation orientation, int[] colors) {
		super(orientation, colors);
	}

	public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
		// On applies at once to the current bounds; off keeps whatever radius was last set.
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
		// Bounds of 90 by 90 give 45, a full circle.
		setCornerRadius(Math.min(r.width(), r.height()) / 2f);
	}
}
