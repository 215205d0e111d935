/*
 * Guide component for the user state guide: supplies layout_guide_person_state with anchor 2, fit
 * position 16 and offsets 20 and 50, sharing its anchor with the follow guide.
 */
package com.ixlevex.takemeapp.gl.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.view.guide.Component;

/**
 * 用户状态引导
 */

public class UserStateComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // A null parent means a fresh view on each call.
        View view = inflater.inflate(R.layout.layout_guide_person_state, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 20;//绝对偏移量
    }

    @Override
    public int getYOffset() {
        return 50;//绝对偏移量
    }
}
