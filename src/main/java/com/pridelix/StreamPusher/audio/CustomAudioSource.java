/*
 * Passes each pushed chunk straight to dataListener while started; a stopped source, or one with
 * no listener, releases the chunk itself and reports false.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.buffer.AudioChunk;

/**
 * Audio source fed by the app (SPManager.pushAudioFrame): each PCM chunk goes on to the listener
 * while the source is started.
 */
public class CustomAudioSource extends AudioFilterChain {
    /**
     * Starts as true, so chunks pass through before start is ever called.
     */
    private boolean started = true;

    @Override
    protected synchronized boolean input(AudioChunk chunk) {
        // Read once into a local, so the null check and the call use the same listener.
        FrameListener listener = dataListener;
        if (!started || listener == null) {
            // Released here because no one else receives the chunk.
            chunk.release();
            return false;
        }
        listener.onFrame(chunk);
        return true;
    }

    @Override
    public synchronized void start() {
        started = true;
    }

    @Override
    public synchronized void stop() {
        started = false;
    }
}
