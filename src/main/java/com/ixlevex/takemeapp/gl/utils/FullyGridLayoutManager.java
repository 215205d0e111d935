/*
 * A GridLayoutManager with auto-measure switched on, so a wrap-content RecyclerView is sized to
 * all of its rows rather than to the space it is given.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures all of its rows, so a RecyclerView inside a scrolling parent takes the
 * height of its whole content (the support library's auto-measure does the measuring).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
