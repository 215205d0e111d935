/*
 * Builds a 48dp title bar in code from three XML attributes: tbTitle, tbRightText and tbShowBack,
 * which defaults to true. An optional back arrow on the left calls onBackPressed on the Activity
 * found by unwrapping the context. The bold single-line title is centered, and the accent-coloured
 * right text shows only when given. On click, the right text calls the text listener and then the
 * button listener. setTitle and getRightText change these parts after construction.
 */
package com.ixlevex.takemeapp.gl.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.DensityUtil;

/**
 * The bar at the top of a screen: back arrow, title in the middle, a text action on the right.
 */
public class TitleBar extends RelativeLayout {

    private final TextView tvTitle;
    private final TextView tvRight;
    private OnRightTextClickListener onRightTextClickListener;
    private OnRightButtonClickListener onRightButtonClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = ta.getString(R.styleable.TitleBar_tbTitle);
        String right = ta.getString(R.styleable.TitleBar_tbRightText);
        boolean showBack = ta.getBoolean(R.styleable.TitleBar_tbShowBack, true);
        // The TypedArray is recycled once the three values are read and must not be used after
        // this.
        ta.recycle();

        int height = DensityUtil.dip2px(48);
        int pad = DensityUtil.dip2px(12);
        int textColor = ContextCompat.getColor(context, R.color.text_main);
        // The bar is at least 48dp tall, every child is that height too, and the back arrow is a
        // 48dp square.
        setMinimumHeight(height);

        if (showBack) {
            ImageView ivBack = new ImageView(context);
            ivBack.setImageResource(R.drawable.abc_ic_ab_back_material);
            ivBack.setColorFilter(textColor);
            // 12dp padding on each side leaves a 24dp area for the icon inside the 48dp square.
            ivBack.setPadding(pad, pad, pad, pad);
            ivBack.setContentDescription("back");
            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext may be a wrapper around the Activity, so it is unwrapped; with no
                    // Activity found, the click does nothing.
                    Activity activity = activityOf(getContext());
                    if (activity != null) activity.onBackPressed();
                }
            });
            LayoutParams backParams = new LayoutParams(height, height);
            backParams.addRule(CENTER_VERTICAL);
            addView(ivBack, backParams);
        }

        tvTitle = new TextView(context);
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        // Margins of one bar height on both sides keep the centered title off the back arrow; long
        // titles are cut with an ellipsis.
        titleParams.leftMargin = titleParams.rightMargin = height;
        addView(tvTitle, titleParams);

        tvRight = new TextView(context);
        tvRight.setTextColor(ContextCompat.getColor(context, R.color.accent));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(pad, 0, pad, 0);
        tvRight.setText(right);
        // A missing or empty tbRightText hides the right text; callers who set text later must
        // also make it visible through getRightText.
        tvRight.setVisibility(TextUtils.isEmpty(right) ? GONE : VISIBLE);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners fire on the same click, text listener first; either may be unset.
                if (onRightTextClickListener != null) onRightTextClickListener.onRightTextClick();
                if (onRightButtonClickListener != null) onRightButtonClickListener.onRightButtonClick();
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tvRight, rightParams);
    }

    /**
     * Walks down base contexts until it finds an Activity, and returns null when the chain ends at
     * a context that is not a ContextWrapper.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** The right action (a text such as "edit"); callers show and hide it. */
    public TextView getRightText() {
        return tvRight;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        onRightTextClickListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        onRightButtonClickListener = listener;
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }

    public interface OnRightButtonClickListener {
        void onRightButtonClick();
    }
}
