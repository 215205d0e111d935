/*
 * Reports a page selection when scrolling stops on a new item. At each idle state it asks the
 * SnapHelper for the snap view and takes that view's position. It then calls the overridable
 * onPageSelected only if the position differs from the last one reported. The first onScrolled
 * callback also runs this idle check once, so the starting page is reported without a scroll-state
 * change.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class SnapPageListener extends RecyclerView.OnScrollListener {

    private SnapHelper snapHelper;
    private boolean scrolled;
    /**
     * -1 means nothing has been reported yet, so the first valid position always triggers
     * onPageSelected.
     */
    private int currentPosition = -1;

    public SnapPageListener(@Nullable SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // scrolled is never reset, so the forced idle check happens only on the first onScrolled.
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
            // snapHelper is dereferenced whenever it and a layout manager are set. No snap view
            // means nothing is reported.
            if (layoutManager != null && snapHelper != null
                    && (view = snapHelper.findSnapView(layoutManager)) != null) {
                position = layoutManager.getPosition(view);
            }
            if (position == -1) {
                return;
            }

            // Example: settling on 3 twice reports 3 once, while moving to 4 and then back to 3
            // reports each change.
            if (currentPosition != position) {
                currentPosition = position;
                onPageSelected(view, position);
            }
        }
    }

    /**
     * Empty hook; subclasses override it to receive the view and position of each newly selected
     * page.
     */
    public void onPageSelected(View view, int position) {

    }
}
