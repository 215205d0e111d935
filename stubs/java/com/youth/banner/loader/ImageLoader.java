/*
 * Stand-in for com.youth.banner.loader.ImageLoader of Banner 1.4.x (not served): banner pages are
 * plain ImageViews unless createImageView is overridden.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
