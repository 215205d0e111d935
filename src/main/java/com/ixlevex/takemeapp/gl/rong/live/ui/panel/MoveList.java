/*
 * Sets the list up once to show new rows at the bottom, and claims each touch from its parent.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The live room's chat list: it keeps the newest line in view and takes its own touch gestures.
 */
public class MoveList extends ListView {

    public MoveList(Context context) {
        super(context);
        init();
    }

    public MoveList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With both settings, the list starts filled from the bottom and scrolls to the end
        // whenever rows are added.
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setStackFromBottom(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked on every event, so an enclosing scroll container never takes over a drag that
        // starts on the list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
