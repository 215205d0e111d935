/*
 * Supplies a floating window's content: createView builds the view, createAnim animates that view,
 * and operateLayoutParam adjusts the window's layout parameters.
 */
package com.ixlevex.takemeapp.gl.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * What a FloatView shows: its view, the animation it plays, and where its window sits.
 */
public interface IFloatView {

    View createView();

    ObjectAnimator createAnim(View view);

    void operateLayoutParam(WindowManager.LayoutParams params);
}
