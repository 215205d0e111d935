/*
 * A RecyclerView that hides the soft keyboard on each touch it dispatches while the host Activity
 * has a focused view. It also narrows when a move is intercepted, so a drag starts only along an
 * axis the layout manager can scroll, and only when movement on that axis is larger than on the
 * other. onInterceptTouchEvent records the start point and pointer id on down events, then
 * measures later moves against mTouchSlop. init sets mTouchSlop from the platform default, and
 * setScrollingTouchSlop mirrors the superclass's choice before passing the constant on.
 */
package com.ixlevex.takemeapp.gl.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.ixlevex.util.LogUtil;

/**
 * 优化竖直&水平切换 时出现的点击事件响应
 * <p>
 */
public class BetterGesturesRecyclerView extends RecyclerView {
    /**
     * Start point of the tracked pointer in view pixels, rounded to nearest; written on
     * ACTION_DOWN and ACTION_POINTER_DOWN, read on ACTION_MOVE.
     */
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Pixels a pointer must travel along one axis before this view will start a drag.
     */
    private int mTouchSlop;
    /**
     * Pointer id rather than index, because indices can shift as other pointers go up or down; it
     * is resolved to an index on each move.
     */
    private int mScrollPointerId;

    public BetterGesturesRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Starts at the default slop; setScrollingTouchSlop can switch it to the paging value.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 点击外部键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The context is cast to Activity, so this view must be created with an Activity context;
        // the keyboard is hidden on every event of a gesture, moves included.
        if (((Activity) getContext()).getCurrentFocus() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), 0);
        }
        // Hiding the keyboard does not consume the event; normal dispatch still runs.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // An unknown constant leaves mTouchSlop unchanged but is still handed to the superclass.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
            default:
                LogUtil.d("setScrollingTouchSlop(): bad argument constant "
                        + slopConstant + "; using default value");
                break;
        }
        // Keeps RecyclerView's own slop in step with mTouchSlop so both measure against the same
        // distance.
        super.setScrollingTouchSlop(slopConstant);
    }

    /*
     * This method JUST determines whether we want to intercept the motion.
     * If we return true, onMotionEvent will be called and we do the actual
     * scrolling there.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A layout manager must be set before touch events arrive, since it is queried on every
        // call.
        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertically = getLayoutManager().canScrollVertically();
        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = event.getPointerId(0);
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                mInitialTouchX = (int) (event.getX() + 0.5f);
                mInitialTouchY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking, and the start point moves to where it landed.
                mScrollPointerId = event.getPointerId(actionIndex);
                mInitialTouchX = (int) (event.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int) (event.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(mScrollPointerId);
                // A negative index means the tracked pointer is absent from this event, so nothing
                // is intercepted.
                if (index < 0) {
                    LogUtil.e("Error processing scroll; pointer index for id "
                            + mScrollPointerId + " not found. Did any MotionEvents get skipped?");
                    return false;
                }

                final int x = (int) (event.getX(index) + 0.5f);
                final int y = (int) (event.getY(index) + 0.5f);
                // Once dragging is under way, the superclass alone decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // Example with slop 8: dx 12, dy 5 starts a horizontal drag; dx 12, dy 12
                    // starts neither, because each check needs its axis to be strictly larger.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop
                            && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    // When no axis qualifies, the superclass is not consulted and false is
                    // returned, so the move stays with the child that got the down event.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
                return super.onInterceptTouchEvent(event);
            }

            default:
                return super.onInterceptTouchEvent(event);
        }
    }
}
