/*
 * Stand-in for com.youth.banner.loader.ImageLoaderInterface of Banner 1.4.x (not served): makes
 * and fills the view of one banner page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
