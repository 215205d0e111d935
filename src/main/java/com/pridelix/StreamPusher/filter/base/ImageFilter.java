package com.pridelix.StreamPusher.filter.base;

import com.pridelix.StreamPusher.filter.core.BaseFilter;

/**
 * Stand-in for the plain pass that draws a 2D texture onto the current surface (no GPU on this
 * host).
 */
public class ImageFilter extends BaseFilter {
}
