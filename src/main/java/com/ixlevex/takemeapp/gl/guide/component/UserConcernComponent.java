/*
 * Guide component for the follow guide: supplies the layout_guide_person_concern view with anchor
 * 2, fit position 48 and zero offsets, which GuideBuilder reads to place it.
 */
package com.ixlevex.takemeapp.gl.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.view.guide.Component;

/**
 * 用户关注引导
 */

public class UserConcernComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so each call builds a new view.
        View view = inflater.inflate(R.layout.layout_guide_person_concern, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;//绝对偏移量
    }

    @Override
    public int getYOffset() {
        return 0;//绝对偏移量
    }
}
