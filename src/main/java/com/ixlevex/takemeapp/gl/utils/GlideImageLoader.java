/*
 * Banner image loader that hands each image to Glide, stretching it to fill the view and making
 * sure the Glide call always runs on the main thread.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.ixlevex.util.HandlerUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, final Object path, final ImageView imageView) {
        // Glide's into() must be called on the main thread, so a call from any other thread is
        // reposted to the main looper and this call returns without loading anything.
        if (!Util.isOnMainThread()) {
            HandlerUtil.postMainLooper(new Runnable() {
                @Override
                public void run() {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(path).apply(RequestOptions.fitCenterTransform()).into(imageView);
                }
            });
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(path).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }
}
