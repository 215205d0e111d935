/*
 * Pairs an ImageView with a gift name; each one-argument constructor leaves the other field null.
 */
package com.ixlevex.takemeapp.gl.bean;

import android.widget.ImageView;

public class GiftPlay {
    public ImageView imageView;
    public String giftName;

    public GiftPlay(ImageView imageView, String name) {
        this.imageView = imageView;
        this.giftName = name;
    }

    public GiftPlay(ImageView imageView) {
        this.imageView = imageView;
    }

    public GiftPlay(String name) {
        this.giftName = name;
    }
}
