/*
 * Guide-overlay component for the user page's more menu: it supplies the guide layout, then
 * ANCHOR_BOTTOM, FIT_END and offsets of 0 and 10 for the guide code to position the view.
 */
package com.ixlevex.takemeapp.gl.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.view.guide.Component;

/**
 * 用户操作引导 (the "more" menu of a user's page: report, block)
 */

public class UserOperateComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the view comes back unattached for the guide code to
        // place.
        return inflater.inflate(R.layout.layout_guide_person_operate, null);
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Passed as is; the guide code decides the unit.
        return 10;
    }
}
