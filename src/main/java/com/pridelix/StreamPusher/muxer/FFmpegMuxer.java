/*
 * Muxer for FLV or MP4 output whose muxing step only waits. The constructor passes the file path
 * to Muxer and then names the muxing thread.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.Muxer;

/**
 * Stand-in for the native FFmpeg muxer that writes FLV or MP4 files (no native library on this host):
 * the muxing thread runs while recording but writes no file.
 */
public class FFmpegMuxer extends Muxer {

    public FFmpegMuxer(String filePath) {
        super(filePath);
        threadName = "FFmpegMuxer";
    }

    @Override
    protected void muxOnce() {
        // Each step sleeps about 10 ms, so repeated calls do not spin the CPU; an interrupt only
        // ends the sleep early.
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }
}
