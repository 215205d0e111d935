/*
 * Implements MediaDecoder with empty release and clearBuffer, so both return at once and can be
 * called any number of times.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.MediaDecoder;

/**
 * Stand-in for the player's MediaCodec AAC decoder (no audio codec on this host): nothing is
 * decoded or played.
 */
public class AudioDecoder implements MediaDecoder {
    private final AudioConfig config;

    public AudioDecoder(AudioConfig config) {
        this.config = config;
    }

    @Override
    public void release() {
    }

    @Override
    public void clearBuffer() {
    }
}
