/*
 * Adds a full-screen mask to the activity's decor view that dims everything but a hole around the
 * target and places each component's tip relative to that hole. show computes the hole once,
 * inflates the tips, tags each with its component and adds the mask; dismiss removes it and
 * notifies the listener. The mask field is the shown state, so a repeated show or dismiss does
 * nothing.
 */
package com.ixlevex.util.view.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide on screen: the activity dimmed but for the target, the tips beside it. A touch
 * anywhere closes it.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // An already shown guide, a missing target or a finishing activity ends here without
        // notifying the listener.
        if (mask != null || builder.targetView == null || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] target = new int[2];
        int[] origin = new int[2];
        builder.targetView.getLocationInWindow(target);
        decor.getLocationInWindow(origin);
        int p = builder.padding;
        // Hole in decor coordinates: a target at (100, 400) sized 200 by 80, decor at (0, 0),
        // padding 10 gives (90, 390, 310, 490). It is taken once, so a target that moves later is
        // not followed.
        RectF hole = new RectF(target[0] - origin[0] - p, target[1] - origin[1] - p,
                target[0] - origin[0] + builder.targetView.getWidth() + p,
                target[1] - origin[1] + builder.targetView.getHeight() + p);
        mask = new MaskView(activity, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View tip = c.getView(inflater);
            mask.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag carries the component to onLayout, which reads the placement from it.
            tip.setTag(c);
        }
        // Added last, so it sits above all existing decor content.
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) parent.removeView(mask);
        // Cleared so a later show can add a fresh mask.
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends FrameLayout {
        private final RectF hole;
        private final Path path = new Path();

        MaskView(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            // FrameLayout skips onDraw by default; this turns it on for the dimming.
            setWillNotDraw(false);
            // Clickable, so the mask takes touches and nothing under it gets them.
            setClickable(true);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Tips are placed here by hand; FrameLayout only measures them, and its gravity layout
            // is not used.
            for (int i = 0; i < getChildCount(); i++) {
                View tip = getChildAt(i);
                Component c = (Component) tip.getTag();
                int w = tip.getMeasuredWidth();
                int h = tip.getMeasuredHeight();
                float x;
                float y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        // The tip's right edge meets the hole's left edge.
                        x = hole.left - w;
                        y = fit(c, hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = hole.right;
                        y = fit(c, hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c, hole.left, hole.right, w);
                        y = hole.top - h;
                        break;
                    case Component.ANCHOR_OVER:
                        x = hole.centerX() - w / 2f;
                        y = hole.centerY() - h / 2f;
                        break;
                    default:
                        x = fit(c, hole.left, hole.right, w);
                        y = hole.bottom;
                        break;
                }
                int l = (int) x + c.getXOffset();
                int t = (int) y + c.getYOffset();
                // The measured size is kept; only the position is chosen, then shifted by the
                // offsets.
                tip.layout(l, t, l + w, t + h);
            }
        }

        private float fit(Component c, float start, float end, int size) {
            switch (c.getFitPosition()) {
                case Component.FIT_START:
                    return start;
                case Component.FIT_END:
                    return end - size;
                default:
                    // Centers along the side: a 100 px tip on the span 90 to 310 starts at 150.
                    return (start + end - size) / 2f;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // Even-odd fill leaves the hole, drawn inside the full rectangle, out of the clip.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (builder.graphStyle == GuideBuilder.SHAPE_CIRCLE) {
                // The diameter is the hole's longer side, so the circle covers the whole hole: 220
                // by 100 gives radius 110.
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                // Corner radius is an eighth of the shorter side: 100 gives 12.5.
                float r = Math.min(hole.width(), hole.height()) / 8;
                path.addRoundRect(hole, r, r, Path.Direction.CW);
            }
            int save = canvas.save();
            canvas.clipPath(path);
            // Only the clipped area outside the hole is darkened, with builder.alpha as the
            // black's alpha.
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.restoreToCount(save);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed so nothing under the mask is touched; the guide closes when
            // the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
            return true;
        }
    }
}
