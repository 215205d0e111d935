/*
 * Callback base with empty methods, so a subclass overrides only the page events it needs;
 * ViewPagerManager calls them.
 */
package com.ixlevex.base.core.layout_manager.vp;

import android.view.View;

public class OnViewPagerListener {
    public void onInitComplete(View view, int position) {

    }

    public void onPageRelease(View view, int position) {

    }

    public void onPageSelected(View view, int position) {

    }
}
