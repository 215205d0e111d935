/*
 * Lets the player release any decoder or empty its queue without knowing its type.
 */
package com.pridelix.StreamPusher;

/**
 * A decoder of the player: releases its codec and drops what it has queued.
 */
public interface MediaDecoder {

    interface DecoderCallback {
    }

    void release();

    void clearBuffer();
}
