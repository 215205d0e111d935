/*
 * Callback interface; CenterSnapHelper forwards RecyclerView scroll-state changes to
 * onScrollStateChanged.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.view.View;

public interface SelectedChangeListener {
    void onPageSelected(View view, int position);

    void onScrollStateChanged(int state);
}
