/*
 * Implements MediaDecoder by keeping the config and view it is built with; release and clearBuffer
 * do no work, so any number of calls in any order have no effect.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.MediaDecoder;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

/**
 * Stand-in for the player's MediaCodec video decoder (no video codec on this host): nothing is
 * decoded or shown on the view.
 */
public class VideoDecoder implements MediaDecoder {
    private final VideoConfig config;
    private final SPSurfaceView view;

    public VideoDecoder(VideoConfig config, SPSurfaceView view) {
        this.config = config;
        this.view = view;
    }

    @Override
    public void release() {
    }

    @Override
    public void clearBuffer() {
    }
}
