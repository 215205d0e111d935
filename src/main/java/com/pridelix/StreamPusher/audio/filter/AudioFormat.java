/*
 * Holds one PCM layout (sample rate, channel count, bytes per sample) plus two codes derived from
 * it for the native resampler: formatCode from byteWidth and channelMask from channelNum.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.util.Log;

/**
 * 音频格式实体类
 */
public class AudioFormat {

    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 声道数
     */
    public int channelNum;
    public int formatCode;
    /**
     * 每个采样的字节数
     */
    public int byteWidth;
    public int channelMask;

    /**
     * @param sampleRate
     *            采样率
     * @param channelNum
     *            mono ：单声道
     *            double：双声道
     * @param byteWidth
     *            每次采样的量级字节
     */
    public AudioFormat(int sampleRate, int channelNum, int byteWidth) {
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.formatCode = toFormatCode(byteWidth);
        this.byteWidth = byteWidth;
        this.channelMask = toChannelMask(channelNum);
    }

    /**
     * Maps byte widths 1, 2, 4 and 8 to codes 0, 1, 2 and 4; any other width logs an error and
     * falls back to 1, the same as width 2.
     */
    public static int toFormatCode(int byteWidth) {
        final int formatCode;
        switch (byteWidth) {
            case 4:
                formatCode = 2;
                break;
            case 2:
                formatCode = 1;
                break;
            case 1:
                formatCode = 0;
                break;
            case 8:
                formatCode = 4;
                break;
            default:
                formatCode = 1;
                Log.e("AFormat", "unsupport bitWidth : " + byteWidth);
                break;
        }
        return formatCode;
    }

    /**
     * Maps channel counts 1, 2, 4 and 8 to masks 4, 3, 7 and 0x63f; any other count logs an error
     * and falls back to 3, the same as two channels.
     */
    public static int toChannelMask(int channelNum) {
        final int channelMask;
        switch (channelNum) {
            case 8:
                channelMask = 0x63f;
                break;
            case 4:
                channelMask = 7;
                break;
            case 2:
                channelMask = 3;
                break;
            case 1:
                channelMask = 4;
                break;
            default:
                channelMask = 3;
                Log.e("AFormat", "unsupport channel count : " + channelNum);
                break;
        }
        return channelMask;
    }

    /**
     * Compares only the three constructor inputs, not the derived codes, and returns false for
     * null.
     */
    public boolean matches(AudioFormat format) {
        return format != null && this.channelNum == format.channelNum && this.sampleRate == format.sampleRate && this.byteWidth == format.byteWidth;
    }
}
