/*
 * Plays a short pop on a view by scaling it from 1.6 times down to normal size, and keeps the last
 * animation so each new start replaces the one before.
 */
package com.ixlevex.takemeapp.gl.view.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {
    private Animator lastAnimator = null;

    public void start(final View target) {
        //这里表示每次执行这个动画的时候先暂停上一次执行的，并将其所有监听回调清除
        if (lastAnimator != null) {
            // Listeners are removed first so that ending the old set does not fire its end
            // callbacks.
            lastAnimator.removeAllListeners();
            // end() snaps the old set to its final scale of 1 before the new one restarts at 1.6.
            lastAnimator.end();
            lastAnimator.cancel();
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", 1.6f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 1.6f, 1f);
        AnimatorSet set = new AnimatorSet();
        // Stored before starting so the next call can stop this set.
        lastAnimator = set;
        set.setDuration(400);
        // Both axes run for 400 ms together, and the overshoot interpolator dips the scale below 1
        // before it settles.
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(animator1, animator2);
        set.start();
    }


}
