/*
 * Runs a live push session as a lazily created singleton. init turns an SPConfig into a
 * PushConfig2 plus video and audio capture configs, subscribes five listeners to EventBus2 and
 * posts event 0; that event's handler builds the video source, both encoders, the RTMP pusher and
 * the audio source, in that order. Control calls such as startCapture, switchCamera or setConfig
 * only post an EventSender event with a numeric id, and the main subscriber maps each id to a
 * private *Internal method that changes the shared fields. Starting a push (id 1) or a recording
 * (id 13) must first pass authentication. The other subscribers pass error, auth and state events
 * to SPManager's listeners and keep pushState current, including isPushing, which the push start
 * and stop paths set by posting event 5000.
 */
package com.pridelix.StreamPusher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.audio.AudioRecordSource;
import com.pridelix.StreamPusher.audio.AudioSwEncoder;
import com.pridelix.StreamPusher.audio.CustomAudioSource;
import com.pridelix.StreamPusher.audio.HwAudioEncoder;
import com.pridelix.StreamPusher.audio.OpenSLRecorder;
import com.pridelix.StreamPusher.audio.filter.AudioFileHwParser;
import com.pridelix.StreamPusher.audio.filter.AudioFileParser;
import com.pridelix.StreamPusher.audio.filter.AudioFileSwParser;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;
import com.pridelix.StreamPusher.audio.filter.AudioFormat;
import com.pridelix.StreamPusher.camera.CameraRotation;
import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.eventbus.AuthErrorEvent;
import com.pridelix.StreamPusher.eventbus.ErrorEvent;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.eventbus.EventBus2;
import com.pridelix.StreamPusher.eventbus.EventSender;
import com.pridelix.StreamPusher.eventbus.Subscriber;
import com.pridelix.StreamPusher.eventbus.TimedEvent;
import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.muxer.FFmpegMuxer;
import com.pridelix.StreamPusher.muxer.GIFMuxer;
import com.pridelix.StreamPusher.muxer.RecordConfig;
import com.pridelix.StreamPusher.report.Event;
import com.pridelix.StreamPusher.report.EventDispatcher;
import com.pridelix.StreamPusher.report.PushStartEvent;
import com.pridelix.StreamPusher.report.PushStopEvent;
import com.pridelix.StreamPusher.rtc.RtcSession;
import com.pridelix.StreamPusher.rtc.RtcUtils;
import com.pridelix.StreamPusher.rtmp.RtmpPusher;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPAudioPlayer;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPStickerController;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.sdk.SPVideoFilter;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.SdkValidityChecker;
import com.pridelix.StreamPusher.utils.StorageUtils;
import com.pridelix.StreamPusher.video.CustomVideoSource;
import com.pridelix.StreamPusher.video.HwVideoEncoder;
import com.pridelix.StreamPusher.video.VideoSurfaceEncoder;
import com.pridelix.StreamPusher.video.VideoConfig;
import com.pridelix.StreamPusher.video.VideoSource;
import com.pridelix.StreamPusher.video.VideoSwEncoder;
import com.pridelix.StreamPusher.video.YuvConvertor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class StreamManager {
    private static final String TAG = "Manager";

    /**
     * Set from the application context on the first init call only; later init calls keep it, and
     * nothing in this class clears it. Rotation, storage, permission checks and the main-looper
     * Handler all depend on it.
     */
    public static Context appContext = null;
    // 单例对象
    private static StreamManager instance = null;

    /**
     * Live state that callers read through getPushState clones. While isPushing is true, size
     * updates, fps, bitrate, URL and config changes are ignored or refused, so a running stream
     * keeps the parameters it started with.
     */
    private SPManager.PushState pushState = new SPManager.PushState();

    // 推流状态锁
    private final Object stateLock = new Object();

    /**
     * Guards creation of mainEventListener and the read in postEvent, so a post waits until the
     * subscriber exists, has its topic and mode, and is subscribed.
     */
    private final Object listenerLock = new Object();

    // 推流配置
    private PushConfig2 config = null;
    // 媒体采集参数
    private VideoConfig videoCapture = null;
    /**
     * Built in init only when config.hasAudio is set. A null value means no audio track, and
     * sendAudioData then returns false.
     */
    private AudioConfig audioCapture = null;

    // 视频源锁
    private final Object videoLock = new Object();
    // 保存视频到文件
    private Muxer recorder;
    /**
     * Recording limits and output naming (directory, date format, extension). init recreates it
     * and applyConfigInternal updates it, so each new muxer gets the latest limits.
     */
    private RecordConfig fileNamer = null;

    private Encoder videoEncoder = null;
    private Encoder audioEncoder = null;
    /**
     * Holds the video source: a camera VideoSource or a CustomVideoSource built by
     * initVideoSource. It is null when there is no video config, and then every send* method
     * returns false.
     */
    private AudioFilterChain videoSource = null;
    /**
     * Audio capture source chosen by audioSourceMode. Its frames go to audioFilter, whose output
     * reaches audioEncoder only between push start and push stop.
     */
    private AudioFilterChain audioSource = null;
    /**
     * Audio processing stage for gain, mute, loop, level and the mixing parser. It is created with
     * each audio source and set to null by releaseAudioSource, so every setter that uses it checks
     * for null first.
     */
    private AudioFilterManager audioFilter = null;
    /**
     * The player attached for mixing. A player that gets replaced is stopped and released before
     * the new one is stored.
     */
    private SPAudioPlayer audioPlayer = null;

    /**
     * Audio device session. It is started on the main looper after a Bluetooth permission check
     * and stopped there again by releaseAudioSource.
     */
    private RtcSession rtcManager = null;

    /**
     * Main-looper handler. The first audio source setup creates it, and later setups reuse it.
     */
    private Handler mainHandler = null;

    /**
     * Scratch direct buffers for the NV21 to I420 conversion in sendVideoData. yBuffer and
     * uvBuffer hold the split input, and the three planes hold the output. They are sized once
     * from videoCapture and dropped by event 23 or when a custom video source is set up.
     */
    private ByteBuffer yBuffer = null;
    private ByteBuffer uvBuffer = null;
    private ByteBuffer yPlane = null;
    private ByteBuffer uPlane = null;
    private ByteBuffer vPlane = null;

    /**
     * Created once here and never reassigned in this class. prepareRtmpPusher reconfigures this
     * same object for each pipeline build.
     */
    private RtmpPusher rtmpPusher = new RtmpPusher();
    /**
     * Built lazily by authenticateInternal. It stays null while appId or authKey is empty, and
     * then every auth attempt fails with error 1101.
     */
    private SdkValidityChecker authenticator = null;

    /**
     * One subscriber per bus topic. initEventListeners creates and subscribes each one only while
     * its field is null, so a repeated init call does not subscribe it twice.
     */
    private Subscriber mainEventListener = null;
    private Subscriber errorEventListener = null;
    private Subscriber authEventListener = null;
    private Subscriber stateEventListener = null;
    private Subscriber settingsEventListener = null;

    static {
        // Where the native libraries are missing (a JVM host) the SDK still loads; each native
        // call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("rtmp");
            System.loadLibrary("adapter");
        } catch (UnsatisfiedLinkError e) {
            ALog.e(TAG, "native libraries not loaded: " + e.getMessage());
        }
    }

    private StreamManager() {

    }

    private void switchCameraInternal() {
        ALog.d(TAG, "switchCameraIndeed 1");
        if (null != videoSource) {
            videoSource.switchCamera();
        }
        ALog.d(TAG, "switchCameraIndeed 2");
    }

    private void flipCameraInternal() {
        ALog.d(TAG, "flipCameraIndeed 1");
        if (null != videoSource) {
            videoSource.flipCamera();
        }
        ALog.d(TAG, "flipCameraIndeed 2");
    }

    /**
     * Handles event 9. The capture size is recomputed from the current rotation before the video
     * source resumes; updateVideoSize itself does nothing while pushing.
     */
    private void resumeInternal() {
        ALog.d(TAG, "onResumeIndeed 1");
        if (null != videoSource) {
            // 调整分辨率
            updateVideoSize();

            videoSource.resume();
        }
        if (audioSource != null) {
            audioSource.resume();
        }

        ALog.d(TAG, "onResumeIndeed 2");
    }

    /**
     * Handles event 10. It pauses both capture sources only; encoders and the pusher are left as
     * they are.
     */
    private void pauseInternal() {
        ALog.d(TAG, "onPauseIndeed 1");
        if (videoSource != null) {
            videoSource.pause();
        }
        if (audioSource != null) {
            audioSource.pause();
        }

        ALog.d(TAG, "onPauseIndeed 2");
    }

    /**
     * Acts only when the source is a camera VideoSource. For a CustomVideoSource the request does
     * nothing.
     */
    private void hideWaterMarkTimeInternal() {
        ALog.d(TAG, "hideWaterMarkTimeIndeed 1");
        if (videoSource != null && VideoSource.class.isInstance(videoSource)) {
            videoSource.hideWaterMarkTime();
        }
        ALog.d(TAG, "hideWaterMarkTimeIndeed 2");
    }

    private void hideWaterMarkLogoInternal() {
        ALog.d(TAG, "hideWaterMarkLogoIndeed 1");
        if (videoSource != null && VideoSource.class.isInstance(videoSource)) {
            videoSource.hideWaterMarkLogo();
        }
        ALog.d(TAG, "hideWaterMarkLogoIndeed 2");
    }

    /**
     * Returns whether a push or a recording may start. If appId or authKey is empty, the checker
     * stays null and error 1101 is posted on every call. checkValidity results map as follows: 0
     * means a check is still running, so AuthErrorEvent 2001 is posted and false returned; 1
     * passes; -1 fails; any other value falls through with isValid still true.
     */
    private synchronized boolean authenticateInternal() {
        if (null == authenticator) {
            authenticator = createAuthenticator(config);
        }

        boolean isValid = true;
        if (null == authenticator) {
            String errorMsg = "appId or authKey is empty, you must provider all of them.";
            ALog.e(TAG, "authenticate " + errorMsg);
            ErrorEvent.create(1101).message("appId or authKey is empty").post();
            return false;
        }

        int value = authenticator.checkValidity(true);
        switch (value) {
            case 0:
            {
                String errorMsg = "authenticating now, you can do nothing !!!!";
                ALog.e(TAG, errorMsg);
                AuthErrorEvent.create(2001).message(SdkValidityChecker.errorMessage(2001)).post();
                return false;
            }
            case 1:
                ALog.i(TAG, "authenticate has successed!!!!");
                isValid = true;
                break;
            case -1:
                String errorMsg = "you don't have push stream permission!!!!";
                ALog.e(TAG, "authenticate error, " + errorMsg);
                isValid = false;
                break;
            default:
                break;
        }
        return isValid;
    }

    /**
     * Sizes follow the 4:2:0 layout. For 1280x720, yBuffer and yPlane get 921600 bytes, the
     * interleaved NV21 chroma buffer gets 460800, and each I420 chroma plane gets 230400. The size
     * is taken from videoCapture at the time of the first NV21 frame.
     */
    private void allocateYuvBuffers() {
        yBuffer = ByteBuffer.allocateDirect(videoCapture.width * videoCapture.height);
        uvBuffer = ByteBuffer.allocateDirect(videoCapture.width * videoCapture.height / 2);

        yPlane = ByteBuffer.allocateDirect(videoCapture.width * videoCapture.height);
        uPlane = ByteBuffer.allocateDirect(videoCapture.width * videoCapture.height / 4);
        vPlane = ByteBuffer.allocateDirect(videoCapture.width * videoCapture.height / 4);
    }

    /**
     * Drops the references only. The direct memory is freed when the buffers are garbage
     * collected, and the next NV21 frame reallocates them at the current capture size.
     */
    private void releaseYuvBuffers() {
        yBuffer = null;
        uvBuffer = null;
        yPlane = null;
        uPlane = null;
        vPlane = null;
    }

    /**
     * Recomputes the capture width and height for the current camera rotation and copies them into
     * pushState. It returns at once while pushing, so a running stream keeps the size its encoders
     * started with.
     */
    private void updateVideoSize() {
        if (pushState.isPushing) {
            ALog.i(TAG, "tryToUpdateVideoWH igonred, due to current state is pushing.");
            return;
        }

        if (videoCapture != null) {
            // Only a camera source is rotated and aligned. A custom source keeps its configured
            // size but still has that size copied into pushState below.
            if (config.cameraVideoSource) {
                videoCapture.orientation = CameraRotation.computeRotation(appContext, config.cameraId);

                int srcW = videoCapture.width;
                int srcH = videoCapture.height;
                // The swap makes orientation 90 or 270 give width <= height, and 0 or 180 give
                // width >= height. Example: 1280x720 at 90 becomes 720x1280, 720x1280 at 0 becomes
                // 1280x720, and 1280x720 at 0 is kept. Any other orientation value leaves the size
                // unchanged.
                if ((videoCapture.width > videoCapture.height && ((videoCapture.orientation == 90 || videoCapture.orientation == 270))) ||
                        ((videoCapture.width <= videoCapture.height) && (videoCapture.orientation == 0 || videoCapture.orientation == 180))) {
                    int width = videoCapture.width;
                    videoCapture.width = videoCapture.height;
                    videoCapture.height = width;
                }

                // MT6797/MT6795 芯片上宽高按 32 对齐
                if (config.encoderMode == 2) {
                    // /proc/cpuinfo is read on every call with encoderMode 2. If there is no
                    // Hardware entry, no alignment is done.
                    Map<String, String> cpuInfoMap = readCpuInfo();
                    String hardware = cpuInfoMap.get("Hardware");
                    if (hardware != null && (hardware.contains("MT6797") || hardware.contains("MT6795"))) {
                        // (x + 31) & ~31 rounds up to the next multiple of 32: width 720 becomes
                        // 736 and 1280 stays 1280. Height is aligned only when it is 360 (which
                        // becomes 384) or 540 (which becomes 544).
                        videoCapture.width = (videoCapture.width + 31) & (~31);
                        if (videoCapture.height == 360 || videoCapture.height == 540) {
                            videoCapture.height = (videoCapture.height + 31) & (~31);
                        }
                    }
                }

                // Reports the size only when rotation or alignment changed it, as 5308 JSON such
                // as {"w":736,"h":1280}. The state listener passes that message to
                // OnStateListener.
                if (srcW != videoCapture.width || srcH != videoCapture.height) {
                    String json = "{\"w\":" + videoCapture.width + ",\"h\":" + videoCapture.height + "}";
                    ErrorReporter.create(5308).message(json).post();
                }
            }

            if (pushState != null) {
                pushState.videoHeight = videoCapture.height;
                pushState.videoWidth = videoCapture.width;
            }
        }
    }

    /**
     * Lazily creates the single instance, using double-checked locking on the class object.
     */
    public static StreamManager getInstance() {
        if (instance == null) {
            synchronized (StreamManager.class) {
                if (instance == null) {
                    instance = new StreamManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when appId or authKey is empty; authenticateInternal turns that into error
     * 1101. Otherwise it initialises EventDispatcher with the appId and installs a callback that
     * posts each asynchronous check result back to the bus as an AuthErrorEvent, using the result
     * as the event id.
     */
    private SdkValidityChecker createAuthenticator(PushConfig2 config) {
        SdkValidityChecker checker = null;
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.authKey)) {
            String errorMsg = "appId or authKey is empty, you must provider all of them.";
            ALog.e(TAG, "authenticate " + errorMsg);
            checker = null;
        } else {
            EventDispatcher.init(config.appId);
            checker = new SdkValidityChecker(appContext, config.appId, config.authKey);
            checker.setCallback(new SdkValidityChecker.ValidityCallback() {
                @Override
                public void onValidityResult(int result, String errorMsg) {
                    AuthErrorEvent.create(result).message(errorMsg).post();
                }
            });
        }

        return checker;
    }

    /**
     * Ignored while pushing or without video. fps is clamped to 5..30, so 2 becomes 5 and 60
     * becomes 30. The value and the variable-frame-rate flag are written to both config and
     * videoCapture, so fillConfig reports what capture uses.
     */
    private void setFpsInternal(int fps, boolean varFramerate) {
        ALog.d(TAG, "setFpsIndeed 1");
        if (!pushState.isPushing && videoCapture != null) {
            if (fps < 5) {
                fps = 5;
            } else if (fps > 30) {
                fps = 30;
            }

            videoCapture.frameRate = config.fps = fps;
            videoCapture.frameDropEnabled = config.varFramerate = varFramerate;
        }

        ALog.d(TAG, "setFpsIndeed 2");
    }

    /**
     * 发布event
     *
     * @return 是否发送成功
     */
    private boolean postEvent(int eventId, boolean urgent, Object data) {
        // Returns false before init has created mainEventListener; otherwise it returns the result
        // of EventSender's post. The urgent flag goes to EventSender.create unchanged.
        synchronized (listenerLock) {
            return mainEventListener != null && EventSender.create(eventId, urgent).data(data).post();
        }
    }


    /**
     * Splits each line on ": " and keeps trimmed key/value pairs, so a line like "Hardware\t:
     * MT6797" yields Hardware mapped to MT6797. Lines without that separator are skipped. Repeated
     * keys, such as one processor line per core, keep the last value. A read error is logged and
     * the pairs parsed so far are returned, so callers never get an exception.
     */
    public static Map<String, String> readCpuInfo() {
        Map<String, String> cpuInfoMap = new HashMap<>();
        try {
            Scanner sc = new Scanner(new File("/proc/cpuinfo"));
            while (sc.hasNextLine()) {
                final String s = sc.nextLine();
                final String[] values = s.split(": ");
                if (values.length > 1) {
                    cpuInfoMap.put(values[0].trim(), values[1].trim());
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "getCpuInfoMap error");
        }
        return cpuInfoMap;
    }

    private void showWaterMarkTimeInternal(float xoffset, float yoffset, float size, int color, float alpha) {
        ALog.d(TAG, "showWaterMarkTimeIndeed 1");

        if (videoSource != null) {
            videoSource.showWaterMarkTime(xoffset, yoffset, size, color, alpha);
        }
        ALog.d(TAG, "showWaterMarkTimeIndeed 2");
    }

    /**
     * Handles event 20. The previous player is stopped and released before it is replaced. The new
     * player is mixed in only when an audio filter exists and the player is an AudioFileParser;
     * otherwise it is stored but not attached.
     */
    private void setAudioPlayerInternal(SPAudioPlayer player) {
        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        audioPlayer = player;
        if (null == audioFilter) {
            return;
        }
        if (AudioFileParser.class.isInstance(player)) {
            audioFilter.setParser((AudioFileParser) player);
        }
    }

    /**
     * Handles event 7. pushState.filter is updated only when a video source exists to apply the
     * filter.
     */
    private void switchFilterInternal(SPManager.FilterType filter) {
        ALog.d(TAG, "switchFilterIndeed 1");

        if (null != videoSource) {
            videoSource.switchFilter(filter);
            pushState.filter = filter;
        }
        ALog.d(TAG, "switchFilterIndeed 2");
    }

    private void setPreProcessHandlerInternal(SPManager.PreProcessHandler handler) {
        ALog.d(TAG, "setPreProcessHandlerIndeed 1");

        if (null != videoSource) {
            ALog.d(TAG, "setPreProcessHandlerIndeed 2");
            videoSource.setPreProcessHandler(handler);
        }
        ALog.d(TAG, "setPreProcessHandlerIndeed 3");
    }

    private void setFilterInternal(final SPVideoFilter filter) {
        ALog.d(TAG, "setFilterIndeed 1");
        if (null != videoSource) {
            videoSource.setFilter(filter);
        }
        ALog.d(TAG, "setFilterIndeed 2");
    }

    private void showWaterMarkLogoInternal(String path, float xoffset, float yoffset, float diaplaywidth, float displayheight, float alpha) {
        ALog.d(TAG, "showWaterMarkLogoIndeed 1");

        if (videoSource != null && VideoSource.class.isInstance(videoSource)) {
            videoSource.showWaterMarkLogo(path, xoffset, yoffset, diaplaywidth, displayheight, alpha);
        }
        ALog.d(TAG, "showWaterMarkLogoIndeed 2");
    }

    /**
     * Reports the model path and level joined as path-level (for example model-2) before handing
     * them to the source. With no video source, nothing is reported.
     */
    private void setStyleFilterModelInternal(final String modelPath, final int level) {
        ALog.d(TAG, "setStyleFilterModelIndeed 1, modelPath :" + modelPath);

        if (null != videoSource) {
            EventDispatcher.dispatch(new Event(Event.EventKind.FILTER, modelPath + "-" + level, Event.EventAction.MODIFY));
            videoSource.setStyleFilterModel(modelPath, level);
        }
        ALog.d(TAG, "setStyleFilterModelIndeed 2");
    }

    private void setFilterListInternal(final List<BaseFilter> fs) {
        ALog.d(TAG, "setFilterIndeed 1");
        if (null != videoSource) {
            videoSource.setFilterList(fs);
        }
        ALog.d(TAG, "setFilterIndeed 2");
    }

    private void setAudioGainInternal(float gain) {
        if (null == audioFilter) {
            return;
        }
        audioFilter.setGain(gain);
    }

    /**
     * Handles event 21. The parser is detached only if it is the player currently stored.
     * audioPlayer is cleared either way, but only when an audio filter exists.
     */
    private void releaseAudioPlayerInternal(SPAudioPlayer player) {
        if (null == audioFilter) {
            return;
        }
        if (audioPlayer == player && AudioFileParser.class.isInstance(player)) {
            audioFilter.detachParser((AudioFileParser) player);
        }
        audioPlayer = null;
    }

    /**
     * Stickers need a camera VideoSource. With a custom source the controller is ignored.
     */
    private void addStickerInternal(SPStickerController controller) {

        if (videoSource != null && videoSource instanceof VideoSource) {
            ((VideoSource)videoSource).addSticker(controller);
        }
    }

    /**
     * Handles event 8. It refuses while pushing: setConfig checks the same flag before posting,
     * but a push may start before this event runs. URL, bitrate and fps go through their own
     * setters, then record limits, proxy, encode strategy and resolution are copied, and the
     * capture size is rebuilt. The event handler discards the boolean result.
     */
    private boolean applyConfigInternal(SPConfig spConfig) {
        if (pushState.isPushing) {
            return false;
        }
        setUrlInternal(spConfig.getRtmpUrl());
        // 刷新推流地址
        EventDispatcher.updateUrl(spConfig.getRtmpUrl());
        setVideoBitrateInternal(spConfig.getVideoBitrate());
        setFpsInternal(spConfig.getFps(), spConfig.isVarFramerate());

        // Both fields take the auto-bitrate flag. fillConfig later reads it back from
        // videoCapture.useHwEncoder.
        config.reservedFlag2 = spConfig.isAutoBitrate();
        if (videoCapture != null) {
            videoCapture.useHwEncoder = spConfig.isAutoBitrate();
        }

        config.maxRecordFileSize = spConfig.getMaxRecordFileSize();
        config.maxRecordDuration = spConfig.getMaxRecordDuration();
        config.gifMaxRecordDuration = spConfig.getGIFMaxRecordDuration();
        config.recordVideoType = spConfig.getRecordVideoType();
        // Keeps the recording settings in step with config, so the next createMuxerInternal uses
        // the new limits.
        if (fileNamer != null) {
            fileNamer.setMaxFileSize(spConfig.getMaxRecordFileSize());
            fileNamer.setMaxDuration(spConfig.getMaxRecordDuration());
            fileNamer.setGifMaxDuration(spConfig.getGIFMaxRecordDuration());
            fileNamer.setRecordVideoType(spConfig.getRecordVideoType());
        }

        // A live camera source gets the new frame rate at once; a custom source does not.
        if (null != videoSource && VideoSource.class.isInstance(videoSource)) {
            ((VideoSource)videoSource).setFrameRate(videoCapture.frameRate, videoCapture.frameDropEnabled);
        }

        // Proxy values are copied into the existing proxy object only when config already has one.
        // A null proxy stays null.
        if (this.config.socks5Proxy != null) {
            this.config.socks5Proxy.clone(spConfig.getSocks5Proxy());
        }

        config.softEncodeStrategy = spConfig.getSoftEncodeStrategy();
        config.videoResolution = spConfig.getVideoResolution();
        config.videoRatio = spConfig.getVideoRatio();

        if (videoCapture != null) {
            // For a preset resolution, the height takes the preset's getWidth value and the width
            // comes from CameraUtils for the chosen ratio. The same rotation swap as in
            // updateVideoSize follows, and any change is reported as 5308. A custom resolution
            // takes its width and height directly, with no swap and no report.
            if (config.videoResolution != SPManager.VideoResolution.VIDEO_RESOLUTION_CUSTOM) {
                int oldWidth = videoCapture.width;
                int oldHeight = videoCapture.height;
                videoCapture.height = config.videoResolution.getWidth();
                videoCapture.width = CameraUtils.getCorrectWidth(appContext, config.videoResolution, config.videoRatio);
                videoCapture.orientation = CameraRotation.computeRotation(appContext, config.cameraId);
                if ((videoCapture.width > videoCapture.height && ((videoCapture.orientation == 90 || videoCapture.orientation == 270))) ||
                        ((videoCapture.width <= videoCapture.height) && (videoCapture.orientation == 0 || videoCapture.orientation == 180))) {
                    int width = videoCapture.width;
                    videoCapture.width = videoCapture.height;
                    videoCapture.height = width;
                }
                if (oldWidth != videoCapture.width || oldHeight != videoCapture.height) {
                    String json = "{\"w\":" + videoCapture.width + ",\"h\":" + videoCapture.height + "}";
                    ErrorReporter.create(5308).message(json).post();
                }
            } else {
                videoCapture.width = config.videoResolution.getWidth();
                videoCapture.height = config.videoResolution.getHeight();
            }
        }

        return true;
    }

    private void setMicVolumeInternal(float gain) {
        if (null == audioFilter) {
            return;
        }
        audioFilter.setBgmGain(gain);
    }

    private void removeStickerInternal(SPStickerController controller) {

        if (videoSource != null && videoSource instanceof VideoSource) {
            ((VideoSource)videoSource).removeSticker(controller);
        }
    }

    /**
     * Ignored while pushing. Otherwise config, the pusher and the reporting URL are updated
     * together, so they never disagree before the next push.
     */
    private void setUrlInternal(String url) {
        ALog.d(TAG, "setUrlIndeed 1");
        if (!pushState.isPushing) {
            config.rtmpUrl = url;
            rtmpPusher.setUrl(url);
            // 刷新推流地址
            EventDispatcher.updateUrl(url);
        }
        ALog.d(TAG, "setUrlIndeed 2");
    }

    /**
     * Handles event 29. The text is added to the video encoder as SEI content with type 1; without
     * an encoder the call does nothing.
     */
    private void setOverlayTextInternal(String content) {
        if (videoEncoder == null) {
            return;
        }
        videoEncoder.addSeiContent(content, 1);
    }

    /**
     * Stops any current recorder and builds the path from the output directory plus a
     * date-formatted name. FLV and MP4 use FFmpegMuxer with the extension in the path, while GIF
     * passes the bare path to GIFMuxer. Tracks are wired from the hasVideo and hasAudio flags
     * under stateLock, the lock the state listener holds when it drops a failed camera or mic.
     */
    private void createMuxerInternal(int outputFormat) {
        if (null != recorder) {
            recorder.stop();
        }

        if (fileNamer == null) {
            fileNamer = new RecordConfig(this.config);
        }

        String fileName = fileNamer.getDateFormat().format(new Date());
        fileName = fileNamer.getOutputDir() + File.separator + fileName;

        // The ordinal comes from startRecord. A value outside OutputFormat.values() throws
        // ArrayIndexOutOfBoundsException on the event thread.
        switch (SPManager.OutputFormat.values()[outputFormat]) {
            case MUXER_OUTPUT_FLV:
                recorder = new FFmpegMuxer(fileName + ".flv");
                fileNamer.setExtension("flv");
                break;
            case MUXER_OUTPUT_MPEG_4:
                recorder = new FFmpegMuxer(fileName + ".mp4");
                fileNamer.setExtension("mp4");
                break;
            case MUXER_OUTPUT_GIF:
                recorder = new GIFMuxer(fileName);
                fileNamer.setExtension(".gif");
                break;
        }

        synchronized (stateLock) {
            if (pushState.hasVideo) {
                recorder.setSession(videoSource);
                recorder.setVideoInput(videoEncoder, videoCapture);
            } else {
                recorder.setSession(null);
                recorder.setVideoInput(null, null);
            }
            if (pushState.hasAudio) {
                recorder.setAudioInput(audioEncoder, audioCapture);
            } else {
                recorder.setAudioInput(null, null);
            }
        }

        recorder.setConfig(fileNamer);
    }

    /**
     * Handles event 13 after authentication. It shares the instance lock with stopRecordInternal,
     * init and both authenticate methods, so recording start and stop do not interleave with them.
     */
    private synchronized boolean startRecordInternal(int outputFormat) {
        ALog.d(TAG, "startRecordIndeed 1");

        createMuxerInternal(outputFormat);

        if (recorder != null) {
            recorder.start();
            return true;
        }

        ALog.d(TAG, "startRecordIndeed 2");
        return false;
    }

    private void flashCameraInternal(int isFlash) {
        ALog.d(TAG, "flashCameraIndeed 1");

        if (videoSource != null) {
            videoSource.setFlashMode(isFlash);
        }

        ALog.d(TAG, "flashCameraIndeed 2");
    }

    /**
     * Handles event 5. It returns early when the mic is already in the requested state. The flag
     * flips only when an audio filter exists; because the early return guarantees the flag differs
     * from the request, flipping it sets it to the requested value. Without audio the state stays
     * as it was.
     */
    private void muteMicInternal(int isMute) {
        boolean reallyMute = isMute == 1;

        // 为了避免重复设置的问题
        ALog.d(TAG, "muteMic : " + reallyMute);
        if (pushState.isMute == reallyMute) {
            return;
        }

        if (audioFilter != null) {
            pushState.isMute = !pushState.isMute;
            audioFilter.setMuted(pushState.isMute);
        }
        ALog.d(TAG, "set muteMic " + pushState.isMute);
    }

    /**
     * config records the focus mode even when there is no video source to apply it to.
     */
    private void setManualFocusInternal(int mode) {
        config.cameraManualFocusMode = (mode == 1);
        if (null != videoSource) {
            videoSource.setManualFocus(mode);
        }
    }

    /**
     * Ignored while pushing or without video. With reservedFlag2 set, the value is clamped to the
     * min and max of the configured preset resolution; custom resolutions pass through unchanged.
     * The result is stored in config and videoCapture and reported as state 5310, with the number
     * as the message.
     */
    private void setVideoBitrateInternal(int videoBitrate) {
        ALog.d(TAG, "setVideoBitrateIndeed 1");
        if (!pushState.isPushing && videoCapture != null) {
            if (config.reservedFlag2) {
                switch (config.videoResolution) {
                    case VIDEO_RESOLUTION_360P:
                        if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMinBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMinBitrate();
                        } else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMaxBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_360P.getMaxBitrate();
                        }
                        break;

                    case VIDEO_RESOLUTION_480P:
                        if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMinBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMinBitrate();
                        } else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMaxBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_480P.getMaxBitrate();
                        }
                        break;

                    case VIDEO_RESOLUTION_540P:
                        if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMinBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMinBitrate();
                        } else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMaxBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_540P.getMaxBitrate();
                        }
                        break;

                    case VIDEO_RESOLUTION_720P:
                        if (videoBitrate < SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMinBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMinBitrate();
                        } else if (videoBitrate > SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMaxBitrate()) {
                            videoBitrate = SPManager.VideoResolution.VIDEO_RESOLUTION_720P.getMaxBitrate();
                        }
                        break;
                    case VIDEO_RESOLUTION_CUSTOM:
                    default:
                        break;
                }
            }

            videoCapture.bitrate = config.videoBitrate = videoBitrate;
            ErrorReporter.create(5310).message(String.valueOf(videoBitrate)).post();
        }

        ALog.d(TAG, "setVideoBitrateIndeed 2");
    }

    private void switchAudioLoopInternal(int isLoop) {
        if (null == audioFilter) {
            return;
        }
        ALog.d(TAG, "switchAudioLoopIndeed 1 , state : " + isLoop);

        audioFilter.setLoopActive(isLoop == 1);

        ALog.d(TAG, "switchAudioLoopIndeed 2");
    }

    private void switchAudioReverbInternal(int type) {
        if (null == audioFilter) {
            return;
        }
        ALog.d(TAG, "switchAudioReverbIndeed 1 , level : " + type);

        audioFilter.setLevel(type);

        ALog.d(TAG, "switchAudioLoopIndeed 2");
    }

    /**
     * Part of event 0. It runs after both encoders are built because it hands them to the pusher.
     * The pusher is stopped first so a repeated init reconfigures it from scratch. When
     * reservedFlag is set, the URL goes through echoString, which returns it as given. Tracks are
     * attached according to the pushState flags under stateLock, so a track that failed earlier
     * stays detached.
     */
    private void prepareRtmpPusher() {
        if (null != rtmpPusher) {
            rtmpPusher.stop();
        }

        if (config.reservedFlag) {
            config.rtmpUrl = echoString(config.rtmpUrl);
        }

        // 刷新推流地址
        EventDispatcher.updateUrl(config.rtmpUrl);
        rtmpPusher.setupListener().setUrl(config.rtmpUrl);

        synchronized (stateLock) {
            if (pushState.hasVideo) {
                rtmpPusher.setVideoSource(videoEncoder, videoCapture);
            } else {
                rtmpPusher.setVideoSource(null, null);
            }
            if (pushState.hasAudio) {
                rtmpPusher.setAudioSource(audioEncoder, audioCapture);
            } else {
                rtmpPusher.setAudioSource(null, null);
            }
        }
    }

    /**
     * Creates and subscribes each of the five subscribers at most once. The main one is built
     * under listenerLock and becomes visible to postEvent only after its topic and mode are set
     * and it is subscribed. The rest rely on init being synchronized.
     */
    private void initEventListeners() {
        if (mainEventListener == null) {
            synchronized (listenerLock) {
                if (mainEventListener == null) {
                    mainEventListener = new Subscriber() {
                        @Override
                        public void onEvent(TimedEvent event) {
                            ALog.d(TAG, "event id = " + event.id + ", " + Thread.currentThread());
                            EventSender.markHandled(event.id);

                            // 开始推流和开始录制需要鉴权通过
                            if (1 == event.id || 13 == event.id) {
                                if (!authenticateInternal()) {
                                    return;
                                }
                            }

                            switch (event.id) {
                                // Order matters here. The video encoder binds to the video source
                                // built just before it, and prepareRtmpPusher hands both new
                                // encoders to the pusher. With an audioSourceMode other than the
                                // two listed, no new audio source is created here.
                                case 0: {
                                    cleanRecordDir();
                                    initVideoSource();
                                    initVideoEncoder();
                                    initAudioEncoder();
                                    prepareRtmpPusher();
                                    if (config.audioSourceMode == SPManager.AudioSourceMode.AUDIORECORD_MODE) {
                                        initAudioSourceSw();
                                    } else if (config.audioSourceMode == SPManager.AudioSourceMode.OPENSLES_MODE) {
                                        initAudioSourceOpenSL();
                                    }
                                }
                                break;
                                case 1:
                                    startPushStreamInternal();
                                    EventDispatcher.dispatch(new PushStartEvent(pushState, videoCapture));
                                    break;

                                case 13:
                                    // event.data is the OutputFormat ordinal, boxed as an Integer
                                    // by startRecord.
                                    startRecordInternal((int) event.data);
                                    EventDispatcher.dispatch(new Event(Event.EventKind.RECORD, "1", Event.EventAction.OPEN));
                                    break;

                                case 2:
                                    stopPushStreamInternal();
                                    EventDispatcher.dispatch(new PushStopEvent("user stop push stream !"));
                                    break;

                                case 14:
                                    stopRecordInternal();
                                    EventDispatcher.dispatch(new Event(Event.EventKind.RECORD, "0", Event.EventAction.CLOSE));
                                    break;

                                case 3:
                                    switchCameraInternal();
                                    // The report carries the camera id that RtcUtils returns after
                                    // the switch.
                                    EventDispatcher.dispatch(new Event(Event.EventKind.CAMERA, String.valueOf(RtcUtils.getCameraId()), Event.EventAction.MODIFY));
                                    break;

                                case 6:
                                    flipCameraInternal();
                                    break;

                                case 4:
                                    flashCameraInternal((int) event.data);
                                    break;

                                case 11:
                                    setManualFocusInternal((int) event.data);
                                    break;

                                case 5:
                                    muteMicInternal((int) event.data);
                                    break;

                                case 7:
                                    // The report value joins the filter alias and level with a
                                    // hyphen.
                                    SPManager.FilterType filter = (SPManager.FilterType) event.data;
                                    switchFilterInternal(filter);
                                    Event beauty = new Event(Event.EventKind.BEAUTY, filter.getAlias() + "-" +
                                            filter.getLevel(), Event.EventAction.MODIFY);
                                    EventDispatcher.dispatch(beauty);
                                    break;

                                case 8:
                                    applyConfigInternal((SPConfig) event.data);
                                    break;

                                case 9:
                                    resumeInternal();
                                    break;

                                case 10:
                                    pauseInternal();
                                    break;

                                case 12:
                                    switchAudioLoopInternal((int) event.data);
                                    break;

                                case 19:
                                    switchAudioReverbInternal((int) event.data);
                                    Event reverb = new Event(Event.EventKind.AUEFF, String.valueOf(event.data), Event.EventAction.MODIFY);
                                    EventDispatcher.dispatch(reverb);
                                    break;

                                case 20:
                                    setAudioPlayerInternal((SPAudioPlayer) event.data);
                                    break;

                                case 23:
                                    // Event 23 releases the audio source, filter and player as
                                    // well as the YUV scratch buffers. The next NV21 frame then
                                    // reallocates the buffers at the current size.
                                    releaseAudioSource();
                                    if (yBuffer != null) {
                                        releaseYuvBuffers();
                                    }
                                    break;

                                case 21: {
                                    SPAudioPlayer player = (SPAudioPlayer) event.data;
                                    releaseAudioPlayerInternal(player);
                                    if (AudioFileParser.class.isInstance(player)) {
                                        // Only AudioFileParser players have a cache key to report
                                        // as closed.
                                        Event absent = new Event(Event.EventKind.AUMIX, ((AudioFileParser) player).getCacheKey(), Event.EventAction.CLOSE);
                                        EventDispatcher.dispatch(absent);
                                    }
                                    break;
                                }

                                case 22: {
                                    // The float arrives boxed from setAudioGain, and the cast
                                    // unboxes it.
                                    float gain = (float) event.data;
                                    setAudioGainInternal(gain);
                                    break;
                                }

                                case 5007:
                                    updateVideoSize();
                                    break;

                                case 24:
                                    setFilterInternal((SPVideoFilter) event.data);
                                    break;

                                case 25:
                                    setFilterListInternal((List<BaseFilter>) event.data);
                                    break;


                                // Posted by setAudioReverb. The value becomes the filter's BGM
                                // gain through setMicVolumeInternal.
                                case 26: {
                                    float gain = (float) event.data;
                                    setMicVolumeInternal(gain);
                                    break;
                                }

                                case 27:
                                    setPreProcessHandlerInternal((SPManager.PreProcessHandler) event.data);
                                    break;

                                case 28: {
                                    // Keys path and level must match those written by
                                    // setStyleFilterModel.
                                    Bundle bundle = (Bundle) event.data;
                                    String path = bundle.getString("path");
                                    int level = bundle.getInt("level");
                                    setStyleFilterModelInternal(path, level);
                                    break;
                                }

                                case 29: {
                                    String content = (String) event.data;
                                    setOverlayTextInternal(content);
                                    break;
                                }

                                case 30:
                                    addStickerInternal((SPStickerController) event.data);
                                    break;

                                case 31:
                                    removeStickerInternal((SPStickerController) event.data);
                                    break;

                                case 32:
                                    setUrlInternal((String) event.data);
                                    break;

                                case 15: {
                                    Bundle bundle = (Bundle) event.data;
                                    // These keys must match the Bundle built in showWaterMarkTime.
                                    float xoffset = bundle.getFloat("xoffset");
                                    float yoffset = bundle.getFloat("yoffset");
                                    float size = bundle.getFloat("size");
                                    int color = bundle.getInt("color");
                                    float alpha = bundle.getFloat("alpha");
                                    showWaterMarkTimeInternal(xoffset, yoffset, size, color, alpha);
                                    Event time = new Event(Event.EventKind.WATER, "1", Event.EventAction.OPEN);
                                    EventDispatcher.dispatch(time);
                                    break;
                                }

                                case 16: {
                                    hideWaterMarkTimeInternal();
                                    Event time = new Event(Event.EventKind.WATER, "0", Event.EventAction.CLOSE);
                                    EventDispatcher.dispatch(time);
                                    break;
                                }

                                case 17: {
                                    Bundle bundle = (Bundle) event.data;
                                    String path = bundle.getString("path");
                                    float xoffset = bundle.getFloat("xoffset");
                                    float yoffset = bundle.getFloat("yoffset");
                                    // The key diaplaywidth is spelled the same way in
                                    // showWaterMarkLogo, and the two must stay identical.
                                    float diaplaywidth = bundle.getFloat("diaplaywidth");
                                    float displayheight = bundle.getFloat("displayheight");
                                    float alpha = bundle.getFloat("alpha");
                                    showWaterMarkLogoInternal(path, xoffset, yoffset, diaplaywidth, displayheight, alpha);
                                    Event time = new Event(Event.EventKind.WATER, "1", Event.EventAction.OPEN);
                                    EventDispatcher.dispatch(time);
                                    break;
                                }

                                case 18: {
                                    hideWaterMarkLogoInternal();
                                    Event time = new Event(Event.EventKind.WATER, "0", Event.EventAction.CLOSE);
                                    EventDispatcher.dispatch(time);
                                    break;
                                }

                                default:
                                    break;
                            }
                        }
                    };

                    // Only this subscriber uses SINGLE mode. settingsEventListener uses POSTING,
                    // and the other three keep the bus default.
                    mainEventListener.setTopic(EventSender.class.getSimpleName())
                            .setThreadMode(Subscriber.ThreadMode.SINGLE);
                    EventBus2.getInstance().subscribe(mainEventListener);
                }
            }
        }

        if (errorEventListener == null) {
            // Forwards every ErrorEvent id and message to OnErrorListener. The listener is looked
            // up for each event, so one registered after init still receives errors.
            errorEventListener = new Subscriber() {
                @Override
                public void onEvent(TimedEvent event) {
                    OnErrorListener onErrorListener = SPManager.getOnErrorListener();
                    if (onErrorListener != null) {
                        onErrorListener.onError(event.id, event.message);
                    }
                }
            };
            errorEventListener.setTopic(ErrorEvent.class.getSimpleName());
            EventBus2.getInstance().subscribe(errorEventListener);
        }

        if (authEventListener == null) {
            // Every AuthErrorEvent ends in onError with its own id. 2001 and 2105 are listed
            // separately but forward exactly like the default case.
            authEventListener = new Subscriber() {
                @Override
                public void onEvent(TimedEvent event) {
                    OnErrorListener onErrorListener = SPManager.getOnErrorListener();

                    switch (event.id) {
                        case 2001:
                            if (onErrorListener != null) {
                                onErrorListener.onError(2001, event.message);
                            }
                            break;

                        case 2105:
                            if (onErrorListener != null) {
                                onErrorListener.onError(2105, event.message);
                            }
                            break;

                        default:
                            if (onErrorListener != null) {
                                onErrorListener.onError(event.id, event.message);
                            }
                            break;
                    }
                }
            };
            authEventListener.setTopic(AuthErrorEvent.class.getSimpleName());
            EventBus2.getInstance().subscribe(authEventListener);
        }

        if (stateEventListener == null) {
            // Handles ErrorReporter events. This is where camera and mic failures reshape the RTMP
            // stream, and where the preview size is set once video is available.
            stateEventListener = new Subscriber() {
                @Override
                public void onEvent(TimedEvent event) {
                    SPManager.OnStateListener onStateListener = SPManager.getOnStateListener();
                    OnErrorListener onErrorListener = SPManager.getOnErrorListener();

                    switch (event.id) {
                        // 3343 sets videoCapture.codecType to 0 and binds the encoder to the
                        // current video source again.
                        case 3343:
                            videoCapture.codecType = 0;
                            if (videoEncoder != null) {
                                videoEncoder.setSession(videoSource).canEncode();
                            }
                            break;
                        // 3305 stops the push, which posts 5000 false and so clears isPushing,
                        // before the app is told.
                        case 3305:
                            stopPushStreamInternal();

                            if (onErrorListener != null) {
                                onErrorListener.onError(event.id, event.message);
                            }
                            break;

                        case 3341:
                        case 3342:
                        case 3371:

                            synchronized (stateLock) {
                                if (event.data != null) {
                                    // data 0 marks a camera failure and data 1 a mic failure. If
                                    // the pusher already has that track disabled, the handler
                                    // returns at once and onErrorListener is not called. While
                                    // pushing, the stream is stopped, the track detached and the
                                    // stream restarted, so the push continues with the remaining
                                    // track.
                                    int hasError = (int) event.data;
                                    if (hasError == 0) {
                                        // 如果相机启用失败，则需要先关闭流，然后移除视频源，再启用推流
                                        if (!rtmpPusher.isVideoEnabled()) {
                                            return;
                                        }
                                        if (pushState.isPushing) {
                                            rtmpPusher.stop();
                                            rtmpPusher.setVideoSource(null, null);
                                            rtmpPusher.videoEnabled = false;
                                            rtmpPusher.start();
                                        } else {
                                            rtmpPusher.setVideoSource(null, null);
                                            rtmpPusher.videoEnabled = false;
                                        }
                                        pushState.hasVideo = false;

                                        ALog.d(TAG, "CAMERA_OPEN_ERROR: mPushState.hasVideo = false !");
                                    } else if (hasError == 1) {
                                        if (!rtmpPusher.isAudioEnabled()) {
                                            return;
                                        }
                                        // 如果 mic 启用失败，则需要先关闭流，然后移除音频源，再启用推流
                                        if (pushState.isPushing) {
                                            rtmpPusher.stop();
                                            rtmpPusher.setAudioSource(null, null);
                                            rtmpPusher.start();
                                        } else {
                                            rtmpPusher.setAudioSource(null, null);
                                        }
                                        pushState.hasAudio = false;

                                        ALog.d(TAG, "MIC_OPEN_ERROR: mPushState.hasAudio = false !");
                                    }
                                }
                            }

                            if (onErrorListener != null) {
                                onErrorListener.onError(event.id, event.message);
                            }
                            break;

                        // Event 5306 on this topic re-attaches video when video is configured but
                        // the pusher has it disabled, for example after an earlier camera failure.
                        // The stream is restarted if pushing.
                        case 5306: {
                            if (config.hasVideo) {
                                synchronized (stateLock) {
                                    // 需要重新启动 流，并添加视频源
                                    if (!rtmpPusher.isVideoEnabled()) {
                                        if (pushState.isPushing) {
                                            rtmpPusher.stop();
                                            rtmpPusher.setVideoSource(videoEncoder, videoCapture);
                                            rtmpPusher.videoEnabled = true;
                                            rtmpPusher.start();
                                        } else {
                                            rtmpPusher.setVideoSource(videoEncoder, videoCapture);
                                            rtmpPusher.videoEnabled = true;
                                        }
                                        pushState.hasVideo = true;

                                        ALog.d(TAG, "CAMERA_OPEN_SUCCESS: mPushState.hasVideo = true !");
                                    }

                                    // 推流预览实际宽高
                                    if (videoCapture.orientation == 90 || videoCapture.orientation == 270) {
                                        pushState.previewWidth = videoCapture.defaultHeight;
                                        pushState.previewHeight = videoCapture.defaultWidth;
                                    } else {
                                        pushState.previewHeight = videoCapture.defaultHeight;
                                        pushState.previewWidth = videoCapture.defaultWidth;
                                    }
                                }
                            }
                        }
                        break;
                        case 3346:
                        case 3347:
                            if (onErrorListener != null) {
                                onErrorListener.onError(event.id, event.message);
                            }

                            break;

                        // String.valueOf turns a null message into the text "null" for 5301 and
                        // 5308. The other state ids pass the message through as it is.
                        case 5301:
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, String.valueOf(event.message));
                            }
                            break;

                        case 5302:
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, event.message);
                            }
                            break;

                        case 5304:
                            // 5304 and 5305 also tell EventDispatcher about the network change
                            // before the app is notified.
                            EventDispatcher.onNetworkWeak(event.message);
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, event.message);
                            }
                            break;

                        case 5305:
                            EventDispatcher.onNetworkNeutral(event.message);
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, event.message);
                            }
                            break;

                        case 5308: {
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, String.valueOf(event.message));
                            }
                        }
                        break;

                        case 5310: {
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, event.message);
                            }
                        }
                        break;

                        // Any ErrorReporter id not listed above reaches onErrorListener. That
                        // includes 3302 for an empty URL and 5311 for a missing Bluetooth
                        // permission.
                        default:
                            if (onErrorListener != null) {
                                onErrorListener.onError(event.id, event.message);
                            }
                            break;
                    }
                }
            };
            stateEventListener.setTopic(ErrorReporter.class.getSimpleName());
            EventBus2.getInstance().subscribe(stateEventListener);
        }

        if (settingsEventListener == null) {
            // Handles ErrorReport events in POSTING mode. Some ids are relayed to OnStateListener;
            // ids 5000 to 5006 write pushState fields from event.data. Posting 5000 is how the
            // push start and stop paths flip isPushing.
            settingsEventListener = new Subscriber() {
                @Override
                public void onEvent(TimedEvent event) {
                    SPManager.OnStateListener onStateListener = SPManager.getOnStateListener();
                    switch (event.id) {
                        case 1002:
                        case 1003:
                        case 1110:
                        case 1111:
                        case 1112:
                        case 1114:
                        case 1502:
                            if (onStateListener != null) {
                                onStateListener.onState(event.id, event.message);
                            }
                            break;

                        case 5306:
                            if (config.surfaceView != null) {
                                // event.data is an int: 1 mirrors the surface view's output and
                                // anything else turns mirroring off. Preview mirroring is always
                                // set to false here.
                                config.surfaceView.setMirror(((int)event.data == 1), false);
                            }
                            if (onStateListener != null) {
                                onStateListener.onState(5306, String.valueOf(event.data));
                            }
                            break;

                        case 5000:
                            pushState.isPushing = (boolean) event.data;
                            break;

                        case 5001:
                            pushState.isMute = (boolean) event.data;
                            break;

                        case 5002:
                            pushState.isFlashing = (boolean) event.data;
                            break;

                        case 5003:
                            pushState.filter = (SPManager.FilterType) event.data;
                            break;

                        case 5004:
                            pushState.isSupportFlash = (boolean) event.data;
                            break;

                        case 5005:
                            pushState.audioLoopActive = (boolean) event.data;
                            break;

                        case 5006:
                            pushState.audioReverbLevel = (int) event.data;
                            break;

                        default:
                            break;
                    }
                }
            };
            settingsEventListener.setTopic(ErrorReport.class.getSimpleName()).setThreadMode(Subscriber.ThreadMode.POSTING);
            EventBus2.getInstance().subscribe(settingsEventListener);
        }
    }

    /**
     * Runs on a new thread, so event 0 goes on without waiting for the disk. It deletes files in
     * the Recorder folder under storage whose last dot-separated part is tmp: a.mp4.tmp is
     * deleted, while a.tmp.mp4 and a file named just tmp are kept.
     */
    private void cleanRecordDir() {
        ALog.i(TAG, "checkDisk ...");
        new Thread(new Runnable() {
            public void run() {
                File dir = StorageUtils.getStorageDir(appContext);
                if (dir != null) {
                    File outputDir = new File(dir, "Recorder");
                    if (outputDir.exists()) {
                        File[] files = outputDir.listFiles();
                        for (File f : files) {
                            String[] extSplit = f.getName().split("\\.");
                            String ext;
                            int len = extSplit.length;
                            if (len > 1) {
                                ext = extSplit[len - 1];
                                if (ext.equals("tmp")) {
                                    f.delete();
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Pauses and releases any previous source first. Without a camera source, a CustomVideoSource
     * is built and the YUV scratch buffers are dropped so sendVideoData reallocates them for the
     * current size. With no videoCapture (hasVideo false), the source is null.
     */
    private void initVideoSource() {
        ALog.i(TAG, "initVideoSource " + config.cameraVideoSource);
        if (videoSource != null) {
            videoSource.pause();
            videoSource.release();
        }

        if (!config.cameraVideoSource) {
            if (null != videoCapture) {
                videoSource = new CustomVideoSource(videoCapture);
            } else {
                videoSource = null;
            }
            if (yBuffer != null) {
                releaseYuvBuffers();
            }
            return;
        }

        if (null != videoCapture) {
            ALog.i(TAG, "initVideoSource 2 ...");
            videoSource = new VideoSource(videoCapture);
            videoSource.setSurfaceView(config.surfaceView);
        } else {
            videoSource = null;
        }
    }

    /**
     * Stops the old encoder, then chooses a new one under videoLock. Modes 0 and 2 prefer the
     * surface encoder from API 18 and a plain hardware encoder on API 16 and 17. Mode 1 uses the
     * software encoder, and other modes give null. The surface encoder gets the surface view only
     * when adaptiveBitrate is set.
     */
    private void initVideoEncoder() {
        if (videoEncoder != null) {
            videoEncoder.stop();
        }

        synchronized (videoLock) {
            if (!config.hasVideo) {
                videoEncoder = null;
                return;
            }

            switch (config.encoderMode) {
                case 0:
                case 2:
                    // 尽量使用Surface编码
                    if (Build.VERSION.SDK_INT >= 18) {
                        videoEncoder = new VideoSurfaceEncoder(videoCapture, videoCapture.adaptiveBitrate ? config.surfaceView : null);
                    } else if (Build.VERSION.SDK_INT >= 16) {
                        videoEncoder = new HwVideoEncoder(videoCapture);
                    }
                    break;
                case 1:
                    videoEncoder = new VideoSwEncoder(videoCapture);
                    break;
                default:
                    videoEncoder = null;
                    break;
            }
        }

        // Binds the encoder to the source built just before it. canEncode is called again when
        // pushing starts. A null encoder, from an unknown mode or no video, posts error 1101.
        if (null != videoEncoder) {
            videoEncoder.setSession(videoSource).canEncode();
        } else {
            String errorMsg = "encoderMode =" + config.encoderMode + " error mode!";
            ALog.e(TAG, errorMsg);
            ErrorEvent.create(1101).message(errorMsg).post();
        }
    }

    /**
     * Modes 0 and 2 use the hardware encoder from API 16, and mode 1 uses the software encoder.
     * Without hasAudio the encoder is null and no error is posted; any other null result posts
     * error 1101.
     */
    private void initAudioEncoder() {
        if (audioEncoder != null) {
            audioEncoder.stop();
        }

        if (!config.hasAudio) {
            audioEncoder = null;
            return;
        }

        switch (config.encoderMode) {
            case 0:
            case 2:
                if (Build.VERSION.SDK_INT >= 16) {
                    audioEncoder = new HwAudioEncoder(audioCapture);
                }
                break;
            case 1:
                audioEncoder = new AudioSwEncoder(audioCapture);
                break;
            default:
                String errorMsg = "encoderMode =" + config.encoderMode + " error mode!";
                ALog.e(TAG, errorMsg);
                audioEncoder = null;
                break;
        }
        if (null == audioEncoder) {
            String errorMsg = "encoderMode =" + config.encoderMode + " error mode!";
            ALog.e(TAG, errorMsg);
            ErrorEvent.create(1101).message(errorMsg).post();
        }
    }

    /**
     * Used for AUDIORECORD_MODE. It releases the previous source, then builds a CustomAudioSource
     * fed by sendAudioData when config.hasAudioSource is false, or an AudioRecordSource otherwise.
     * A fresh AudioFilterManager is made for the capture sample rate and channel count.
     */
    private void initAudioSourceSw() {
        releaseAudioSource();
        if (!config.hasAudio) {
            audioSource = null;
            return;
        }

        if (audioCapture != null) {
            if (!config.hasAudioSource) {
                ALog.e(TAG, "init CustomAudioSource()..");
                audioSource = new CustomAudioSource();
            } else {
                ALog.e(TAG, "init AudioSource()..");
                audioSource = new AudioRecordSource(audioCapture);
                audioSource.setSourceType(1);
                audioSource.setRecordOption(audioCapture.recordOption);
            }

            audioFilter = new AudioFilterManager(new AudioFormat(audioCapture.sampleRate, audioCapture.channels, 2));
            audioFilter.initFilter();

            if (null == mainHandler) {
                mainHandler = new Handler(appContext.getMainLooper());
            }
            // The Bluetooth permission check and RtcSession start run on the main looper. Without
            // the permission, 5311 is reported and no session starts, but audio capture still goes
            // on.
            mainHandler.post(new Runnable() {
                public void run() {
                    if (PermissionChecker.checkCallingOrSelfPermission(appContext, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                        String errorMsg = "Without permission of Bluetooth !";
                        ALog.e(TAG, errorMsg);
                        ErrorReporter.create(5311).message(errorMsg).post();
                        return;
                    }
                    rtcManager = RtcSession.create(appContext);
                    rtcManager.start(new RtcSession.Listener() {
                        public void onAudioDeviceChanged(RtcSession.Device prevDevice, Set<RtcSession.Device> availableDevices) {
                        }
                    });
                }
            });
            audioSource.setFrameListener(new AudioFilterChain.FrameListener() {
                @Override
                public void onFrame(AudioChunk chunk) {
                    // audioFilter is read once into a local, because releaseAudioSource can set
                    // the field to null between the check and the call.
                    AudioFilterManager filter = audioFilter;
                    if (null == filter) {
                        return;
                    }
                    filter.pushFrame(chunk);
                }
            });
        } else {
            audioSource = null;
        }
    }

    /**
     * Same as the AudioRecord path but always uses an OpenSLRecorder. Here hasAudio means init has
     * built audioCapture, which the filter format reads.
     */
    private void initAudioSourceOpenSL() {
        releaseAudioSource();
        if (!config.hasAudio) {
            audioSource = null;
            return;
        }

        audioSource = new OpenSLRecorder();

        audioFilter = new AudioFilterManager(new AudioFormat(audioCapture.sampleRate, audioCapture.channels, 2));
        audioFilter.initFilter();

        if (null == mainHandler) {
            mainHandler = new Handler(appContext.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (PermissionChecker.checkCallingOrSelfPermission(appContext, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    String errorMsg = "Without permission of Bluetooth !";
                    ALog.e(TAG, errorMsg);
                    ErrorReporter.create(5311).message(errorMsg).post();
                    return;
                }
                rtcManager = RtcSession.create(appContext);
                rtcManager.start(new RtcSession.Listener() {
                    public void onAudioDeviceChanged(RtcSession.Device prevDevice, Set<RtcSession.Device> availableDevices) {
                    }
                });
            }
        });
        audioSource.setFrameListener(new AudioFilterChain.FrameListener() {
            @Override
            public void onFrame(AudioChunk chunk) {
                AudioFilterManager filter = audioFilter;
                if (null == filter) {
                    return;
                }
                filter.pushFrame(chunk);
            }
        });
    }

    /**
     * Does nothing when no audio source exists. The frame listener is detached before the filter
     * is released, so no frame reaches the released filter through it. Both init paths create
     * mainHandler together with audioSource, so it is set here, and the RtcSession is stopped on
     * that main looper. The attached player is stopped and released too.
     */
    private void releaseAudioSource() {
        if (audioSource != null) {
            audioSource.pause();
            audioSource.setFrameListener((AudioFilterChain.FrameListener) null);

            mainHandler.post(new Runnable() {
                public void run() {
                    if (rtcManager != null) {
                        rtcManager.stop();
                        rtcManager = null;
                    }
                }
            });

            audioFilter.releaseFilter();
            audioFilter = null;
            audioSource = null;
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }

    /**
     * Handles event 1 after authentication. An empty URL reports 3302 and returns false.
     * updateVideoSize runs before 5000 true is posted, because it skips once isPushing is set.
     * SOCKS5 is turned off for every push and turned on again only from an enabled proxy config.
     */
    private boolean startPushStreamInternal() {
        if (TextUtils.isEmpty(config.rtmpUrl)) {
            ErrorReporter.create(3302).message("start push failed, rtmp url is empty").post();
            return false;
        }

        ALog.i(TAG, "startPushStreamIndeed 1");

        updateVideoSize();
        ErrorReport.create(5000).data(true).post();

        RtmpPusher.disableSocks5();
        SPConfig.Socks5Proxy proxy = config.socks5Proxy;
        if (proxy != null && proxy.enabled) {
            RtmpPusher.enableSocks5(proxy.ip, proxy.port, proxy.username, proxy.pwd);
        }

        if (videoEncoder != null) {
            videoEncoder.canEncode();
        }

        if (rtmpPusher != null) {
            rtmpPusher.start();
        }

        ALog.i(TAG, "startPushStreamIndeed 2");

        // The time base is reset after the pusher starts and before either encoder starts, so both
        // encoders begin from the new base.
        Encoder.resetTimeBase();
        if (videoEncoder != null) {
            videoEncoder.start();
        }

        ALog.i(TAG, "startPushStreamIndeed 3");

        if (audioEncoder != null) {
            audioEncoder.start();

            // From here on, filtered audio reaches the encoder; stopPushStreamInternal removes
            // this link. The cast requires the audio encoder to implement
            // AudioFilterManager.FrameListener.
            if (audioFilter != null) {
                audioFilter.setFrameListener((AudioFilterManager.FrameListener) audioEncoder);
            }
        }

        ALog.i(TAG, "startPush: hasVideo: " + pushState.hasVideo + " hasAudio: " + pushState.hasAudio);
        ALog.i(TAG, "startPushStreamIndeed 4");

        return true;
    }

    /**
     * Handles event 2, and also runs for 3305. Encoders stop first, then the filter's audio output
     * is unhooked, then the pusher stops. Posting 5000 false clears isPushing.
     */
    private void stopPushStreamInternal() {
        ALog.d(TAG, "stopPushStreamIndeed 1");
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        ALog.d(TAG, "stopPushStreamIndeed 2");

        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        ALog.d(TAG, "stopPushStreamIndeed 3");

        if (rtmpPusher != null) {
            if (audioFilter != null) {
                audioFilter.setFrameListener(null);
            }

            rtmpPusher.stop();
        }

        ErrorReport.create(5000).data(false).post();

        ALog.d(TAG, "stopPushStreamIndeed 4");
    }

    /**
     * Handles event 14. It returns true whenever a recorder exists, even one that is already
     * stopped.
     */
    private synchronized boolean stopRecordInternal() {
        ALog.d(TAG, "stopRecordIndeed 1");

        if (recorder != null) {
            recorder.stop();
            return true;
        }

        ALog.d(TAG, "stopRecordIndeed 2");
        return false;
    }

    /**
     * Tries the software parser first and silently falls back to the hardware parser when it
     * throws or returns null. The player is returned at once; attaching it to the mixer happens
     * later on the bus as event 20.
     */
    public SPAudioPlayer loadAudioPlayer(String path) throws IOException {
        SPAudioPlayer player = null;
        try {
            player = AudioFileSwParser.create(path);
        } catch (Exception e) {
        }

        if (null == player) {
            player = AudioFileHwParser.createParser(path);
        }

        postEvent(20, true, player);
        return player;
    }

    /**
     * Copies the active config into the caller's SPConfig and returns it. Before init, when config
     * is null, the SPConfig comes back unchanged. config's camera id, cameraManualFocusMode and
     * auto-bitrate flag are first refreshed from videoCapture's cameraId, mirrored and
     * useHwEncoder.
     */
    public SPConfig fillConfig(SPConfig spConfig) {
        if (null != config) {
            spConfig.setAudioSampleRate(config.audioSampleRate);
            if (null != videoCapture) {
                config.cameraId = videoCapture.cameraId;
                config.cameraManualFocusMode = videoCapture.mirrored;
                config.reservedFlag2 = videoCapture.useHwEncoder;
            }

            spConfig.setCameraId(config.cameraId);
            spConfig.setAudioSourceMode(config.audioSourceMode);
            spConfig.setEncoderMode(config.encoderMode);
            spConfig.setDecoderMode(config.decoderMode);
            spConfig.setAudioPlayMode(config.audioPlayMode);
            spConfig.setFps(config.fps);
            spConfig.setVarFramerate(config.varFramerate);
            spConfig.setRtmpUrl(config.rtmpUrl);
            spConfig.setSurfaceView(config.surfaceView);
            spConfig.setVideoBitrate(config.videoBitrate);

            // The third argument is true when the video source is not the camera.
            spConfig.setVideoResolution(
                    config.videoResolution,
                    config.videoRatio,
                    !config.cameraVideoSource);

            spConfig.setHasAudio(config.hasAudio);
            spConfig.setHasVideo(config.hasVideo);
            ALog.e(TAG, "spConfig.setHasVideo:" + config.hasVideo);
            spConfig.setCameraManualFocusMode(config.cameraManualFocusMode);
            spConfig.setAutoBitrate(config.reservedFlag2);
            spConfig.setMaxRecordDuration(config.maxRecordDuration);
            spConfig.setGIFMaxRecordDuration(config.gifMaxRecordDuration);
            spConfig.setMaxRecordFileSize(config.maxRecordFileSize);
            spConfig.setRecordVideoType(config.recordVideoType);
            spConfig.setSocks5Proxy(config.socks5Proxy);
            spConfig.setSoftEncodeStrategy(config.softEncodeStrategy);
        }
        return spConfig;
    }

    /**
     * Can be called again. Each call rebuilds config, the capture configs and the record settings
     * and posts event 0 to rebuild the pipeline; appContext and the subscribers are set up only
     * once. pushState is reset before hasVideo and hasAudio are cleared for missing tracks, and
     * the pusher's enabled flags copy the result.
     */
    public synchronized void init(Context context, SPConfig spConfig) {
        ALog.i(TAG, "init ... ");
        config = new PushConfig2(spConfig);
        if (null == appContext) {
            appContext = context.getApplicationContext();
            ALog.init(context);
        }

        initEventListeners();

        pushState.reset();

        if (config.hasVideo) {
            videoCapture = new VideoConfig(appContext, this.config);
            if (config.cameraVideoSource) {
                // Reports the initial capture size as 5308 for camera sources.
                String json = "{\"w\":" + videoCapture.width + ",\"h\":" + videoCapture.height + "}";
                ErrorReporter.create(5308).message(json).post();
            }
        } else {
            pushState.hasVideo = false;
            videoCapture = null;
        }

        if (config.hasAudio) {
            audioCapture = new AudioConfig(config);
        } else {
            pushState.hasAudio = false;
            audioCapture = null;
        }

        rtmpPusher.audioEnabled = pushState.hasAudio;
        rtmpPusher.videoEnabled = pushState.hasVideo;

        fileNamer = new RecordConfig(config);

        postEvent(0, true, null);
    }

    /**
     * Null is ignored. The player is stopped and released on the calling thread, while detaching
     * it from the filter and the close report happen later as event 21.
     */
    public void discardAudioPlayer(SPAudioPlayer player) {
        if (null == player) {
            return;
        }
        player.stop();
        player.release();

        postEvent(21, true, player);
    }

    public void setPreProcessHandler(SPManager.PreProcessHandler handler) {
        postEvent(27, true, handler);
    }

    public boolean setAudioGain(float gain) {
        return postEvent(22, false, gain);
    }

    /**
     * Packs the parameters into a Bundle under the keys that case 15 reads back.
     */
    public boolean showWaterMarkTime(float xoffset, float yoffset, float size, int color, float alpha) {
        Bundle bundle = new Bundle(5);
        bundle.putFloat("xoffset", xoffset);
        bundle.putFloat("yoffset", yoffset);
        bundle.putFloat("size", size);
        bundle.putInt("color", color);
        bundle.putFloat("alpha", alpha);
        return postEvent(15, false, bundle);
    }

    /**
     * Any mode other than 1 becomes 0.
     */
    public boolean setFlashMode(int mode) {
        if (mode != 1) {
            mode = 0;
        }
        return postEvent(4, false, mode);
    }

    /**
     * Accepts planar frames only while pushing with video configured. The first three planes are
     * copied into new direct buffers of the same capacity and the caller's buffers are rewound, so
     * the caller may reuse them after return. The payload list holds planes, strides, format,
     * width and height in that order, with chunk type 4. frame and strides need at least three
     * entries.
     */
    public boolean sendVideoBuffers(int frameType, int width, int height, ByteBuffer[] frame, int[] strides, int format, long ts) {
        if (null == videoCapture) {
            return false;
        }

        if (!pushState.isPushing) {
            return false;
        }

        synchronized (videoLock) {
            if (null == videoSource) {
                return false;
            }

            AudioChunk chunk = AudioChunk.obtain(1);
            chunk.timestamp = ts;

            ByteBuffer[] sampleCopy = new ByteBuffer[3];
            for (int i = 0; i < 3; ++i) {
                sampleCopy[i] = ByteBuffer.allocateDirect(frame[i].capacity());
                sampleCopy[i].put(frame[i]);
                frame[i].rewind();
                sampleCopy[i].rewind();
            }

            int[] copyStrides = new int[3];
            for (int i = 0; i < 3; ++i) {
                copyStrides[i] = strides[i];
            }

            List<Object> item = new ArrayList<>(5);
            item.add(sampleCopy);
            item.add(copyStrides);
            item.add(format);
            item.add(width);
            item.add(height);
            chunk.payload = item;

            chunk.type = 4;
            return videoSource.pushFrame(chunk);
        }
    }

    /**
     * Unlike sendVideoBuffers, this checks neither isPushing nor videoCapture. The texture id goes
     * in textureId and the texture type in payload, with chunk type 2.
     */
    public boolean sendVideoTexture(int tex, int texType, long ts) {

        synchronized (videoLock) {
            if (null == videoSource) {
                return false;
            }

            AudioChunk chunk = AudioChunk.obtain(1);
            chunk.type = 2;
            chunk.timestamp = ts;
            chunk.textureId = tex;
            chunk.payload = texType;
            return videoSource.pushFrame(chunk);
        }
    }

    /**
     * Copies a byte frame into a type 1 chunk. NV21 input is first converted to I420 through the
     * scratch buffers. The input must hold at least width*height*3/2 bytes, which is 1382400 for
     * 1280x720, or the bulk put throws.
     */
    public boolean sendVideoData(int format, byte[] img, int offset, int size, long ts) {
        if (null == videoCapture) {
            return false;
        }

        if (format == ImageFormat.NV21) {
            if (null == yBuffer) {
                allocateYuvBuffers();
            }

            yBuffer.rewind();
            yBuffer.limit(yBuffer.capacity());
            yBuffer.put(img, 0, yBuffer.capacity());

            uvBuffer.rewind();
            uvBuffer.limit(uvBuffer.capacity());
            uvBuffer.put(img, yBuffer.capacity(), uvBuffer.capacity());

            YuvConvertor.convertNV21ToI420(yBuffer, uvBuffer, yPlane, uPlane, vPlane,
                    videoCapture.width, videoCapture.height, videoCapture.width,
                    videoCapture.height, 0);

            // A fresh array of the same length keeps the converted frame out of the caller's
            // array. Its layout is Y, then U, then V.
            img = new byte[img.length];

            yPlane.rewind();
            yPlane.limit(yPlane.capacity());
            yPlane.get(img, 0, yPlane.capacity());

            uPlane.rewind();
            uPlane.limit(uPlane.capacity());
            uPlane.get(img, yPlane.capacity(), uPlane.capacity());

            vPlane.rewind();
            vPlane.limit(vPlane.capacity());
            vPlane.get(img, yPlane.capacity() + uPlane.capacity(), vPlane.capacity());
        }

        synchronized (videoLock) {
            if (null == videoSource) {
                return false;
            }

            AudioChunk chunk = AudioChunk.obtain(size);
            System.arraycopy(img, offset, chunk.getData(), chunk.getOffset(), size);
            chunk.setSize(size);
            chunk.timestamp = ts;
            chunk.type = 1;
            return videoSource.pushFrame(chunk);
        }
    }

    public boolean switchFilter(SPManager.FilterType filter) {
        return postEvent(7, true, filter);
    }

    /**
     * Posts the format's ordinal, which createMuxerInternal maps back through
     * OutputFormat.values().
     */
    public boolean startRecord(SPManager.OutputFormat format) {
        return postEvent(13, false, format.ordinal());
    }

    public boolean addSticker(SPStickerController controller) {

        return postEvent(30, true, controller);
    }

    public boolean setFilter(final SPVideoFilter filter) {
        return postEvent(24, true, filter);
    }

    public boolean showWaterMarkLogo(String path, float xoffset, float yoffset, float diaplaywidth, float displayheight, float alpha) {
        Bundle bundle = new Bundle(6);
        bundle.putString("path", path);
        bundle.putFloat("xoffset", xoffset);
        bundle.putFloat("yoffset", yoffset);
        bundle.putFloat("diaplaywidth", diaplaywidth);
        bundle.putFloat("displayheight", displayheight);
        bundle.putFloat("alpha", alpha);

        return postEvent(17, false, bundle);
    }

    public boolean setStyleFilterModel(String modelPath, int poseDetect) {
        Bundle bundle = new Bundle(2);
        bundle.putString("path", modelPath);
        bundle.putInt("level", poseDetect);
        return postEvent(28, true, bundle);
    }

    public boolean setFilterList(List<SPVideoFilter> fs) {

        return postEvent(25, true, fs);
    }

    /**
     * Runs on the caller's thread, not through the bus. It returns false when the configured view
     * is not an SPSurfaceView.
     */
    public boolean setMirror(boolean isMirror, boolean isPreviewMirror) {
        if (config.surfaceView != null && config.surfaceView instanceof SPSurfaceView) {
            config.surfaceView.setMirror(isMirror, isPreviewMirror);
            return true;
        }

        return false;
    }

    /**
     * Pushes PCM straight into the audio source on the caller's thread. It returns false without
     * audio config or before a source exists.
     */
    public boolean sendAudioData(byte[] p, int offset, int size, long ts) {
        if (null == audioCapture) {
            return false;
        }

        if (audioSource != null) {
            AudioChunk chunk = AudioChunk.obtain(size);
            System.arraycopy(p, offset, chunk.getData(), chunk.getOffset(), size);
            chunk.setSize(size);
            chunk.timestamp = ts;
            return audioSource.pushFrame(chunk);
        }

        return false;
    }

    /**
     * Posts event 26, which sets the audio filter's BGM gain.
     */
    public boolean setAudioReverb(float niceGain) {
        return postEvent(26, false, niceGain);
    }

    public boolean muteMic(int type) {
        if (type != 1) {
            type = 0;
        }
        return postEvent(5, false, type);
    }

    /**
     * This isPushing check is a fast path; applyConfigInternal checks the flag again when the
     * event runs.
     */
    public boolean setConfig(SPConfig spConfig) {
        if (pushState.isPushing) {
            ALog.e(TAG, "正在推流，无法改变配置参数");
            return false;
        }
        return postEvent(8, true, spConfig);
    }

    public boolean removeSticker(SPStickerController controller) {

        return postEvent(31, true, controller);
    }

    /**
     * Null is rejected, but an empty URL is accepted; the next push start then reports 3302.
     */
    public boolean setUrl(String urlIndeed) {
        if (null == urlIndeed) {
            return false;
        }

        return postEvent(32, true, urlIndeed);
    }

    /**
     * Skips the source, filter and encoder and hands the bytes straight to the pusher as a packet.
     * It returns true whatever happens to the packet.
     */
    public boolean sendRawAudio(byte[] p, int offset, int size, long ts) {
        if (rtmpPusher != null) {
            AudioChunk chunk = AudioChunk.obtain(size);
            System.arraycopy(p, offset, chunk.getData(), chunk.getOffset(), size);
            chunk.setSize(size);
            chunk.timestamp = ts;
            rtmpPusher.pushPacket(chunk);
        }
        return true;
    }

    public String echoString(String rtmpUrl) {
        SparseArray<Boolean> errorArray = new SparseArray<>();
        return rtmpUrl;
    }

    /**
     * Event 23 releases the audio source and filter as well, not only the YUV buffers.
     */
    public boolean clearVideoBuffers() {
        return postEvent(23, true, null);
    }

    public boolean setManualFocus(int mode) {
        return postEvent(11, false, mode);
    }

    /**
     * Posts event 1. The return value says only whether the event was posted, not whether
     * authentication or the push succeeded.
     */
    public boolean startCapture() {
        return postEvent(1, false, null);
    }

    public boolean setAudioLoop(int enable) {
        return postEvent(12, false, enable);
    }

    public boolean stopCapture() {
        return postEvent(2, false, null);
    }

    public boolean setAudioReverbLevel(int level) {
        return postEvent(19, false, level);
    }

    public boolean stopRecord() {
        return postEvent(14, false, null);
    }

    public boolean switchCamera() {
        return postEvent(3, false, null);
    }

    public boolean flipCamera() {
        return postEvent(6, false, null);
    }

    /**
     * resume and pause post their events as urgent, unlike most camera and audio toggles.
     */
    public boolean resume() {
        return postEvent(9, true, null);
    }

    public boolean pause() {
        return postEvent(10, true, null);
    }

    /**
     * Returns a clone of the live state rather than the shared object, or null if clone throws.
     */
    public SPManager.PushState getPushState() {
        try {
            return pushState.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hideWaterMarkTime() {
        return postEvent(16, false, null);
    }

    public boolean hideWaterMarkLogo() {
        return postEvent(18, false, null);
    }

    /**
     * Runs the check only when config.reservedFlag is set. Otherwise, including before init, it
     * posts AuthErrorEvent 2105 and returns false.
     */
    public synchronized boolean authenticate() {
        if (null != config && config.reservedFlag) {
            return authenticateInternal();
        }

        String errorMsg = "you don't have chat permission!!!!";
        ALog.e(TAG, "authenticate error, " + errorMsg);
        AuthErrorEvent.create(2105).message("authenticate error").post();
        return false;
    }
}
