/*
 * Describes one guide tip: its view, the side of the target it sits on, how it lines up along that
 * side, and a pixel offset; Guide lays it out from these.
 */
package com.ixlevex.util.view.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A tip shown beside the highlighted view of a guide.
 */
public interface Component {

    /** Anchors: the side of the target the tip stands on. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    /**
     * Guide also uses the bottom placement for any anchor value not listed here.
     */
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    /** Fit positions: how the tip lines up with the target along that side. */
    int FIT_START = 32;
    int FIT_END = 48;
    /**
     * Any fit value other than FIT_START or FIT_END centers the tip.
     */
    int FIT_CENTER = 16;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Pixels added to the tip's place. */
    int getXOffset();

    int getYOffset();
}
