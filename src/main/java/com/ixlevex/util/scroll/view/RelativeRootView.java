/*
 * onInterceptTouchEvent decides whether a gesture is a horizontal drag; once it is, it intercepts
 * and the rest of the gesture goes to onTouchEvent. There every move reports the distance from the
 * down point, and up or cancel reports a release. If no child takes the down, onTouchEvent gets it
 * directly and claims the whole gesture. Without a listener nothing is intercepted and touches go
 * the usual way.
 */
package com.ixlevex.util.scroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Root of a screen that can be swiped clear: a horizontal drag across it is taken from the
 * children and reported to the SlideListener (distance while dragging, then the release).
 */
public class RelativeRootView extends RelativeLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private SlideListener slideListener;

    public RelativeRootView(Context context) {
        this(context, null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Smallest movement, in pixels, that counts as a drag on this device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // dx must beat the slop and twice dy: with a slop of 16, dx 30 and dy 10
                // qualifies, dx 30 and dy 20 does not.
                if (slideListener != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    dragging = true;
                }
                break;
        }
        // Once dragging, intercepting sends the children a cancel and later events come to
        // onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down keeps the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Set on any move, so a release is reported even when the gesture came here
                // without interception.
                dragging = true;
                slideListener.onSlide(event.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideListener.onRelease(event.getX() - downX);
                }
                // Reset so the next gesture starts undecided.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface SlideListener {
        void onSlide(float distance);

        void onRelease(float distance);
    }
}
