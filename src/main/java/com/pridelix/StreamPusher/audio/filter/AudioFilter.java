/*
 * Base stage of the audio filter chain. inputSink receives format, frame and flush calls from the
 * upstream stage, runs them through the subclass hooks, and forwards the results on outputSink,
 * which the next stage observes. Subclasses only implement processFormat, processFrame and
 * releaseFilter.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;

public abstract class AudioFilter {
    private class FilterInput extends FilterObserver<AudioFormat, AudioChunk> {
        @Override
        public void onFormat(AudioFormat format) {
            AudioFormat newFormat = processFormat(format);
            // Downstream stages receive the format this stage outputs, which can differ from its
            // input.
            outputSink.setInput(newFormat);
        }

        @Override
        public void onFrame(AudioChunk audioChunk) {
            if (audioChunk == null) {
                return;
            }

            // Empty chunks are released here and never reach processFrame.
            if (audioChunk.size() <= 0) {
                audioChunk.release();
                return;
            }

            // processFrame may return null to drop the chunk; nothing is then forwarded.
            audioChunk = processFrame(audioChunk);

            if (audioChunk != null) {
                outputSink.notifyObservers(audioChunk);
            }
        }

        @Override
        public void onFlush(boolean removeCached) {
            // The stage releases its own resources before calling removeAllObservers on its output
            // with the same flag.
            releaseFilter();
            outputSink.removeAllObservers(removeCached);
        }
    }

    /**
     *  默认的输入接收器，通过 AudioFilterManager 管理。在本滤镜链中，接收上一级滤镜传过来的数据，处理后传递到下一级滤镜。
     */
    protected FilterObserver<AudioFormat, AudioChunk> inputSink;
    /**
     * 默认的输出口，通过 AudioFilterManager 管理。在本滤镜链中，将处理好的 AudioChunk 数据输出给下一级滤镜。
     */
    protected FilterDispatcher<AudioFormat, AudioChunk> outputSink;

    public AudioFilter() {
        // Each instance gets its own input and dispatcher; links to other stages are added from
        // outside, for example by AudioFilterManager.
        inputSink = new FilterInput();
        outputSink = new FilterDispatcher<>();
    }

    /**
     * 获取本滤镜的数据输入口
     * @return 数据输入口
     */
    public FilterObserver<AudioFormat, AudioChunk> getInputSink() {
        return this.inputSink;
    }

    /**
     * 获取本滤镜的数据输出口
     * @return 数据输出口
     */
    public FilterDispatcher<AudioFormat, AudioChunk> getOutputSink() {
        return this.outputSink;
    }

    /**
     * 解析本级输出音频数据格式
     * @param inputFormat 上级输入的音频数据格式模型对象 AudioFormat
     * @return 本级输出的音频数据格式模型对象 AudioFormat
     */
    protected abstract AudioFormat processFormat(AudioFormat inputFormat);

    /**
     * 处理音频数据
     * @param audioChunk 上级输入的音频数据
     * @return 处理后的音频数据
     */
    protected abstract AudioChunk processFrame(AudioChunk audioChunk);

    // 释放本级滤镜缓存或文件描述符等资源
    protected abstract void releaseFilter();
}
