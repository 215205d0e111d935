/*
 * Fixes the camera list to two named devices, and each array index is the camera id.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * Stand-in for the camera list of a device (no camera on this host). It lists the two cameras of
 * a phone: id 0 at the back and id 1 at the front.
 */
public class CameraEnumerator {
    /**
     * CameraCapturer.createByName matches these exact strings, so renaming one changes which names
     * it accepts.
     */
    static final String[] DEVICE_NAMES = {"Camera 0, Facing back", "Camera 1, Facing front"};

    /**
     * The device name of the camera id, or null when there is no such camera.
     */
    public static String getDeviceName(int cameraId) {
        if (cameraId < 0 || cameraId >= DEVICE_NAMES.length) {
            return null;
        }
        return DEVICE_NAMES[cameraId];
    }
}
