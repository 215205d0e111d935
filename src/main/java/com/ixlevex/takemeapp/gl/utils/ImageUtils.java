/*
 * Wraps the common Glide loads into an ImageView, each variant choosing its own crop and fallback
 * drawables. Every method first checks that it runs on the main thread and that AppUtil accepts
 * the context for Glide, and otherwise returns silently, so a caller on a background thread or
 * with an unusable context gets no image and no error.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.ixlevex.takemeapp.R;
import com.ixlevex.util.AppUtil;

public class ImageUtils {

    public static void loadCircleImage(Context context, String imageUrl, ImageView imageView) {
        // Crops to a circle and shows the default avatar if loading fails; no placeholder appears
        // while loading.
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .apply(RequestOptions
                        .circleCropTransform()
                        .error(R.drawable.ic_default_avatar)).into(imageView);

    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // Missing drawables are passed as -1, and the five-argument overload hands them to Glide
        // unchanged.
        loadImage(context, imageUrl, imageView, -1, -1);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int placeHolder) {
        loadImage(context, imageUrl, imageView, placeHolder, -1);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView, int placeHolder, int error) {
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        Glide.with(context).load(imageUrl).apply(RequestOptions.centerCropTransform().placeholder(placeHolder).error(error)).into(imageView);
    }

    public static void loadCoverImage(Context context, String imageUrl, ImageView imageView) {
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        // Uses the same default logo as both placeholder and error image, center-cropped.
        Glide.with(context).load(imageUrl).apply(RequestOptions.placeholderOf(R.drawable.bg_default_logo).error(R.drawable.bg_default_logo).centerCrop()).into(imageView);
    }


    public static void loadImage(Context context, String imageUrl, ImageView imageView, RequestListener requestListener) {
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        // The caller's listener receives Glide's load result; on failure the default avatar is
        // shown.
        Glide.with(context).load(imageUrl).apply(RequestOptions.errorOf(R.drawable.ic_avatar_default).centerCrop()).listener(requestListener).into(imageView);
    }


    public static void loadImageFixXy(Context context, String imageUrl, ImageView imageView) {
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        // Scales with fitCenter, so the whole image stays visible at its own aspect ratio; the
        // default avatar shows on failure.
        Glide.with(context).load(imageUrl)
                .apply(RequestOptions
                        .errorOf(R.drawable.ic_avatar_default).fitCenter())
                .into(imageView);
    }

    public static void loadImage2(Context context, String imageUrl, ImageView imageView) {
        if (!Util.isOnMainThread() || !AppUtil.isValidContextForGlide(context)) {
            return;
        }
        // Same as the listener variant of loadImage without a listener: center-crop, with the
        // default avatar on failure.
        Glide.with(context).load(imageUrl)
                .apply(RequestOptions
                        .errorOf(R.drawable.ic_avatar_default).centerCrop())
                .into(imageView);
    }
}
