/*
 * Stand-in for com.luck.picture.lib.config.PictureConfig of PictureSelector 2.x (the served one is
 * AndroidX only): the request code of a pick and the selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
