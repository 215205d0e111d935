/*
 * Shapes each page by its distance from the centre: full size and opacity at the centre, shrinking
 * in a straight line to 0.8 scale and 0.6 alpha at one page away or more.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.content.Context;
import android.view.View;

/**
 * A {@link ViewPagerLayoutManager} whose pages shrink and fade a little as they move away from the
 * centre.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    private ScaleLayoutManager() {
    }

    @Override
    protected void setItemViewProperty(View itemView, float distance) {
        float d = Math.min(1f, distance);
        // For example, d = 0.5 gives a scale of 1 - 0.2 * 0.5 = 0.9 and an alpha of 1 - 0.4 * 0.5
        // = 0.8.
        float scale = 1f - (1f - MIN_SCALE) * d;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(1f - (1f - MIN_ALPHA) * d);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager();
        }
    }
}
