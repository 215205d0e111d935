/*
 * Stand-in for the picker panel of Android-PickerView 3.x (not served): a dimmed layer over the
 * decor view (the activity's content when none is given) with a bottom panel of cancel and submit
 * buttons above a row of wheels. Tapping outside or cancel closes it; submit reports the wheels.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

abstract class BasePickerView {
    private static final int BUTTON_COLOR = 0xFF057DFF;
    protected final Context context;
    private final ViewGroup decorView;
    protected final FrameLayout rootView;
    private final LinearLayout wheelRow;

    BasePickerView(Context context, ViewGroup decorView, String cancelText, int cancelColor, String submitText, int submitColor) {
        this.context = context;
        this.decorView = decorView != null ? decorView : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        final TextView cancel = button(cancelText != null ? cancelText : "Cancel", cancelColor != 0 ? cancelColor : BUTTON_COLOR);
        final TextView submit = button(submitText != null ? submitText : "Confirm", submitColor != 0 ? submitColor : BUTTON_COLOR);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        submit.setGravity(Gravity.END);
        panel.addView(bar);
        wheelRow = new LinearLayout(context);
        panel.addView(wheelRow);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(40, 24, 40, 24);
        return view;
    }

    protected WheelView addWheel(int textColor, int textSize) {
        WheelView wheel = new WheelView(context);
        if (textColor != 0) wheel.setTextColor(textColor);
        if (textSize > 0) wheel.setTextSize(textSize);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected abstract void returnData(View submit);

    public void show() {
        // Adds the layer at once, while the library slides the panel in with an animation.
        if (rootView.getParent() == null) decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Removes the layer at once, where the library first plays a slide-out animation and
        // removes the layer when it ends.
        decorView.removeView(rootView);
    }
}
