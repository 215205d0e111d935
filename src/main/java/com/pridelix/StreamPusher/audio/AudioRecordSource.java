/*
 * Holds the AudioConfig given at construction and a recording flag; start sets the flag and both
 * stop and close clear it.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.AudioFilterChain;

/**
 * Stand-in for the microphone recorder (no microphone on this host). It keeps the recording
 * settings (source type, echo canceller) and whether it is recording; it captures no sound, so no
 * frame reaches its listener.
 */
public class AudioRecordSource extends AudioFilterChain {
    private final AudioConfig config;
    /**
     * Changed only under the object's lock, since start, stop and close are synchronized.
     */
    private boolean recording = false;

    public AudioRecordSource(AudioConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void start() {
        recording = true;
    }

    @Override
    public synchronized void stop() {
        recording = false;
    }

    @Override
    public synchronized void close() {
        recording = false;
    }
}
