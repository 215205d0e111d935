/*
 * Animates a progress value from 0 to 1 over ten seconds and redraws on each step, painting a dark
 * disc, a white ring that shrinks and the whole seconds left. The listener hears only a natural
 * end: cancelAnim stops the countdown without telling it, and start always begins again from a
 * full ring.
 */
package com.ixlevex.takemeapp.gl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixlevex.util.DensityUtil;

/**
 * The splash countdown: a ring that empties over the time the start-page banner shows (10 s,
 * which the banner divides among its pages), with the seconds left in the middle.
 */
public class CircleTimerView extends View {

    private static final long DURATION = 10000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * This is 0 at the start and 1 at the end, and it keeps its last value when the countdown is
     * cancelled.
     */
    private float progress;
    private OnCountDownFinish onCountDownFinish;

    public CircleTimerView(Context context) {
        this(context, null);
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dip2px(3));
        ringPaint.setColor(Color.WHITE);
        bgPaint.setColor(0x66000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(14));
    }

    public void setOnCountDownFinish(OnCountDownFinish onCountDownFinish) {
        this.onCountDownFinish = onCountDownFinish;
    }

    public void start() {
        // Cancels a running countdown first, so only one animator ever drives the view.
        cancelAnim();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // The flag is kept per animator because cancel() also ends the animation; without it,
            // onAnimationEnd would report a cancelled countdown as finished.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onCountDownFinish != null) onCountDownFinish.onFinish();
            }
        });
        animator.start();
    }

    /** Stops the countdown without finishing it. */
    public void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the ring's outer edge stays inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, bgPaint);
        // The arc starts at the top (-90 degrees) with a sweep of 360 times the share of time
        // left, so it shortens as progress grows.
        canvas.drawArc(oval, -90, 360 * (1 - progress), false, ringPaint);
        // Rounds up: progress 0 shows 10s, progress 0.25 gives 7.5 and shows 8s, and only the very
        // end shows 0s.
        long left = (long) Math.ceil(DURATION * (1 - progress) / 1000f);
        // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
        // vertically on the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(left + "s", getWidth() / 2f, y, textPaint);
    }

    public interface OnCountDownFinish {
        void onFinish();
    }
}
