package com.pridelix.StreamPusher.sdk;

import android.os.Build;

import com.pridelix.StreamPusher.PushConfig2;

/**
 * Push configuration settings
 */
public class SPConfig {

    /**
     * Builder-style settings object: every setter returns this for chaining and writes straight
     * into one PushConfig2.
     */
    private final static String TAG = "SPConfig";
    /**
     * Hardware encoding
     */
    public static final int ENCODER_MODE_HARD = 0;
    /**
     * Software encoding
     *
     * @see #setSoftEncodeStrategy(int)
     */
    public static final int ENCODER_MODE_SOFT = 1; //软编
    /**
     * Hardware h265 encoding
     */
    public static final int ENCODER_MODE_HARD_HEVC = 2;
    /**
     * Soft encoding strategy favouring video quality
     */
    public static final int SOFT_ENCODE_STRATEGY_MORE_QUALITY = 1;
    /**
     * Soft encoding strategy favouring bit rate
     */
    public static final int SOFT_ENCODE_STRATEGY_MORE_BITRATE = 2;

    /**
     * Hardware decoding
     */
    public static final int DECODER_MODE_HARD = 0;
    /**
     * Software decoding
     */
    public static final int DECODER_MODE_SOFT = 1;
    /**
     * The audio output Use AudioTrack
     */
    public static final int AUDIO_PLAY_AUDIOTRACK = 0;

    /**
     * The audio output Use OpenSL
     */
    public static final int AUDIO_PLAY_OPENSL = 1;
    private PushConfig2 mConfig = new PushConfig2();

    /**
     * The constructor is package-private, so instances come only from within the sdk package. The
     * defaults are 360P at 16:9, 30 fps, 1024*1024 bit rate, camera id 1, audio and video both on.
     */
    SPConfig() {
        mConfig.videoResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_360P;
        mConfig.videoRatio = SPManager.VideoRatio.RATIO_16_9;
        mConfig.fps = 30;
        mConfig.varFramerate = false;
        mConfig.videoBitrate = 1024 * 1024;
        // Hardware encoding is the default only from API 16 up; older devices fall back to
        // software encoding.
        if (Build.VERSION.SDK_INT >= 16) {
            mConfig.encoderMode = ENCODER_MODE_HARD;
        } else {// soft encoding below API 16
            mConfig.encoderMode = ENCODER_MODE_SOFT;
        }

        // Assigns the encoder constant ENCODER_MODE_SOFT; its value is 1, the same as
        // DECODER_MODE_SOFT.
        mConfig.decoderMode = ENCODER_MODE_SOFT;
        mConfig.audioPlayMode = AUDIO_PLAY_AUDIOTRACK;
        mConfig.cameraId = 1;
        mConfig.audioSourceMode = SPManager.AudioSourceMode.AUDIORECORD_MODE;
        mConfig.hasAudio = true;
        mConfig.hasVideo = true;
        mConfig.reservedFlag = false;
        mConfig.socks5Proxy = new Socks5Proxy();
    }

    public String getAppId() {
        return mConfig.appId;
    }

    /**
     * @see #setAudioPlayMode(int)
     */
    public int getAudioPlayMode() {
        return mConfig.audioPlayMode;
    }

    /**
     * @see #setAudioSampleRate(int)
     */
    public int getAudioSampleRate() {
        return mConfig.audioSampleRate;
    }

    /**
     * @see #setAudioSourceMode(SPManager.AudioSourceMode)
     */
    public SPManager.AudioSourceMode getAudioSourceMode() {
        return mConfig.audioSourceMode;
    }

    /**
     * app Key
     */
    public String getAuthKey() {
        return mConfig.authKey;
    }
    /**
     * @see #setCameraId(int)
     */
    public int getCameraId() {
        return mConfig.cameraId;
    }

    /**
     * @see #setDecoderMode(int)
     */
    public int getDecoderMode() {
        return mConfig.decoderMode;
    }

    /**
     * @see #setEncoderMode(int)
     */
    public int getEncoderMode() {
        return mConfig.encoderMode;
    }

    /**
     * @see #setFps(int)
     */
    public int getFps() {
        return mConfig.fps;
    }

    /**
     * @see #setGIFMaxRecordDuration(long)
     */
    public long getGIFMaxRecordDuration() {
        return mConfig.gifMaxRecordDuration;
    }

    /**
     * @see #setMaxRecordDuration(long)
     */
    public long getMaxRecordDuration() {
        return mConfig.maxRecordDuration;
    }

    /**
     * @see #setMaxRecordFileSize(long)
     */
    public long getMaxRecordFileSize() {
        return mConfig.maxRecordFileSize;
    }

    /**
     * @see #setRecordVideoType(SPManager.VideoType)
     */
    public SPManager.VideoType getRecordVideoType() {
        return mConfig.recordVideoType;
    }

    /**
     * @see #setRtmpUrl(String)
     */
    public String getRtmpUrl() {
        return mConfig.rtmpUrl;
    }

    /**
     * Note that the return socks5 setting is a copy instead of a reference, need to call {@link #setSocks5Proxy(Socks5Proxy)} after modification to take effect
     *
     * @return socks5 setting
     * @see #setSocks5Proxy(Socks5Proxy)
     */
    public Socks5Proxy getSocks5Proxy() {
        // Returns a new copy, so changing the result has no effect until it is passed back to
        // setSocks5Proxy.
        return new Socks5Proxy().clone(mConfig.socks5Proxy);
    }

    /**
     * @see #setSoftEncodeStrategy(int)
     */
    public int getSoftEncodeStrategy() {
        return mConfig.softEncodeStrategy;
    }

    public SPSurfaceView getSurfaceView() {
        return mConfig.surfaceView;
    }

    /**
     * @see #setVideoBitrate(int)
     */
    public int getVideoBitrate() {
        return mConfig.videoBitrate;
    }

    /**
     * @see #setVideoResolution(SPManager.VideoResolution, SPManager.VideoRatio)
     */
    public SPManager.VideoRatio getVideoRatio() {
        return mConfig.videoRatio;
    }

    /**
     * @see #setVideoResolution(SPManager.VideoResolution, SPManager.VideoRatio)
     */
    public SPManager.VideoResolution getVideoResolution() {
        return mConfig.videoResolution;
    }

    public boolean hasAudioSource() {
        return mConfig.hasAudioSource;
    }

    /**
     * Reads reservedFlag2, the same field that setAutoBitrate writes.
     */
    public boolean isAutoBitrate() {
        return mConfig.reservedFlag2;
    }

    /**
     * @see #setCameraManualFocusMode(boolean)
     */
    public boolean isCameraManualFocusMode() {
        return mConfig.cameraManualFocusMode;
    }

    /**
     * @see #setVideoResolution(SPManager.VideoResolution, SPManager.VideoRatio, boolean)
     */
    public boolean isCustumVideoSource() {
        // Inverts cameraVideoSource, which setVideoResolution stores as the opposite of
        // custumVideoSource.
        return !mConfig.cameraVideoSource;
    }

    /**
     * @see #setEchoCancellation(boolean)
     */
    public boolean isEchoCancellation() {
        return mConfig.echoCancellation;
    }

    /**
     * @see #setHasAudio(boolean)
     */
    public boolean isHasAudio() {
        return mConfig.hasAudio;
    }

    /**
     * @see #setHasVideo(boolean)
     */
    public boolean isHasVideo() {
        return mConfig.hasVideo;
    }

    /**
     * @see #setVarFramerate(boolean)
     */
    public boolean isVarFramerate() {
        return mConfig.varFramerate;
    }

    /**
     * Set push Identification
     *
     * @param appId push appId
     * @param key   push Key
     */
    public SPConfig setAppIdAndAuthKey(String appId, String key) {
        mConfig.appId = appId;
        mConfig.authKey = key;
        return this;
    }

    /**
     * Specifies audio output mode
     *
     * @param audioPlayMode AUDIO_PLAY_AUDIOTRACK、AUDIO_PLAY_OPENSL
     */
    public SPConfig setAudioPlayMode(int audioPlayMode) {
        mConfig.audioPlayMode = audioPlayMode;
        return this;
    }

    public SPConfig setAudioSampleRate(int audioSampleRate) {
        mConfig.audioSampleRate = audioSampleRate;
        return this;
    }

    /**
     * Specified media capture mode
     * <p>
     * When is not set and it defaults to {@link SPManager.AudioSourceMode#AUDIORECORD_MODE}.
     *
     * @param audioSourceMode
     * @see SPManager.AudioSourceMode
     */
    public SPConfig setAudioSourceMode(SPManager.AudioSourceMode audioSourceMode) {
        mConfig.audioSourceMode = audioSourceMode;
        return this;
    }

    /**
     * Set the auto adjust bitrate
     */
    public SPConfig setAutoBitrate(boolean autoBitrate) {
        mConfig.reservedFlag2 = autoBitrate;
        return this;
    }

    /**
     * Set the camera to turn on the initial device ID
     *
     * @param cameraId initial camera id
     */
    public SPConfig setCameraId(int cameraId) {
        mConfig.cameraId = cameraId;
        return this;
    }

    /**
     * Set camera to focus mode
     *
     * @param manualFocusMode true:Manual focus, the default is false
     */
    public SPConfig setCameraManualFocusMode(boolean manualFocusMode) {
        mConfig.cameraManualFocusMode = manualFocusMode;
        return this;
    }

    /**
     * Set the decoding mode
     *
     * @param decoderMode DECODER_MODE_HARD; DECODER_MODE_SOFT
     */
    public SPConfig setDecoderMode(int decoderMode) {
        mConfig.decoderMode = decoderMode;
        return this;
    }

    /**
     * Set up echo cancellation
     *
     * @param echoCancellation
     */
    public SPConfig setEchoCancellation(boolean echoCancellation) {
        mConfig.echoCancellation = echoCancellation;
        return this;
    }

    /**
     * Set encoding mode
     *
     * @param encoderMode ENCODER_MODE_HARD: hardware;ENCODER_MODE_SOFT: soft coded;ENCODER_MODE_HARD_HEVC: hardware h265 encoding
     */
    public SPConfig setEncoderMode(int encoderMode) {
        mConfig.encoderMode = encoderMode;
        return this;
    }

    /**
     * Set the FPS, default 30, fps lower limit is 5 upper limit is 30
     *
     * @param fps fps
     */
    public SPConfig setFps(int fps) {
        // Values are clamped instead of rejected: 2 becomes 5 and 60 becomes 30.
        if (fps < 5) {
            fps = 5;
        } else if (fps > 30) {
            fps = 30;
        }
        mConfig.fps = fps;
        return this;
    }

    /**
     * Set the GIF  maximum recording time, unit: ms
     *
     * @param gifMaxRecordDuration unit: ms
     */
    public SPConfig setGIFMaxRecordDuration(long gifMaxRecordDuration) {
        mConfig.gifMaxRecordDuration = gifMaxRecordDuration;
        return this;
    }

    /**
     * If there is sound
     *
     * @param hasAudio
     */
    public SPConfig setHasAudio(boolean hasAudio) {
        mConfig.hasAudio = hasAudio;
        return this;
    }

    /**
     * @param hasAudioSource
     * @see #hasAudioSource()
     */
    public SPConfig setHasAudioSource(boolean hasAudioSource) {
        mConfig.hasAudioSource = hasAudioSource;
        return this;
    }

    /**
     * If there is a picture
     *
     * @param hasVideo
     */
    public SPConfig setHasVideo(boolean hasVideo) {
        mConfig.hasVideo = hasVideo;
        return this;
    }

    /**
     * Set the maximum recording time, in milliseconds
     *
     * @param maxRecordDuration unit: ms
     */
    public SPConfig setMaxRecordDuration(long maxRecordDuration) {
        mConfig.maxRecordDuration = maxRecordDuration;
        return this;
    }

    /**
     * Set the maximum size of the recorded file, in bytes
     *
     * @param maxRecordFileSize unit: byte
     */
    public SPConfig setMaxRecordFileSize(long maxRecordFileSize) {
        mConfig.maxRecordFileSize = maxRecordFileSize;
        return this;
    }

    /**
     * Set the format of the video recording
     *
     * @param recordVideoType video type
     */
    public SPConfig setRecordVideoType(SPManager.VideoType recordVideoType) {
        mConfig.recordVideoType = recordVideoType;
        return this;
    }

    public SPConfig setRtmpUrl(String rtmpUrl) {
        mConfig.rtmpUrl = rtmpUrl;
        return this;
    }

    /**
     * Set socks5 proxy
     *
     * @param socks5Proxy socks5 settings
     */
    public SPConfig setSocks5Proxy(Socks5Proxy socks5Proxy) {
        // The values are copied into the existing proxy object, so the caller's object is not held
        // afterwards. A null argument leaves the current proxy unchanged.
        if (socks5Proxy != null) {
            mConfig.socks5Proxy.clone(socks5Proxy);
        }
        return this;
    }

    /**
     * When using software coding, you can set the coding strategy; other values fall back to SOFT_ENCODE_STRATEGY_MORE_QUALITY
     *
     * @param softEncodeStrategy SOFT_ENCODE_STRATEGY_MORE_QUALITY: Video quality first; SOFT_ENCODE_STRATEGY_MORE_BITRATE: Bit rate priority
     */
    public SPConfig setSoftEncodeStrategy(int softEncodeStrategy) {

        // Any value other than the two strategy constants, for example 0, is stored as
        // SOFT_ENCODE_STRATEGY_MORE_QUALITY.
        if (softEncodeStrategy != SOFT_ENCODE_STRATEGY_MORE_BITRATE && softEncodeStrategy != SOFT_ENCODE_STRATEGY_MORE_QUALITY) {
            softEncodeStrategy = SOFT_ENCODE_STRATEGY_MORE_QUALITY;
        }
        mConfig.softEncodeStrategy = softEncodeStrategy;
        return this;
    }

    /**
     * Set the display view
     *
     * @param surfaceView
     */
    public SPConfig setSurfaceView(SPSurfaceView surfaceView) {
        mConfig.surfaceView = surfaceView;
        return this;
    }

    /**
     * Setting a variable frame rate
     *
     * @param varFramerate default false
     */
    public SPConfig setVarFramerate(boolean varFramerate) {
        mConfig.varFramerate = varFramerate;
        return this;
    }

    /**
     * @param videoBitrate bit rate
     */
    public SPConfig setVideoBitrate(int videoBitrate) {
        mConfig.videoBitrate = videoBitrate;
        return this;
    }

    /**
     * Set video resolution and ratio
     * <p>
     * Combined with {@link SPManager.VideoResolution} and {@link SPManager.VideoRatio} to set the video resolution and ratio
     *
     * @param videoResolution video resolution
     * @param videoRatio      width to high ratio
     */
    public SPConfig setVideoResolution(SPManager.VideoResolution videoResolution, SPManager.VideoRatio videoRatio) {
        return setVideoResolution(videoResolution, videoRatio, false);
    }

    /**
     * set video source
     *
     * @param videoResolution see{@link #setVideoResolution(SPManager.VideoResolution, SPManager.VideoRatio)}
     * @param videoRatio      see{@link #setVideoResolution(SPManager.VideoResolution, SPManager.VideoRatio)}
     * @param custumVideoSource if need custom video source, set this to true
     */
    public SPConfig setVideoResolution(SPManager.VideoResolution videoResolution, SPManager.VideoRatio videoRatio, boolean custumVideoSource) {
        // VIDEO_RESOLUTION_CUSTOM and custumVideoSource must match: CUSTOM needs a custom source
        // and a positive width and height already set on the enum, and any other resolution needs
        // the SDK's own source. On a mismatch nothing is stored.
        if (videoResolution == SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM) {
            if (SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM.getWidth() <= 0 || SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM.getHeight() <= 0) {
                throw new IllegalArgumentException("custom resolution must specific available width and height");
            }

            if (!custumVideoSource) {
                throw new IllegalArgumentException("use sdk video source the VideoResolution must not be VIDEO_RESOLUTION_CUSTOM");
            }
        } else {
            if (custumVideoSource) {
                throw new IllegalArgumentException("use custom video source the VideoResolution must be VIDEO_RESOLUTION_CUSTOM");
            }
        }
        // Stored as the opposite, because the config keeps whether the camera is the source.
        mConfig.cameraVideoSource = !custumVideoSource;
        mConfig.videoResolution = videoResolution;
        mConfig.videoRatio = videoRatio;
        return this;
    }

    /**
     * Used to configure the SDK's own socks5 proxy
     */
    public class Socks5Proxy {
        public String ip = "";
        public int port = 0;
        public String username = "";
        public String pwd = "";
        public boolean enabled = false;

        //clone the value instead of the reference
        public Socks5Proxy clone(Socks5Proxy sp) {
            this.ip = sp.ip;
            this.port = sp.port;
            this.username = sp.username;
            this.pwd = sp.pwd;
            this.enabled = sp.enabled;
            return this;
        }
    }

}
