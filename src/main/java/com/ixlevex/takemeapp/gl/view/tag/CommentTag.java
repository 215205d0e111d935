/*
 * Supplies a tag style whose background color and clickability are set through chained setters
 * before the TagStyle getters are read. Each call to background or selectBack builds a new
 * drawable from the current color.
 */
package com.ixlevex.takemeapp.gl.view.tag;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.drawable.DrawableUtil;

public class CommentTag implements TagStyle {
    private int bgColor = Color.parseColor("#F9D06D");
    private boolean canClick;

    /**
     * Returns this so it can be chained with setBgColor; clickability is false until set.
     */
    public CommentTag setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this;
    }

    public CommentTag setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    @Override
    public int[] contentPadding() {
        return new int[]{DensityUtil.dip2px(15),DensityUtil.dip2px(5),DensityUtil.dip2px(15),DensityUtil.dip2px(5)};
    }

    @Override
    public int textColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public int bgColor() {
        return bgColor;
    }

    @Override
    public Drawable background() {
        // Differs from selectBack only in the first and last arguments: this passes 0 and 2dp,
        // selectBack passes bgColor and 0.
        return DrawableUtil.getRoundWithStrokeDrawable(0, DensityUtil.dip2px(15),bgColor, DensityUtil.dip2px(2));
    }

    @Override
    public Drawable selectBack() {
        return DrawableUtil.getRoundWithStrokeDrawable(bgColor, DensityUtil.dip2px(15),bgColor,0);
    }

    @Override
    public boolean canClick() {
        return canClick;
    }

    @Override
    public int textSize() {
        return 12;
    }
}
