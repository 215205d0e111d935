/*
 * PagerSnapHelper variant: when the default target snap position is at or past the item count, it
 * returns 0 instead. Otherwise it returns the default result. Example: with 5 items, a computed 5
 * becomes 0.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class ViewPagerSnapHelper extends PagerSnapHelper {
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if(super.findTargetSnapPosition(layoutManager, velocityX, velocityY) >= layoutManager.getItemCount()) {
            return 0;
        }
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}
