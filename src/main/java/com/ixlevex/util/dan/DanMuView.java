/*
 * Scrolls text lines across the view from right to left. add builds a single-line TextView, gives
 * it a lane from a running counter modulo how many lines fit the view's height, puts it at the
 * right edge and records when it was added. The frame runnable sets each line's x from elapsed
 * time, drops a line once it is fully past the left edge, and reposts itself until no line is
 * left. prepare and release gate add; release also cancels the frame and clears all lines and
 * lanes.
 */
package com.ixlevex.util.dan;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.dan.model.DanMuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Danmaku: each line added runs from the right edge to the left across the view in its own lane,
 * at a steady speed, then goes away. Lines are taken only between prepare and release.
 */
public class DanMuView extends FrameLayout {

    /** Speed in dp a second. */
    private static final float SPEED_DP = 120;
    /**
     * Delay in ms between position updates.
     */
    private static final long FRAME_MS = 16;
    private final List<Line> lines = new ArrayList<>();
    private boolean prepared;
    private int nextLane;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // dip2px gives pixels a second; dividing by 1000 gives pixels per millisecond.
            float speed = DensityUtil.dip2px(SPEED_DP) / 1000f;
            // Walks backward so removing an entry does not skip the next one.
            for (int i = lines.size() - 1; i >= 0; i--) {
                Line line = lines.get(i);
                // Position comes from elapsed time, not a per-frame step, so a late frame still
                // lands right: startX 1080 at 0.24 px/ms gives x 840 after 1000 ms.
                float x = line.startX - (now - line.addedAt) * speed;
                if (x + line.view.getWidth() < 0) {
                    removeView(line.view);
                    lines.remove(i);
                } else {
                    line.view.setTranslationX(x);
                }
            }
            // Stops rescheduling when empty; add restarts it with the next first line.
            if (!lines.isEmpty()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        prepared = true;
    }

    public void release() {
        prepared = false;
        removeCallbacks(frame);
        lines.clear();
        removeAllViews();
        nextLane = 0;
    }

    public void add(DanMuModel danMuModel) {
        if (!prepared || danMuModel == null) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setText(danMuModel.getText());
        view.setTextColor(danMuModel.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, danMuModel.getTextSize());
        view.setShadowLayer(2, 1, 1, 0x80000000);
        // Measured unconstrained at once, because the lane height is needed before the view is
        // laid out.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int lineHeight = Math.max(1, view.getMeasuredHeight());
        // A 300 px view with 50 px lines has 6 lanes, so the 7th line goes back to lane 0; before
        // layout the height is 0 and every line shares lane 0.
        int lanes = Math.max(1, getHeight() / lineHeight);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (nextLane++ % lanes) * lineHeight;
        view.setTranslationX(getWidth());
        addView(view, params);
        lines.add(new Line(view, getWidth(), SystemClock.uptimeMillis()));
        // Only a line added to an empty list starts the loop; later lines ride the running one.
        if (lines.size() == 1) {
            postDelayed(frame, FRAME_MS);
        }
    }

    private static final class Line {
        final TextView view;
        final float startX;
        final long addedAt;

        Line(TextView view, float startX, long addedAt) {
            this.view = view;
            this.startX = startX;
            this.addedAt = addedAt;
        }
    }
}
