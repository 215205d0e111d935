/*
 * A RecyclerView that asks its parent chain not to intercept on every touch event it dispatches.
 * This stops a scrolling ancestor from taking over drags that begin inside this list; otherwise it
 * behaves as a plain RecyclerView.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.panel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MoveRecycler extends RecyclerView {

    public MoveRecycler(@NonNull Context context) {
        super(context);
    }

    public MoveRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
