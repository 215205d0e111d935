/*
 * Extends the platform MediaController so an attached ActionBar matches the controller's
 * visibility at the moment it is set. It also lets views stay visible only until the next hide:
 * showOnce registers a view and shows the controller, and hide then sets every registered view to
 * GONE and empties the list.
 */
package com.ixlevex.takemeapp.gl.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

public class IJKMediaController extends MediaController {
    private ActionBar mActionBar;
    /**
     * Holds the views passed to showOnce since the last hide; a view added twice is listed twice.
     */
    private ArrayList<View> mShowOnceArray = new ArrayList<View>();

    public IJKMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IJKMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        initView(context);
    }

    public IJKMediaController(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {}

    public void setSupportActionBar(@Nullable ActionBar actionBar) {
        mActionBar = actionBar;
        // Passing null clears the stored bar and skips the visibility sync.
        if (actionBar == null) {
            return;
        }
        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        // views shown via showOnce are only visible until the next hide
        for (View v : mShowOnceArray) {
            v.setVisibility(GONE);
        }
        // Clearing the list here means a later hide leaves those views untouched.
        mShowOnceArray.clear();
    }

    public void showOnce(@NonNull View view) {
        mShowOnceArray.add(view);
        view.setVisibility(VISIBLE);
        show();
    }
}
