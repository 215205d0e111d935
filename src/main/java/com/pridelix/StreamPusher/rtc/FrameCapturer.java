/*
 * Declares the callback side of a frame capturer; CameraCapturer calls
 * Observer.onCapturerStarted(true) once its camera has opened.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * A producer of camera frames.
 */
public interface FrameCapturer {

    /**
     * Receives the frames of a capturer: textures of the preview, and raw bytes of the preview
     * callback when that is enabled.
     */
    interface Observer {
        void onTextureFrameCaptured(int textureId, int width, int height, float[] transformMatrix, int rotation, long timestampNs);

        void onByteBufferFrameCaptured(byte[] data, int width, int height, int format, long timestamp);

        void onCapturerStarted(boolean started);
    }
}
