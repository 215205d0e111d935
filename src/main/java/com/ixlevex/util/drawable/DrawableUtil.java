/*
 * Static factories that build and configure drawables. Solid variants use RoundDrawable with a
 * background colour wrapped in a single-colour ColorStateList. Gradient variants use
 * RoundGradientDrawable with a two-stop start and end colour array along the given orientation.
 * Each variant takes one radius, a per-corner radii array, or, for the circle variants, passes
 * true to setIsRadiusAdjustBounds instead of a fixed radius. Stroke variants add a width and a
 * single-colour stroke. Every method returns a new instance, so callers never share state.
 */
package com.ixlevex.util.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 描述 获取Drawable工具类
 */
public class DrawableUtil {

	/**
	 * ColorStateList.valueOf makes a list holding one colour for every state, so the background
	 * looks the same when pressed, focused or disabled.
	 */
	public static Drawable getRoundDrawable(int color, float radius) {
		RoundDrawable drawable = new RoundDrawable();

		drawable.setCornerRadius(radius);
		drawable.setBgColorStateList(ColorStateList.valueOf(color));

		// false keeps the radius given above instead of letting it follow the bounds, as the
		// circle variants do.
		drawable.setIsRadiusAdjustBounds(false);
		return drawable;
	}

	public static Drawable getGradientRoundDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor, float radius) {
		// The gradient array always holds exactly two stops, start then end.
		RoundGradientDrawable drawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setCornerRadius(radius);
		drawable.setIsRadiusAdjustBounds(false);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static Drawable getRoundDrawable(int color, float[] radii) {
		RoundDrawable drawable = new RoundDrawable();
		// The radii array is handed over unchanged, so its length and layout are whatever
		// setCornerRadii expects; this method does not check it.
		drawable.setCornerRadii(radii);
		drawable.setBgColorStateList(ColorStateList.valueOf(color));

		drawable.setIsRadiusAdjustBounds(false);
		return drawable;
	}

	public static Drawable getGradientRoundDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor, float[] radii) {
		RoundGradientDrawable drawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setCornerRadii(radii);
		drawable.setIsRadiusAdjustBounds(false);
		return drawable;
	}

	public static Drawable getCircleDrawable( int color){
		RoundDrawable drawable = new RoundDrawable();
		drawable.setBgColorStateList(ColorStateList.valueOf(color));
		// No radius is set here; passing true to setIsRadiusAdjustBounds is the only shape
		// setting.
		drawable.setIsRadiusAdjustBounds(true);
		return drawable;
	}

	public static Drawable getGradientCircleDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor){
		RoundGradientDrawable gradientDrawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		gradientDrawable.setIsRadiusAdjustBounds(true);
		return gradientDrawable;
	}

	public static Drawable getRoundWithStrokeDrawable(int color, float radius, int strokeColor, int strokeWidth) {
		RoundDrawable drawable = new RoundDrawable();
		drawable.setBgColorStateList(ColorStateList.valueOf(color));
		// Stroke width comes first, and its colour is wrapped in a single-colour ColorStateList
		// like the fill.
		drawable.setStrokeData(strokeWidth, ColorStateList.valueOf(strokeColor));
		drawable.setCornerRadius(radius);
		drawable.setIsRadiusAdjustBounds(false);
		return drawable;
	}

	public static Drawable getGradientRoundWithStrokeDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor, float radius, int strokeColor, int strokeWidth
	) {
		RoundGradientDrawable drawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setIsRadiusAdjustBounds(false);
		drawable.setCornerRadius(radius);
		// The gradient class sets its border through setStroke, while RoundDrawable uses
		// setStrokeData; both receive the same width and single-colour list.
		drawable.setStroke(strokeWidth, ColorStateList.valueOf(strokeColor));
		return drawable;
	}

	public static Drawable getRoundWithStrokeDrawable(int color,float[] radi,  int strokeColor, int strokeWidth) {
		RoundDrawable drawable = new RoundDrawable();
		drawable.setBgColorStateList(ColorStateList.valueOf(color));
		drawable.setStrokeData(strokeWidth, ColorStateList.valueOf(strokeColor));
		drawable.setCornerRadii(radi);
		drawable.setIsRadiusAdjustBounds(false);
		return drawable;
	}

	public static Drawable getGradientRoundWithStrokeDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor,float[] radi,
															  int strokeColor, int strokeWidth
	) {
		RoundGradientDrawable drawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setIsRadiusAdjustBounds(false);
		// Same per-corner radii handling as the solid variant: the array is passed straight to
		// setCornerRadii.
		drawable.setCornerRadii(radi);
		drawable.setStroke(strokeWidth, ColorStateList.valueOf(strokeColor));
		return drawable;
	}

	public static Drawable getCircleWithStrokeDrawable(int color, int strokeColor, int strokeWidth) {
		RoundDrawable drawable = new RoundDrawable();
		drawable.setBgColorStateList(ColorStateList.valueOf(color));
		drawable.setStrokeData(strokeWidth, ColorStateList.valueOf(strokeColor));
		// The radius is set to 0 first, and then the adjust-bounds flag is turned on, as in the
		// other circle variants.
		drawable.setCornerRadius(0);
		drawable.setIsRadiusAdjustBounds(true);
		return drawable;
	}

	public static Drawable getGradientCircleWithStrokeDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor, int strokeColor, int strokeWidth
	) {
		RoundGradientDrawable drawable = new RoundGradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setIsRadiusAdjustBounds(true);
		// Unlike the solid circle with stroke, no corner radius is set before the stroke is
		// applied.
		drawable.setStroke(strokeWidth, ColorStateList.valueOf(strokeColor));
		return drawable;
	}
}
