package com.ixlevex.takemeapp.gl.view.tag;

import android.graphics.drawable.Drawable;

/**
 * Defines the styling a tag reads: padding, colors, drawables, clickability and text size.
 */
public interface TagStyle {
    int[] contentPadding();
    int textColor();
    int bgColor();
    Drawable background();
    Drawable selectBack();
    boolean canClick();
    int textSize();
}
