/*
 * Shows a dialog, then reshapes its window into a full-width sheet pinned to the bottom edge and
 * only as tall as its content; showDialogBottom2 takes the same path.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a dialog as a sheet along the bottom of the screen, as wide as the screen.
 */
public class DialogUtil {

    public static void showDialogBottom(Dialog dialog) {
        dialog.show();
        Window window = dialog.getWindow();
        // A dialog without a window stays shown with its default placement.
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The same sheet (the order screen's date picker).
     */
    public static void showDialogBottom2(Dialog dialog) {
        showDialogBottom(dialog);
    }
}
