/*
 * Stand-in for com.luck.picture.lib.photoview.OnViewTapListener of PictureSelector 2.x (the served
 * one is AndroidX only).
 */
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
