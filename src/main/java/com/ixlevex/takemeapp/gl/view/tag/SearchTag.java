/*
 * Supplies a fixed TagStyle with constant colors that is always clickable, and builds its normal
 * and selected drawables from identical arguments.
 */
package com.ixlevex.takemeapp.gl.view.tag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.drawable.DrawableUtil;

public class SearchTag implements TagStyle {
    @Override
    public int[] contentPadding() {
        // The first and third entries are 10dp and the second and fourth are 5dp, each converted
        // to pixels by DensityUtil.
        return new int[]{DensityUtil.dip2px(10),DensityUtil.dip2px(5),DensityUtil.dip2px(10),DensityUtil.dip2px(5)};
    }

    @Override
    public int textColor() {
        return Color.parseColor("#17223C");
    }

    @Override
    public int bgColor() {
        return Color.parseColor("#F8F6F7");
    }

    @Override
    public Drawable background() {
        // Calls bgColor() instead of repeating the literal, so changing the color there updates
        // both drawables.
        return DrawableUtil.getRoundWithStrokeDrawable(bgColor(), DensityUtil.dip2px(3),bgColor(),0);
    }

    @Override
    public Drawable selectBack() {
        return DrawableUtil.getRoundWithStrokeDrawable(bgColor(), DensityUtil.dip2px(3),bgColor(),0);
    }

    @Override
    public boolean canClick() {
        return true;
    }

    @Override
    public int textSize() {
        return 15;
    }
}
