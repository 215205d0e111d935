/*
 * Builds and drives the audio filter graph. Frames given to pushFrame enter the reverb filter, and
 * chunks from the attached file parser enter the resampler; these two feed the main and BGM inputs
 * of AudioBgmMixFilter. The mix output reaches FilterOutput, which can zero the samples and then
 * hands each frame to the FrameListener. The mix filter's mode switch also feeds AudioLoopFilter,
 * which receives the parser's parse events. initFilter must wire the graph before any parse event
 * or frame arrives; releaseFilter flushes from the head of the chain and allows wiring again.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * 管理者 AudioFileParser 与滤镜
 */
public class AudioFilterManager {

    // 接收混音滤镜输出的数据，并转发给 FrameListener
    private class FilterOutput extends FilterObserver<AudioFormat, AudioChunk> {
        @Override
        public void onFormat(AudioFormat input) {
        }

        @Override
        public void onFrame(AudioChunk frame) {
            // Null or empty frames stop here and never reach the listener.
            if (frame == null) {
                return;
            }

            if (frame.size() <= 0) {
                return;
            }

            // A local copy keeps a concurrent setFrameListener(null) from clearing the reference
            // between the check and the call.
            FrameListener l = outputListener;
            if (l != null) {
                // 如果静音了，则传入的音频流数据全部置为 0
                if (muted) {
                    // 获取起始位
                    int currentOffset = frame.getPosition();
                    // The frame keeps its position and size, but put(0) overwrites it from the
                    // start, so the listener gets silence of the same length.
                    int bufferSize = frame.size();
                    // 跳回起始位
                    frame.setPosition(currentOffset);
                    // 全部写入 0， 也就是静音流
                    for (int i = 0; i < bufferSize; i++) {
                        frame.put(0);
                    }
                }

                // The frame is released right after the listener returns, so a listener must copy
                // any data it keeps.
                l.onAudioFrame(frame);
                frame.release();
            }
        }

        @Override
        public void onFlush(boolean removeCached) {
        }
    }


    // 对输出的音频帧监听器
    public interface FrameListener {
        public void onAudioFrame(AudioChunk chunk);
    }


    // 滤镜链最终的输出 sink，接收混音滤镜的数据并交给 FrameListener
    private FilterObserver<AudioFormat, AudioChunk> outputSink;
    private int bufferSize = 1024;
    private byte[] buffer = new byte[bufferSize] ;
    private AudioFormat format = null;
    private FrameListener outputListener = null;
    private AudioFileParser parser = null;
    private AudioReverbFilter defaultFilter = null;
    private AudioResamplerFilter gainFilter = null;
    private AudioBgmMixFilter mixFilter = null;
    private AudioLoopFilter loopFilter = null;
    private boolean initialized = false;
    private boolean muted = false;
    private AudioFilter activeFilter;

    /**
     * Builds the filters without connecting them; that waits for initFilter. activeFilter, the
     * entry point for pushFrame, starts as the reverb filter.
     */
    public AudioFilterManager(final AudioFormat format) {
        this.format = format;

        this.defaultFilter = new AudioReverbFilter();
        this.gainFilter = new AudioResamplerFilter(null);
        this.loopFilter = new AudioLoopFilter(null);
        this.mixFilter = new AudioBgmMixFilter();
        this.outputSink = new FilterOutput();

        this.activeFilter = this.defaultFilter;
    }

    /**
     * 初始化滤镜，建立管理器与滤镜器之间的连接
     */
    public void initFilter() {
        ALog.i("AudioFilterManager", "initFilter , mIsFilterInited : " + initialized);

        // Repeated calls do nothing until releaseFilter resets the flag.
        if (initialized) {
            return;
        }

        if (format == null) {
            throw new IllegalArgumentException("mFormat must not be null");
        }

        // 下一级输出 sink 建立连接
        gainFilter.setOutFormat(format);
        // The loop filter calls this controller from updateMixState on every parse event, so it
        // must be set before setParser's listener can fire.
        loopFilter.setMixController((DataTypeController) mixFilter.getMixModeSwitch());


        defaultFilter.getOutputSink().addObserver(mixFilter.getMainInput());
        gainFilter.getOutputSink().addObserver(mixFilter.getBgmInput());
        // The mix output goes to the private FilterOutput, where muting and the FrameListener
        // hand-off happen.
        mixFilter.getOutput().addObserver(this.outputSink);

        // 背景音乐下一级输出 sink 建立连接
        mixFilter.getMixModeSwitch().addObserver(loopFilter.getInputSink());

        // 向滤镜链输入音频格式
        activeFilter.getInputSink().onFormat(format);

        // The format is announced at the head of the chain before this flag is set.
        initialized = true;
    }

    /**
     * 设置麦克风增益
     * @param gain 增益
     */
    public void setGain(float gain) {
        mixFilter.setMicGain(gain);
    }

    /**
     * 设置音效等级
     * @param level 等级
     */
    public void setLevel(int level) {
        defaultFilter.setLevel(level);
    }

    /**
     * 数据传递给滤镜
     * @param chunk 音频数据
     */
    public void pushFrame(AudioChunk chunk) {
        // Null and empty chunks are ignored, so only non-empty data reaches the reverb filter's
        // input.
        if (chunk == null) {
            return;
        }
        if (chunk.size() > 0) {
            activeFilter.getInputSink().onFrame(chunk);
        }
    }

    /**
     * 设置需要解析的音频文件媒体
     * @param parser 媒体音频
     */
    public void setParser(final AudioFileParser parser) {
        this.parser = parser;
        // Replaces any earlier ParseListener on the parser with the loop filter's, so parse events
        // drive the loop filter's state.
        this.parser.setListener(this.loopFilter.getLoopListener());
        this.parser.getOutputSink().addObserver(this.gainFilter.getInputSink());

        // For the hardware parser, markPrepared only signals its player listener; the loop
        // filter's onPrepared comes later, from the parse thread, when parsing starts.
        if (parser instanceof AudioFileSwParser) {
            ((AudioFileSwParser)parser).notifyPrepared();
        } else if (parser instanceof AudioFileHwParser) {
            ((AudioFileHwParser)parser).markPrepared();
        }
    }

    public void setFrameListener(FrameListener l) {
        this.outputListener = l;
    }

    /**
     * 混音播放开关，开启插入耳机后 MIC 麦克风内容将投递到耳机中
     * @param active 开关标识
     */
    public void setLoopActive(boolean active) {
        this.loopFilter.setLoopActive(active);
    }

    /**
     * 释放滤镜管理器
     */
    public void releaseFilter() {
        ALog.i("AudioFilterManager", "releaseFilter , mIsFilterInited : " + initialized);

        // Does nothing unless initFilter has run.
        if (!initialized) {
            return;
        }
        // Only drops the stored parser reference; the parser's own listener and observers are left
        // unchanged.
        detachParser(this.parser);
        // The flush enters the reverb filter with removeCached set to true, releasing it before
        // the call moves on to its output.
        activeFilter.getInputSink().onFlush(true);

        initialized = false;
    }

    /**
     * 设置背景音乐增益
     * @param gain 增益
     */
    public void setBgmGain(float gain) {
        mixFilter.setBgmGain(gain);
    }

    /**
     * 解绑 AudioFileParser
     * @param parser 要解绑的解析器
     */
    public void detachParser(AudioFileParser parser) {
        this.parser = null;
    }

    /**
     * 是否静音
     * @param muted 静音标识
     */
    public void setMuted(boolean muted) {
        // Checked in FilterOutput for each frame; while muted, frames keep flowing with zeroed
        // content.
        this.muted = muted;
    }
}
