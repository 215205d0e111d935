/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType of PictureSelector 2.x (the served one
 * is AndroidX only): which kind of media a pick is for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
