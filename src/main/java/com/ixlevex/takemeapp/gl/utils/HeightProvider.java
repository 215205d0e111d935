/*
 * Reports the soft keyboard's height by watching an invisible popup window that the input method
 * resizes. init must be called so the popup is shown once the activity's window is attached, and
 * the popup is dismissed when that window goes away. Each global layout of the popup's view
 * measures the visible frame and passes the height lost to the listener.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible full-height popup is resized by the input method, and
 * the height it loses is the keyboard's, reported to the HeightListener (0 when it closes).
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final View rootView;
    private HeightListener listener;
    private int heightMax;

    public HeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = new View(activity);
        setContentView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        // Zero width leaves the popup with no area to see or touch, while full height and
        // ADJUST_RESIZE let the keyboard shrink it.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public HeightProvider init() {
        final View decorView = activity.getWindow().getDecorView();
        // This is posted because showAtLocation needs the decor view's window token, which exists
        // only once the view is attached; the checks skip a second show and a finishing activity.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing() && decorView.getWindowToken() != null && !activity.isFinishing()) {
                    showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                dismiss();
            }
        });
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        if (rect.bottom > heightMax) {
            heightMax = rect.bottom;
        }
        // heightMax is the largest bottom seen, taken as the bottom with no keyboard. For example,
        // a bottom of 1920 at first and 1100 with the keyboard open gives 820, and a bottom back
        // at 1920 gives 0.
        int keyboardHeight = heightMax - rect.bottom;
        // The listener is called on every layout pass, so the same height may be reported more
        // than once.
        if (listener != null) {
            listener.onHeightChanged(keyboardHeight);
        }
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
