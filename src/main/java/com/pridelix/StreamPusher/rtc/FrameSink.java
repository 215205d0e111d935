/*
 * A single release method through which frame consumers free what they hold.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * A consumer of frames that holds resources until released.
 */
public interface FrameSink {
    void release();
}
