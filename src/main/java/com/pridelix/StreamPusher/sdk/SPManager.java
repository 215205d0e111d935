/*
 * Public static facade of the streaming SDK. Every operation method forwards to the single
 * StreamManager held in sManager, so all callers share one set of capture, push, record, filter
 * and overlay state. The error and state listeners are kept here in static fields. The class also
 * holds the integer error and state codes, and the enums and value types the calls take or return.
 * Only init, setStyleFilterModel, the two pushYuvFrame overloads and pushTextureFrame check or
 * clamp their arguments before forwarding; the other methods pass arguments through unchanged and
 * return StreamManager's result.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Build;
import android.support.annotation.NonNull;

import com.pridelix.StreamPusher.StreamManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * SDKManager
 */
public class SPManager {
    //ErrorCode
    /**
     * SDK内部授权中，期间会返回该错误码
     */
    public static final int ERROR_AUTHORIZING = 2001;
    /**
     * 认证失败
     */
    public static final int ERROR_AUTH_FAILED = 2105;
    /**
     * 推流连接失败
     */
    public static final int ERROR_PUSH_INIT_FAILED = 3302;
    /**
     * 推流断开
     */
    public static final int ERROR_PUSH_DISCONN = 3305;
    /**
     * 硬件错误（如相机不可用，编码器初始失败）
     */
    public static final int ERROR_HARDWARE_ERROR = 3342;
    /**
     * 视频滤镜失败
     */
    public static final int ERROR_VIDEO_FILTER_FAILED = 3346;
    /**
     * 摄像头切换尚未完成
     */
    public static final int ERROR_CAMERA_SWITCH_PENDING = 3347;
    /**
     * 缺少蓝牙权限
     */
    public static final int ERROR_NO_BLUETOOTH_PERMISSION = 5311;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAM = 1101;
    /**
     * 代理端口连接失败
     */
    public static final int PROXY_PORT_CONNECT_FAILED = 1116;

    //StateCode
    /**
     * 录制成功
     */
    public static final int STATE_RECORD_RECORD_SUCCEED = 1002;
    /**
     * 录制结束
     */
    public static final int STATE_RECORD_RECORD_COMPLETE = 1003;
    /**
     * 录制过早结束的风险
     */
    public static final int STATE_RECORD_EARLY_TERMINATION_RISK = 1502;
    /**
     * 录制失败
     */
    public static final int STATE_RECORD_RECORD_FAILED = 1110;
    /**
     * 录制时长不足
     */
    public static final int STATE_RECORD_PERIOD_NOT_ENOUGH = 1111;
    /**
     * 录制时长超过上限
     */
    public static final int STATE_RECORD_PERIOD_EXCEEDS_LIMIT = 1112;
    /**
     * 存储空间不足
     */
    public static final int STATE_RECORD_NO_ENOUGH_SPACE = 1114;
    /**
     * 网络质量较差
     */
    public static final int STATE_NETWORK_POOR = 4301;
    /**
     * 当前推流速度
     */
    public static final int STATE_PUSH_SPEED = 5302;
    /**
     * 推流成功
     */
    public static final int STATE_PUSH_SUCCESS = 5301;
    /**
     * 编码后实际的视频帧率
     */
    public static final int STATE_ENCODE_FRAME_RATE = 5305;
    /**
     * 采集帧率
     */
    public static final int STATE_FRAME_RATE = 5304;
    /**
     * 摄像头开启成功
     */
    public static final int STATE_CAMERA_OPEN_SUCCESS = 5306;
    /**
     * 推流视频分辨率改变
     */
    public static final int STATE_VIDEO_RESOLUTION_CHANGED = 5308;
    /**
     * 实时视频码率
     */
    public static final int STATE_VIDEO_BITRATE = 5310;
    /**
     * 开关
     */
    public static final int SWITCH_ON = 1;
    /**
     * Together with SWITCH_ON above, these are the 0/1 values for int switch arguments such as
     * muteMic and switchAudioLoop; switchAudioLoop documents 1 as on and 0 as off.
     */
    public static final int SWITCH_OFF = 0;

    /**
     * Both listeners are only stored here and handed out by the getters; passing null to a setter
     * clears one. Being static, a single registration serves the whole process.
     */
    private static OnErrorListener sOnErrorListener;
    private static OnStateListener sOnStateListener;
    /**
     * Lists only the four named presets in ascending order. VIDEO_RESOLUTION_CUSTOM is left out,
     * so iterating this array never yields the custom entry.
     */
    public static final VideoResolution[] VIDEO_RESOLUTION_ALL = {VideoResolution.VIDEO_RESOLUTION_360P,
            VideoResolution.VIDEO_RESOLUTION_480P, VideoResolution.VIDEO_RESOLUTION_540P,
            VideoResolution.VIDEO_RESOLUTION_720P};
    /**
     * Holds all six FilterType constants in declaration order, NONE first.
     */
    public static final FilterType[] FILTER_TYPE_ALL = {FilterType.NONE,
            FilterType.BEAUTYG, FilterType.BEAUTYG1, FilterType.BEAUTYB,
            FilterType.SKINWHITEN, FilterType.BEAUTYWHITEN};
    /**
     * Assigned when the class initializes, for instance on the first static method call. Every
     * operation below delegates to this one instance.
     */
    private static StreamManager sManager = StreamManager.getInstance();
    public static final String CONSTANT_PREF_NAME = "ws_config";

    /**
     * 当前推流的状态
     */
    public static PushState getPushState() {
        return sManager.getPushState();
    }

    /**
     * 返回目前正在使用的配置
     */
    public static SPConfig getConfig() {
        // A new SPConfig is allocated on every call and passed to fillConfig; the caller receives
        // whatever fillConfig returns.
        SPConfig config = new SPConfig();
        return sManager.fillConfig(config);
    }

    /**
     * 获取当前的OnErrorListener
     */
    public static OnErrorListener getOnErrorListener() {
        return sOnErrorListener;
    }

    /**
     * 获取当前的OnStateListener
     */
    public static OnStateListener getOnStateListener() {
        return sOnStateListener;
    }

    /**
     * 推流管理工具初始化
     *
     * @param context 上下文，不可为null
     * @param cfg     推流配置，不可为null
     */
    public static void init(@NonNull Context context, @NonNull SPConfig cfg) {
        // @NonNull is only a lint hint and is not enforced at run time, so null is rejected here
        // explicitly before it can reach StreamManager.
        if (context == null || cfg == null) {
            throw new IllegalArgumentException("Context and SPConfig must not null");
        }
        sManager.init(context, cfg);
        return;
    }

    /**
     * 设置SDK事件监听
     *
     * @param listener 自定义事件监听
     */
    public static void setOnStateListener(OnStateListener listener) {
        sOnStateListener = listener;
    }

    /**
     * 设置SDK错误监听
     *
     * @param listener 自定义事件监听
     */
    public static void setOnErrorListener(OnErrorListener listener) {
        sOnErrorListener = listener;
    }

    /**
     * 设置YUV数据预处理回调
     *
     * @param handler 预处理回调
     */
    public static void setPreProcessHandler(PreProcessHandler handler) {
        sManager.setPreProcessHandler(handler);
    }

    /**
     * 开始推流
     *
     * @return 开始推流是否成功
     */
    public static boolean startPushStream() {
        // Starting the push is carried out as StreamManager.startCapture, and stopPushStream below
        // as stopCapture; each boolean is passed straight back.
        return sManager.startCapture();
    }

    /**
     * 停止推流
     *
     * @return 停止推流是否成功
     */
    public static boolean stopPushStream() {
        return sManager.stopCapture();
    }

    /**
     * 开始录制，录制状态通过OnStateListener反馈
     *
     * @param format 输出格式
     * @return 录制接口调用是否成功
     */
    public static boolean startRecord(OutputFormat format) {
        // The return value only says whether the request was accepted; the outcome arrives later
        // as STATE_RECORD_* codes such as STATE_RECORD_RECORD_SUCCEED or
        // STATE_RECORD_RECORD_FAILED.
        return sManager.startRecord(format);
    }

    /**
     * 停止录制，录制结果通过OnStateListener反馈
     *
     * @return 调用是否成功
     */
    public static boolean stopRecord() {
        return sManager.stopRecord();
    }

    /**
     * 与onResume成对使用
     *
     * @return 调用是否成功
     */
    public static boolean onPause() {
        return sManager.pause();
    }

    /**
     * 与onPause成对使用
     *
     * @return 调用是否成功
     */
    public static boolean onResume() {
        return sManager.resume();
    }


    /**
     * 释放资源
     */
    public static void release() {
        // Releasing consists only of StreamManager.clearVideoBuffers.
        sManager.clearVideoBuffers();
    }

    /**
     * 加载背景音乐并产生播放对象
     */
    public static SPAudioPlayer createBgmPlayer(String path) throws IOException {
        // An IOException from loading the file propagates to the caller. releaseBgmPlayer is the
        // matching call that hands a player back to StreamManager.
        SPAudioPlayer player = sManager.loadAudioPlayer(path);
        return player;
    }

    public static void releaseBgmPlayer(SPAudioPlayer player) {
        sManager.discardAudioPlayer(player);
    }

    /**
     * 更新推流配置
     *
     * @param config 新配置
     * @return 设置是否成功
     */
    public static boolean setConfig(SPConfig config) {
        return sManager.setConfig(config);
    }

    /**
     * 是否静音
     *
     * @param isMute 是否静音
     * @return 设置静音是否成功
     */
    public static boolean muteMic(int isMute) {
        // Takes an int rather than a boolean; SWITCH_ON and SWITCH_OFF are the constants for int
        // switches like this one.
        return sManager.muteMic(isMute);
    }

    /**
     * 调节麦克风音量
     *
     * @param volume 音量
     */
    public static boolean setMicVolume(float volume) {
        return sManager.setAudioReverb(volume);
    }

    /**
     * 设置滤镜
     */
    public static boolean setFilter(List<SPVideoFilter> filters) {
        // The list overload hands the whole list to setFilterList, while the single-filter
        // overload below uses setFilter. Neither checks its argument here.
        return sManager.setFilterList(filters);
    }

    /**
     * 设置滤镜
     */
    public static boolean setFilter(SPVideoFilter filter) {
        return sManager.setFilter(filter);
    }

    /**
     * 切换美颜滤镜
     *
     * @param type 滤镜类型
     */
    public static boolean switchFilter(FilterType type) {
        // Chooses one of the built-in FilterType beauty filters, separate from the SPVideoFilter
        // objects given to setFilter.
        return sManager.switchFilter(type);
    }

    /**
     * 设置相机手动对焦模式
     */
    public static boolean cameraManualFocusMode(int delta) {
        // delta is forwarded unchanged; unlike setStyleFilterModel, no range check happens here.
        return sManager.setManualFocus(delta);
    }

    /**
     * 设置音乐声音大小
     *
     * @param volume 音量
     */
    public static boolean setBgmVolume(float volume) {
        return sManager.setAudioGain(volume);
    }

    /**
     * 开关音频循环
     *
     * @param enable 1开启 0关闭
     */
    public static boolean switchAudioLoop(int enable) {
        return sManager.setAudioLoop(enable);
    }

    /**
     * 向推流中添加新的SEI信息
     * @param newUrl 为新的字串
     */
    public static boolean addSeiContent(String newUrl) {
        return sManager.setUrl(newUrl);
    }

    /**
     * 设置风格滤镜模型
     *
     * @param style 模型
     * @param delta 强度，限定在0~10
     */
    public static boolean setStyleFilterModel(String style, int delta) {
        // Clamps delta into 0..10 before forwarding: 15 becomes 10, -3 becomes 0, and 7 passes
        // through unchanged.
        delta = delta > 10 ? 10 : delta;
        delta = (delta < 0 ? 0 : delta);
        return sManager.setStyleFilterModel(style, delta);
    }

    /**
     * 设置混响等级
     */
    public static boolean setAudioReverbLevel(int level) {
        return sManager.setAudioReverbLevel(level);
    }

    /**
     * 开关闪光灯
     *
     * @param mode 打开/关闭
     */
    public static boolean flashCamera(int mode) {
        return sManager.setFlashMode(mode);
    }

    /**
     * 切换摄像头
     */
    public static boolean switchCamera() {
        return sManager.switchCamera();
    }

    /**
     * 反转镜像
     */
    public static boolean flipCamera() {
        return sManager.flipCamera();
    }

    /**
     * 显示水印Logo
     *
     * @param imgPath   Logo图标路径
     * @param alpha     logo 透明度
     * @param relativeX logo 相对位置x
     * @param relativeY logo 相对位置y
     * @param width     logo 宽度
     * @param height    logo 高度
     */
    public static boolean showWaterMarkLogo(String imgPath, float alpha, float relativeX, float relativeY, float width, float height) {
        // Alpha, position and size values are forwarded as given, with no range checks here.
        return sManager.showWaterMarkLogo(imgPath, alpha, relativeX, relativeY, width, height);
    }

    /**
     * 显示时间
     *
     * @param relativeX 相对位置x
     * @param relativeY 相对位置y
     * @param size      字体大小
     * @param color     文字颜色
     * @param alpha     透明度
     */
    public static boolean showWaterMarkTime(float relativeX, float relativeY, float size, int color, float alpha) {
        return sManager.showWaterMarkTime(relativeX, relativeY, size, color, alpha);
    }

    /**
     * 隐藏水印圖標
     */
    public static boolean hideWaterMarkLogo() {
        return sManager.hideWaterMarkLogo();
    }

    /**
     * 隐藏时间戳
     */
    public static boolean hideWaterMarkTime() {
        return sManager.hideWaterMarkTime();
    }

    /**
     * 向推流中添加新的贴纸
     */
    public static boolean addSticker(SPStickerController sticker) {
            return sManager.addSticker(sticker);
    }

    /**
     * 向推流中删除贴纸
     */
    public static boolean removeSticker(SPStickerController sticker) {
        return sManager.removeSticker(sticker);
    }

    /**
     * 镜像切换
     */
    public static boolean setMirror(boolean isPreview, boolean isEncode) {
        // Takes separate flags for the preview and for the encoded output, so the two can be set
        // differently in one call.
        return sManager.setMirror(isPreview, isEncode);
    }

    /**
     * 设置外部数据源推流音频
     *
     * @param audio    原始音频数据
     * @param offset   数据起始偏移量
     * @param size     数据长度
     * @param timeStap 时间戳
     */
    public static boolean pushAudioFrame(byte[] audio, int offset, int size, long timeStap) {
        // Forwards size bytes starting at offset in audio, along with timeStap; no bounds check
        // against the array length is made here.
        return sManager.sendAudioData(audio, offset, size, timeStap);
    }

    /**
     * 设置外部YUV数据源推流视频
     *
     * @param format    35：ImageFormat.YUV_420_888 or 17：ImageFormat.NV21
     * @param yuv       原始yuv数据
     * @param width     原始yuv数据显示宽度
     * @param height    原始yuv数据显示高度
     * @param timeStamp 时间戳
     */
    public static boolean pushYuvFrame(int format, byte[] yuv, int width, int height, long timeStamp) {
        //传进来的格式可能是YUV_420,有可能是NV21
        if (format != ImageFormat.NV21 && format != ImageFormat.YUV_420_888) {
            // Any other ImageFormat value, for example ImageFormat.YV12, is rejected with
            // IllegalArgumentException before StreamManager sees the frame.
            throw new IllegalArgumentException("only support format NV21 and YUV_420_888");
        }
        return sManager.sendVideoData(format, yuv, width, height, timeStamp);
    }

    /**
     * 设置外部YUV数据源推流视频
     *
     * @param format      35：ImageFormat.YUV_420_888
     * @param width       原始yuv数据显示宽度
     * @param height      原始yuv数据显示高度
     * @param byteBuffers yuv数据ByteBuffer数组
     * @param rowStrides  yuv数据分别对应的RowStride数组
     * @param rotation    视频旋转角度 0 90 180 270
     * @param timeStamp   时间戳
     */
    public static boolean pushYuvFrame(int format, int width, int height, ByteBuffer[] byteBuffers, int[] rowStrides, int rotation, long timeStamp) {
        // The buffer-based overload needs API 18 (JELLY_BEAN_MR2) or newer. Older devices get
        // UnsupportedOperationException before any argument is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new UnsupportedOperationException("only support android platfom api 18(4.3+)");
        }
        // Negative angles and angles that are not multiples of 90 are rejected. Larger multiples
        // such as 450 pass this check and are wrapped on the next line.
        if (rotation < 0 || (rotation % 90) != 0) {
            throw new IllegalArgumentException("rotateDegree only support 0, 90, 180 , 270");
        }
        // Normalizes the angle into 0..270: 450 becomes 90 and 360 becomes 0. StreamManager
        // therefore receives only 0, 90, 180 or 270.
        rotation = rotation % 360;
        // Unlike the byte-array overload, NV21 is refused here; only YUV_420_888 planes with row
        // strides are accepted. The rotation is checked first, so a bad angle is reported before a
        // bad format.
        if (format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("only support format YUV_420_888");
        }
        // byteBuffers and rowStrides are passed on as given; their lengths are not compared with
        // each other here.
        return sManager.sendVideoBuffers(format, width, height, byteBuffers, rowStrides, rotation, timeStamp);
    }

    /**
     * 设置外部纹理数据源推流视频
     *
     * @param textureid      纹理id
     * @param texturetarget  纹理目标
     * @param timeStamp      时间戳
     */
    public static boolean pushTextureFrame(int textureid, int texturetarget, long timeStamp) {
        // Texture input also requires API 18 or newer. textureid and texturetarget are forwarded
        // without validation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new UnsupportedOperationException("only support android platfom api 18(4.3+)");
        }
        return sManager.sendVideoTexture(textureid, texturetarget, timeStamp);
    }



    /**
     * 设置外部视频编码后数据源推流视频
     *
     * @param h264       h264数据
     * @param offset     数据起始偏移量
     * @param size       数据长度
     * @param timeStamp  时间戳
     */
    public static boolean pushH264Frame(byte[] h264, int offset, int size, long timeStamp) {
        return sManager.sendRawAudio(h264, offset, size, timeStamp);
    }


    /**
     * OnStateListener 事件监听接口
     */
    public interface OnStateListener {
        /**
         * SDK事件通知
         *
         * @param i      the code
         * @param detail the detail
         */
        void onState(int i, String detail);
    }

    /**
     * 滤镜设置接口
     */
    public enum FilterType {
        /**
         * Each constant carries a display name returned by toString, a starting level and an
         * alias. NONE starts at level -1; the other five start at 6.
         */
        NONE("原图", -1, "NONE"),
        BEAUTYG("美颜普通1", 6, "BEAUTYG"),
        BEAUTYG1("美颜普通2", 6, "BEAUTYG1"),
        BEAUTYB("美颜平滑", 6, "BEAUTYB"),
        SKINWHITEN("美白", 6, "SKINWHITEN"),
        BEAUTYWHITEN("磨皮美白", 6, "BEAUTYWHITEN");

        /**
         * Enum constants are process-wide singletons. setAlias and setLevel therefore change the
         * one shared instance, which every holder sees, including FILTER_TYPE_ALL.
         */
        private String name;
        private String alias;
        /**
         * The -1 initializer is always overwritten by the constructor.
         */
        private int level = -1;

        FilterType(String name, int level, String alias) {
            this.name = name;
            this.level = level;
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        public int getLevel() {
            return level;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        /**
         * Clamps into 0..10: 12 is stored as 10 and -5 as 0. For this reason, NONE's starting
         * level of -1 cannot be set again through this method.
         */
        public void setLevel(int level) {
            level = level > 10 ? 10 : level;
            level = (level < 0 ? 0 : level);
            this.level = level;
        }

        @Override
        public String toString() {
            // Returns the display name rather than the constant name. name() gives the constant
            // name, and getAlias holds the same text until setAlias changes it.
            return name;
        }
    }

    /**
     * 录音源
     */
    public enum AudioSourceMode {
        AUDIORECORD_MODE,//普通模式
        OPENSLES_MODE,//openSL模式
    }

    /**
     * 视频纵横比
     */
    public enum VideoRatio {
        RATIO_4_3,
        RATIO_16_9
    }

    /**
     * 录制输出格式
     */
    public enum OutputFormat {
        MUXER_OUTPUT_MPEG_4,
        MUXER_OUTPUT_FLV,
        MUXER_OUTPUT_GIF
    }


    /**
     * 视频类型：长视频、短视频、GIF
     */
    public enum VideoType {
        TYPE_LONG_VIDEO,
        TYPE_SHORT_VIDEO,
        TYPE_GIF,
    }

    /**
     * 视频大小类型
     */
    public enum VideoResolution {
        /**
         * Arguments are width, height, display name, minimum and maximum bitrate, profile and
         * preset. Bitrates are multiples of 1024; for example, 360P spans 409600 to 716800. The
         * named presets set the first size value and leave height at -1.
         */
        VIDEO_RESOLUTION_360P(360, -1, "360P", 400 * 1024, 700 * 1024, 2, 1),
        VIDEO_RESOLUTION_480P(480, -1, "480P", 500 * 1024, 800 * 1024, 2, 1),
        VIDEO_RESOLUTION_540P(540, -1, "540P", 600 * 1024, 1000 * 1024, 2, 1),
        VIDEO_RESOLUTION_720P(720, -1, "720P", 800 * 1024, 1500 * 1024, 2, 0),
        /**
         * CUSTOM starts with width and height at -1 and a default bitrate range of 409600 to
         * 1536000. It is the only constant whose size setWidth and setHeight may change.
         */
        VIDEO_RESOLUTION_CUSTOM(-1, -1, "custom", 400 * 1024, 1500 * 1024, 2, 1);


        private String name;

        private int width;
        private int height;
        /**
         * The default pair is fixed at construction. The custom pair starts equal to it,
         * setCustomBitrate replaces it, and resetCustomBitrate copies the defaults back.
         */
        private int defaultMinBitrate;
        private int defaultMaxBitrate;
        private int customMaxBitrate;
        private int customMinBitrate;
        private int profile;
        private int preset;

        /**
         * 视频推流配置项。宽、高、最大码率、最小码率
         *
         * @param width      宽
         * @param height     高
         * @param name       名称
         * @param minBitrate 最小码率
         * @param maxBitrate 最大码率
         * @param profile    编码profile
         * @param priority   编码预设
         */
        VideoResolution(int width, int height, String name, int minBitrate, int maxBitrate, int profile, int priority) {
            this.width = width;
            this.height = height;
            this.name = name;
            this.defaultMinBitrate = minBitrate;
            this.customMinBitrate = minBitrate;
            this.defaultMaxBitrate = maxBitrate;
            this.customMaxBitrate = maxBitrate;
            this.profile = profile;
            this.preset = priority;
        }

        /**
         * 获取视频高
         *
         * @return height
         */
        public int getHeight() {
            return this.height;
        }

        /**
         * 设置自定义视频码率
         *
         * @param customMinBitrate 最小码率
         * @param customMaxBitrate 最大码率
         */
        public void setCustomBitrate(int customMinBitrate, int customMaxBitrate) {
            // Only the order of the two values is checked, and a minimum equal to the maximum is
            // allowed. Values outside the default range are still stored, but the getters then
            // fall back to the defaults.
            if (customMinBitrate > customMaxBitrate)
                throw new IllegalArgumentException("customMaxBitrate must greater than or equal to customMinBitrate");
            this.customMinBitrate = customMinBitrate;
            this.customMaxBitrate = customMaxBitrate;
        }

        public void resetCustomBitrate() {
            this.customMinBitrate = defaultMinBitrate;
            this.customMaxBitrate = defaultMaxBitrate;
        }

        /**
         * 设置自定义的视频高
         *
         * @param height 高
         */
        public void setHeight(int height) {
            // Named presets keep a fixed size. Because the constant is a singleton, setting the
            // custom size affects every holder of VIDEO_RESOLUTION_CUSTOM.
            if (this != VIDEO_RESOLUTION_CUSTOM) {
                throw new UnsupportedOperationException("only VIDEO_RESOLUTION_CUSTOM can set height");
            }
            this.height = height;
        }

        /**
         * 获取视频最大码率
         *
         * @return maxBitrate
         */
        public int getMaxBitrate() {
            // A custom maximum is used only when it lies inside the default range; otherwise the
            // default maximum is returned. For 720P (819200 to 1536000), a custom max of 2000000
            // yields 1536000, while 1200000 is returned as is.
            if (customMaxBitrate < defaultMinBitrate || customMaxBitrate > defaultMaxBitrate)
                return defaultMaxBitrate;
            return customMaxBitrate;
        }

        /**
         * 获取视频最小码率
         *
         * @return minBitrate
         */
        public int getMinBitrate() {
            // Same rule for the minimum, checked independently of the maximum. For 720P, a custom
            // min of 500000 is below 819200, so 819200 is returned.
            if (customMinBitrate < defaultMinBitrate || customMinBitrate > defaultMaxBitrate)
                return defaultMinBitrate;
            return customMinBitrate;
        }

        /**
         * 获取视频预设值
         *
         * @return preset
         */
        public int getPreset() {
            return preset;
        }

        /**
         * 获取视频编码profile
         *
         * @return profile
         */
        public int getProfile() {
            return profile;
        }

        /**
         * 获取视频宽度
         *
         * @return width
         */
        public int getWidth() {
            return this.width;
        }

        /**
         * 设置自定义的视频宽
         *
         * @param width 宽
         */
        public void setWidth(int width) {
            if (this != VIDEO_RESOLUTION_CUSTOM) {
                throw new UnsupportedOperationException("only VIDEO_RESOLUTION_CUSTOM can set width");
            }
            this.width = width;
        }

        @Override
        public String toString() {
            // Returns the display name, such as 720P or custom, not the constant name.
            return this.name;
        }
    }

    /**
     * Callback type accepted by setPreProcessHandler. Each call carries the Y, U and V planes as
     * separate buffers, a size for each plane, and the frame width and height.
     */
    public interface PreProcessHandler {
        void handleYuvData(ByteBuffer yByteBuffer, ByteBuffer uByteBuffer, ByteBuffer vByteBuffer, int ySize, int uSize, int vSize, int width, int height);
    }

    /**
     * 推流状态
     */
    public static class PushState implements Cloneable {
        /**
         * 推流进行中.
         */
        public boolean isPushing;
        /**
         * 闪光灯.
         */
        public boolean isFlashing;
        /**
         * Mic是否静音.
         */
        public boolean isMute;

        /**
         * 音频循环是否开启
         */
        public boolean audioLoopActive = false;
        /**
         * 当前混音效果
         */
        public int audioReverbLevel = 0;
        /**
         * 当前美颜滤镜
         */
        public FilterType filter = FilterType.NONE;
        /**
         * 当前是否支持闪光灯
         */
        public boolean isSupportFlash;
        /**
         * 是否可以录制视频
         */
        public boolean hasVideo = true;
        /**
         * 是否可以录制音频
         */
        public boolean hasAudio = true;
        /**
         * 视频宽
         */
        public int videoWidth = 0;
        /**
         * 视频高
         */
        public int videoHeight = 0;
        /**
         * 预览宽
         */
        public int previewWidth = 0;
        /**
         * 预览高
         */
        public int previewHeight = 0;

        /**
         * Object.clone makes a shallow field copy. Every field is a primitive or an enum constant,
         * so the copy shares no mutable state with the original.
         */
        @Override
        public PushState clone() throws CloneNotSupportedException {
            return (PushState) super.clone();
        }

        /**
         * 重置状态(不包括videoWidth/Height和previewWidth/Height)
         */
        public void reset() {
            // Each non-size field goes back to its initial value: hasVideo and hasAudio become
            // true, the other booleans false, filter becomes NONE and the reverb level 0.
            this.isPushing = false;
            this.isMute = false;
            this.isFlashing = false;
            this.filter = FilterType.NONE;
            this.audioLoopActive = false;
            this.audioReverbLevel = 0;
            this.isSupportFlash = false;
            this.hasVideo = true;
            this.hasAudio = true;
        }
    }
}
