/*
 * Holds one line's text, color and size; white at 15 unless set.
 */
package com.ixlevex.util.dan.model;

import android.graphics.Color;

/**
 * One danmaku line: what it says and how it looks.
 */
public class DanMuModel {
    /**
     * Null unless set; DanMuView hands it to a TextView as it is.
     */
    private CharSequence text;
    private int textColor = Color.WHITE;
    private float textSize = 15;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * In sp.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
