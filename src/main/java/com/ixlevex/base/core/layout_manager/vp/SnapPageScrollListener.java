/*
 * Works like SnapPageListener but is typed to ViewPagerSnapHelper, whose findSnapView comes from
 * PagerSnapHelper. At each idle state the snapped view's position is compared with the last one
 * reported, and onPageSelected runs only on a change. The first onScrolled call forces one idle
 * check so the starting page is reported.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SnapPageScrollListener extends RecyclerView.OnScrollListener {

    private ViewPagerSnapHelper snapHelper;
    private boolean scrolled;
    /**
     * Starts at -1, which no valid position equals, so the first found page is always reported.
     */
    private int currentPosition = -1;

    public SnapPageScrollListener(@Nullable ViewPagerSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The flag stays true afterwards, so this forced check runs only once per listener.
        if (!scrolled) {
            onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
            scrolled = true;
        }
    }

    @CallSuper
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int position = -1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View view = null;
            // snapHelper is used whenever it and a layout manager are set. A missing snap view
            // leaves the position at -1.
            if (layoutManager != null && snapHelper != null
                    && (view = snapHelper.findSnapView(layoutManager)) != null) {
                position = layoutManager.getPosition(view);
            }
            if (position == -1) {
                return;
            }

            // Repeated idle states on the same page report nothing; only a new position updates
            // the field and calls the hook.
            if (currentPosition != position) {
                currentPosition = position;
                onPageSelected(view, position);
            }
        }
    }

    /**
     * Empty hook for subclasses to receive each newly selected page.
     */
    public void onPageSelected(View view, int position) {

    }
}
