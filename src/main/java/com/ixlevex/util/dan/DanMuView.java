package com.ixlevex.util.dan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.dan.model.DanMuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Danmaku: each line added runs from the right edge to the left across the view in its own lane,
 * then goes away. Lines are taken only between prepare and release.
 */
public class DanMuView extends FrameLayout {

    /** Pixels a second. */
    private static final float SPEED_DP = 120;
    private final List<Animator> running = new ArrayList<>();
    private boolean prepared;
    private int nextLane;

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
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
        nextLane = 0;
    }

    public void add(DanMuModel danMuModel) {
        if (!prepared || danMuModel == null) {
            return;
        }
        final TextView line = new TextView(getContext());
        line.setSingleLine(true);
        line.setText(danMuModel.getText());
        line.setTextColor(danMuModel.getTextColor());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, danMuModel.getTextSize());
        line.setShadowLayer(2, 1, 1, 0x80000000);
        line.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int lineHeight = Math.max(1, line.getMeasuredHeight());
        int lanes = Math.max(1, getHeight() / lineHeight);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (nextLane++ % lanes) * lineHeight;
        addView(line, params);

        float from = getWidth();
        float to = -line.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(line, View.TRANSLATION_X, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((from - to) * 1000 / DensityUtil.dip2px(SPEED_DP)) + 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
                removeView(line);
            }
        });
        running.add(animator);
        line.setTranslationX(from);
        animator.start();
    }
}
