/*
 * Adds no behavior to BaseFilter; the nested callback hands over each preview frame's bytes with
 * its size, orientation, pixel format and timestamp.
 */
package com.pridelix.StreamPusher.sdk;

import com.pridelix.StreamPusher.filter.core.BaseFilter;

/**
 * 自定义视频滤镜, set with SPManager.setFilter. A filter that also implements
 * CameraPreviewFrameListener receives the raw camera preview frames.
 */
public class SPVideoFilter extends BaseFilter {

    public interface CameraPreviewFrameListener {
        void onCameraPreviewFrameCaptured(byte[] data, int width, int height, int orientation, int format, long timestamp);
    }
}
