/*
 * Rate limiter for frames. shouldDropFrame keeps a schedule of send slots spaced
 * 1000/targetFrameRate ms apart on the elapsed-time clock and returns true for frames that arrive
 * before the next slot. setTargetFrameRate clears frameInterval so the next call recomputes it.
 */
package com.pridelix.StreamPusher.utils;

import android.os.SystemClock;

public class FrameAbandoner {
    private int maxFrameRate = 50;
    private long lastSentTime = 0;
    private long frameCount = 0;
    private int droppedFrameCount = 0;
    private int targetFrameRate = 15;
    private int dropLessCount = 0;
    private int dropMoreCount = 0;
    private long nextFrameTime = 0;
    private long lastClockTime = 1;

    enum DropPolicy {
        DROP_NOTHING,
        DROP_LESS,
        DROP_MORE
    }

    private long frameInterval = 0;
    private DropPolicy dropPolicy = DropPolicy.DROP_NOTHING;

    public FrameAbandoner(int targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
        frameInterval = 0;
    }

    public void setTargetFrameRate(int targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
        this.droppedFrameCount = 0;
        lastSentTime = 0;
        frameCount = 0;
        frameInterval = 0;
    }

    public boolean shouldDropFrame() {
        if (frameInterval == 0) {
            // Rounded up, so 15 fps gives 67 ms and 30 fps gives 34 ms.
            frameInterval = (long) Math.ceil(1000.0 / targetFrameRate);
            ALog.d("FrameAbandoner", "targetFrameInterval = " + frameInterval + ", targetFrameRate = " + targetFrameRate);
        }
        boolean drop = false;
        boolean tooLargeFrameInterval = false;
        boolean systemClockBacked = false;
        final long curTime = SystemClock.elapsedRealtime();
        if (curTime < lastClockTime) {
            systemClockBacked = true;
        }
        // A frame that comes early, on a clock that has not gone backwards, is dropped and the
        // schedule is left unchanged.
        if (curTime < nextFrameTime && systemClockBacked == false) {
            drop = true;
        } else {
            // An accepted frame more than two intervals late counts as a gap, as on the first call
            // while nextFrameTime is still 0.
            if (curTime > (nextFrameTime + 2 * frameInterval)) {
                tooLargeFrameInterval = true;
            }
            if (tooLargeFrameInterval == false && systemClockBacked == false) {
                // The normal case moves the slot forward by one interval from the previous slot,
                // not from curTime, so a slightly late frame does not delay later slots. With 67
                // ms slots, a frame at 70 sets the next slot to 134.
                nextFrameTime = nextFrameTime + frameInterval;
            } else {
                ALog.w("FrameAbandoner", "tooLargeFrameInterval = " + tooLargeFrameInterval
                        + ", systemClockBacked = " + systemClockBacked
                        + ", nextFrameTime = " + nextFrameTime
                        + ", interval = " + (curTime - nextFrameTime));
                // After a long gap or a backwards clock the schedule restarts from now, so a
                // backlog of missed slots cannot let a burst of frames through.
                nextFrameTime = curTime + frameInterval;
            }
        }
        lastClockTime = curTime;
        return drop;
    }
}
