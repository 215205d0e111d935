/*
 * Collects the target, dimming, highlight shape, padding, listener and tips for a Guide. Guide
 * keeps this builder itself and reads its package-visible fields on each show, so changes made
 * after createGuide apply to the next show.
 */
package com.ixlevex.util.view.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a first-use guide: the view to highlight, the dimming, the tips around it.
 */
public class GuideBuilder {

    /** Highlight shapes. */
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    View targetView;
    /**
     * Default dimming when setAlpha is not called.
     */
    int alpha = 150;
    /**
     * Guide draws a circle only for SHAPE_CIRCLE; any other value gives the rounded rectangle.
     */
    int graphStyle = SHAPE_ROUND_RECT;
    /**
     * Zero by default, so the hole matches the target's bounds.
     */
    int padding;
    OnVisibilityChangedListener listener;
    /**
     * Tips in the order added, which is also the order they are stacked on the mask.
     */
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** How dark the screen around the target is, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /** Pixels the highlight reaches beyond the target (less than 0: inside it). */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        // Each call makes a new Guide that shares this builder.
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
