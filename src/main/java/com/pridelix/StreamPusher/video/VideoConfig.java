/*
 * Holds the video settings shared by FilterPipeline and HwVideoEncoder: size, frame rate, bitrate,
 * codec type and camera values. They either keep the defaults below or are copied from a
 * PushConfig2. The fields are public and mutable, and HwVideoEncoder writes the extracted
 * parameter sets and any new bitrate back into them.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.PushConfig2;
import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.sdk.SPManager;

public class VideoConfig {


    public Context appContext;

    public SPManager.VideoResolution resolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;

    public SPManager.VideoRatio ratio = SPManager.VideoRatio.RATIO_16_9;

    public int defaultWidth = 0;

    public int defaultHeight = 0;

    /**
     * Field initializers run in order, so width and height start at the defaults' value of 0.
     */
    public int width = defaultWidth;

    public int height = defaultHeight;

    /**
     * Used as a divisor by the encoder, so it must be nonzero.
     */
    public int frameRate = 15;

    public boolean frameDropEnabled = false;

    public boolean mirrored;

    public int bitrate = 1024 * 1024;

    public int codecType;//codec type， h264:0  hevc:1

    public int gopSize = 90;

    public int orientation = 0;

    /**
     * The camera in use (0 back, 1 front); orientation holds the rotation in degrees once
     * StreamManager has computed it.
     */
    public int cameraId = 0;

    public boolean adaptiveBitrate = true;

    public boolean debugEnabled = false;

    /**
     * Filled by HwVideoEncoder.searchSpsPps without the start code; vpsData is set only when a VPS
     * was found.
     */
    public byte[] spsData;

    public byte[] ppsData;

    public byte[] vpsData;

    public boolean useHwEncoder = false;//reservedFlag2

    public int sliceCount = 1;

    public VideoConfig(Context appContext, PushConfig2 config) {
        this.resolution = config.videoResolution;
        this.ratio = config.videoRatio;
        // Preset resolutions derive width through CameraUtils from the resolution and ratio; the
        // custom value supplies both dimensions from the enum itself.
        if (config.videoResolution != SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM) {
            this.height = config.videoResolution.getWidth();
            this.width = CameraUtils.getCorrectWidth(appContext, config.videoResolution, config.videoRatio);
        } else {
            this.width = config.videoResolution.getWidth();
            this.height = config.videoResolution.getHeight();
        }
        this.appContext = appContext;
        this.frameRate = config.fps;
        this.frameDropEnabled = config.varFramerate;
        this.bitrate = config.videoBitrate;
        this.gopSize = config.reservedInt;
        this.orientation = config.cameraId;
        this.cameraId = config.cameraId;
        this.mirrored = config.cameraManualFocusMode;
        this.codecType = config.encoderMode;
        this.useHwEncoder = config.reservedFlag2;
        this.adaptiveBitrate = config.cameraVideoSource;
        this.sliceCount = config.softEncodeStrategy;
    }

    public VideoConfig() {
    }
}
