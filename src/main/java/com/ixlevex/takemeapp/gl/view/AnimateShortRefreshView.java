/*
 * A SmartRefreshLayout that shortens the rebound after a pull to 100 ms; both constructors get it
 * because the one-argument form chains to the two-argument one.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh layout of SuperRecyclerView (view_recycler): a SmartRefreshLayout whose
 * refresh and load-more animations are cut short.
 */
public class AnimateShortRefreshView extends SmartRefreshLayout {

    public AnimateShortRefreshView(Context context) {
        this(context, null);
    }

    public AnimateShortRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setReboundDuration(100);
    }
}
