package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.AudioFilterChain;

/**
 * Stand-in for the native OpenSL ES recorder (no native library or microphone on this host): it
 * keeps whether it is recording and captures no sound.
 */
public class OpenSLRecorder extends AudioFilterChain {
    private boolean recording = false;

    @Override
    public synchronized void start() {
        recording = true;
    }

    @Override
    public synchronized void stop() {
        recording = false;
    }
}
