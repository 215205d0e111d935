/*
 * Code in this package writes the volatile id, and any thread reads its latest value.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * Facts about the capture devices in use.
 */
public class RtcUtils {
    static volatile int cameraId = 0;

    /**
     * The id of the camera opened last (0 back, 1 front).
     */
    public static int getCameraId() {
        return cameraId;
    }
}
