/*
 * Plays a short bounce on a view by scaling both axes together through fixed keyframes.
 */
package com.ixlevex.takemeapp.gl.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class HomeHelper {

    private static final int ANIMATOR_DURATION = 600;
    /**
     * Four equal 150 ms steps over 600 ms: shrink to 0.6, back to 1, dip to 0.95, then rest at 1,
     * leaving the view at full size.
     */
    private static final float[] SCALE_ANIMATOR_VALUES = new float[]{1, 0.6f, 1, 0.95f, 1};

    public static void startScaleAnim(View view) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_ANIMATOR_VALUES);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_ANIMATOR_VALUES);
        set.setDuration(ANIMATOR_DURATION);
        set.setInterpolator(new LinearInterpolator());
        set.play(animatorX).with(animatorY);
        set.start();
    }

}
