/*
 * Base dialog that, each time it starts, resizes its window to full screen width and a height that
 * wraps its content.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: the window spans the screen's width, the layout places the content.
 */
public class BaseDialog extends Dialog {

    /**
     * Holds the runtime subclass's simple name, so a BorrowDialog logs as "BorrowDialog".
     */
    protected String TAG = getClass().getSimpleName();

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sizing is applied in onStart, once the window exists. getWindow() can still be null, so it
     * is checked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
