/*
 * Converts the strength to an integer level and adds nothing else to BaseFilter; for example,
 * strength 0.456 becomes level 46.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.core.BaseFilter;

/**
 * Stand-in for the pass that blends the overlay bitmap over the frame into a frame buffer (no GPU
 * on this host). The blend strength is kept as the filter's level, in percent.
 */
public class FrameBufferFilter extends BaseFilter {

    public FrameBufferFilter(float strength) {
        setLevel(Math.round(strength * 100));
    }
}
