/*
 * The cleared flag picks the resting place, the root's width when cleared or 0 otherwise. During a
 * drag every bound view sits at that place plus the distance, clamped to [0, width]; on release
 * the flag may flip, then each view animates from where it is to the resting place.
 */
package com.ixlevex.util.scroll;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.ixlevex.util.scroll.view.RelativeRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe to clear the screen: dragging right across the root slides the bound views out to the
 * right, dragging left brings them back. A release past a third of the width finishes the move,
 * otherwise the views go back where they were.
 */
public class ClearScreenHelper implements RelativeRootView.SlideListener {

    private static final long DURATION = 200;
    private final RelativeRootView rootView;
    private final List<View> views = new ArrayList<>();
    private boolean cleared;

    public ClearScreenHelper(Context context, RelativeRootView rootView) {
        this.rootView = rootView;
        // The root holds one listener, so a later helper on the same root replaces this one.
        rootView.setSlideListener(this);
    }

    public void bind(View... bindViews) {
        for (View view : bindViews) {
            views.add(view);
        }
    }

    private float start() {
        return cleared ? rootView.getWidth() : 0;
    }

    @Override
    public void onSlide(float distance) {
        float x = Math.max(0, Math.min(rootView.getWidth(), start() + distance));
        for (View view : views) {
            view.setTranslationX(x);
        }
    }

    @Override
    public void onRelease(float distance) {
        // With width 900 the threshold is 300: a 350 px right drag clears, a 200 px one springs
        // back, and a long drag in the current direction leaves the flag as it was.
        if (Math.abs(distance) > rootView.getWidth() / 3f) {
            if (distance > 0) {
                cleared = true;
            } else if (distance < 0) {
                cleared = false;
            }
        }
        for (View view : views) {
            ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), start()).setDuration(DURATION).start();
        }
    }
}
