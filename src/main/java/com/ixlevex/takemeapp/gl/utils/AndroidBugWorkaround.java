/*
 * Runs on every global layout pass of the view and sets its layout height to the bottom of the
 * window's visible frame whenever that value changes. For example, the view shrinks when the
 * keyboard opens and grows back when it closes.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A translucent status bar stops adjustResize from working: this keeps the given view's height at
 * the part of the window left visible above the soft keyboard.
 */
public class AndroidBugWorkaround {

    private final View content;
    private int usableHeightPrevious;

    /**
     * The layout listener holds the instance, so callers do not need to keep a reference to it.
     */
    public static void assistActivity(View content) {
        if (content != null) {
            new AndroidBugWorkaround(content);
        }
    }

    private AndroidBugWorkaround(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Comparing with the last applied height avoids a requestLayout on every pass, which would
        // trigger the listener again; a height of zero is skipped.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeightNow;
            content.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
