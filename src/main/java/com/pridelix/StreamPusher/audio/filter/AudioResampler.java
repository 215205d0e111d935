/*
 * Wraps one process-wide native resampler through static state, so only one source and target pair
 * is set up at a time; initResampler must run before convert, and release resets the state.
 */
package com.pridelix.StreamPusher.audio.filter;

public class AudioResampler {
	
	private static boolean sameFormat;
	private static boolean ready;

    /**
     * 初始化重采样
     */
	public static int initResampler(AudioFormat source, AudioFormat target) {
		// The native init is skipped only when the formats match and an earlier init left ready
		// true; in that case the result is 0.
		sameFormat = isSameFormat(source, target);
		final int res;
		if (!sameFormat || !ready)
			res = resamplerInit(
					source.sampleRate, source.channelMask, source.formatCode,
					target.sampleRate, target.channelMask, target.formatCode);
		else res = 0;
		ready = true;
		return res;
	}

    /**
     * 重采样转换
     * @param src
     *          源数据
     * @param dest
     *          目标数据
     */
	public static int convert(byte[] src, byte[] dest) {
		return resamplerConvert(src, dest);
	}

    /**
     * 释放重采样
     */
	public static void release() {
		// The native release runs only when the last init saw differing formats.
		if (!sameFormat && ready) resamplerRelease();
		ready = false;
		sameFormat = false;
	}

    /**
     * 是否准备好
     */
	public static boolean isReady() {
		return ready;
	}


	private static boolean isSameFormat(AudioFormat source, AudioFormat target) {
		return source.matches(target);
	}

	private static final native int resamplerInit(
			int srcSampleRate, int srcChannelMask, int srcFormat,
			int targetSampleRate, int targetChannelMask, int targetFormat);

	private static final native int resamplerConvert(byte[] src, byte[] dest);

	private static final native void resamplerRelease();

}
