/*
 * Holds the settings for a push stream and for local recording as public fields. They are filled
 * either from field defaults through the empty constructor or by copying from an SPConfig. The
 * only derived value is audioByteRate, computed from sample rate and channel count for 16-bit
 * samples. Recording limits default to 5 MiB, 10 seconds and a 1-second GIF, with short video as
 * the record type.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

/**
 * 推流相关配置
 * 
 */
public class PushConfig2 {

	/**
	 * 推流地址
	 */
	public String rtmpUrl;

	/**
	 * 预览视图
	 * 
	 * @see SPSurfaceView
	 */
	public SPSurfaceView surfaceView;

	/**
	 * 摄像头是否手动对焦
	 */
	public boolean cameraManualFocusMode = false;

	/**
	 * 视频分辨率
	 */
	public SPManager.VideoResolution videoResolution;

	/**
	 * 视频比例，即宽高比
	 */
	public SPManager.VideoRatio videoRatio;

	/**
	 * 帧率
	 */
	public int fps;

	/**
	 * 是否启用变帧率
	 */
	public boolean varFramerate;

	/**
	 * 视频编码码率
	 */
	public int videoBitrate;

	/**
	 * 视频编码模式
	 */
	public int encoderMode;

	/**
	 * 视频解码模式
	 */
	public int decoderMode;

	/**
	 * 音频播放模式
	 */
	public int audioPlayMode;

	/**
	 * 摄像头ID
	 */
	public int cameraId;

	/**
	 * 是否开启音频推流
	 */
	public boolean hasAudio = true;
	/**
	 * 是否开启视频推流
	 */
	public boolean hasVideo = true;

	/**
	 * 保留
	 */
	public boolean reservedFlag = false;

	/**
	 * 保留
	 */
	public boolean reservedFlag2 = false;

	/**
	 * 是否使用相机作为视频源
	 */
	public boolean cameraVideoSource = true;

	/**
	 * 是否启用声音源
	 */
	public boolean hasAudioSource = true;

	/**
	 * 保留字段
	 */
	public int reservedInt;
	/**
	 * 采样频率
	 */
	public int audioSampleRate = 44100;
	/**
	 * 通道的个数
	 */
	public int audioChannelCount = 1;
	/**
	 * 原始数据的码率 (bytes/second)
	 */
	public int audioByteRate = audioSampleRate * audioChannelCount
			* 16 / 8;
	/**
	 * 音频源
	 */
	public SPManager.AudioSourceMode audioSourceMode = SPManager.AudioSourceMode.AUDIORECORD_MODE;

	/**
	 * 是否开启回声抵消
	 */
	public boolean echoCancellation = false;

	/**
	 * AppId
	 */
	public String appId;

	/**
	 * 应用鉴权密钥
	 */
	public String authKey;

	/**
	 * SOCKS5代理设置
	 */
	public SPConfig.Socks5Proxy socks5Proxy;
	/**
	 * 录制文件大小上限(Byte)
	 */
	public long maxRecordFileSize = 1024 * 1024 * 5; // 5M

	/**
	 * 录制时长(ms)
	 */
	public long maxRecordDuration = 10 * 1000L; // 10s
	
	/**
	 * 录制GIF时长(ms)
	 */
	public long gifMaxRecordDuration = 1000;//ms
	/**
	 * 录制视频的类型
	 */
	public SPManager.VideoType recordVideoType = SPManager.VideoType.TYPE_SHORT_VIDEO;
	/**
	 * 软编码策略
	 */
	public int softEncodeStrategy = 1;

	/**
	 * A mutable width and height pair; toString gives a readable dump of both values.
	 */
	public static class Resolution {
		public int width, height;

		public Resolution(int width, int height) {
			super();
			this.width = width;
			this.height = height;
		}

		@Override
		public String toString() {
			return "Resolution [width=" + width + ", height=" + height + "]";
		}
	}

	/**
	 * Leaves every field at its declared default, e.g. audioByteRate = 44100 × 1 × 16 / 8 = 88,200
	 * bytes per second.
	 */
	public PushConfig2() {
	}

	/**
	 * Copies each setting from spConfig, except reservedFlag, reservedFlag2, reservedInt and
	 * audioChannelCount, which keep their defaults.
	 */
	public PushConfig2(SPConfig spConfig) {
		this.rtmpUrl = spConfig.getRtmpUrl();
		this.surfaceView = spConfig.getSurfaceView();
		this.cameraManualFocusMode = spConfig.isCameraManualFocusMode();
		this.videoResolution = spConfig.getVideoResolution();
		this.videoRatio = spConfig.getVideoRatio();
		this.fps = spConfig.getFps();
		this.varFramerate = spConfig.isVarFramerate();
		this.videoBitrate = spConfig.getVideoBitrate();
		this.encoderMode = spConfig.getEncoderMode();
		this.decoderMode = spConfig.getDecoderMode();
		this.audioPlayMode = spConfig.getAudioPlayMode();
		this.cameraId = spConfig.getCameraId();
		this.hasAudio = spConfig.isHasAudio();
		this.hasVideo = spConfig.isHasVideo();
		// Inverted: a custom video source means the camera is not used as the source.
		this.cameraVideoSource = !spConfig.isCustumVideoSource();
		this.hasAudioSource = spConfig.hasAudioSource();
		this.audioSourceMode = spConfig.getAudioSourceMode();
		this.audioSampleRate = spConfig.getAudioSampleRate();
		// Recomputed because the field initializer ran with the default 44100. The channel count
		// stays at 1, so a rate of 48000 Hz gives 96,000 bytes per second.
		this.audioByteRate = audioSampleRate *
				audioChannelCount * 16 / 8;
		this.echoCancellation = spConfig.isEchoCancellation();
		this.appId = spConfig.getAppId();
		this.authKey = spConfig.getAuthKey();
		this.maxRecordFileSize = spConfig.getMaxRecordFileSize();
		this.maxRecordDuration = spConfig.getMaxRecordDuration();
		this.gifMaxRecordDuration = spConfig.getGIFMaxRecordDuration();
		this.recordVideoType = spConfig.getRecordVideoType();
		this.socks5Proxy = spConfig.getSocks5Proxy();
		this.softEncodeStrategy = spConfig.getSoftEncodeStrategy();
	}
}
