/*
 * GIF muxer whose muxing step only sleeps about 10 ms and wakes early on an interrupt. The file
 * path goes to Muxer, and the thread is named "GIFMuxer".
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.Muxer;

/**
 * Stand-in for the GIF encoder (no native library on this host):
 * the muxing thread runs while recording but writes no file.
 */
public class GIFMuxer extends Muxer {

    public GIFMuxer(String filePath) {
        super(filePath);
        threadName = "GIFMuxer";
    }

    @Override
    protected void muxOnce() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }
}
