/*
 * Guide component for the home anchor guide: supplies the layout_guide_home view plus fixed
 * placement values that GuideBuilder reads, anchor 4, fit position 16, x offset 0 and y offset
 * -100.
 */
package com.ixlevex.takemeapp.gl.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.view.guide.Component;

/**
 * 主页主播引导
 */

public class HomeAnchorComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so a new view is built on every call.
        View view = inflater.inflate(R.layout.layout_guide_home, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;//绝对偏移量
    }

    @Override
    public int getYOffset() {
        return -100;//绝对偏移量
    }
}
