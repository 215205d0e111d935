/*
 * Base for file-backed audio sources. It is itself a FilterDispatcher, so chunks a subclass
 * produces go straight to whatever observers are attached to it. startParsing sets the input
 * format, then runs a dedicated thread that calls notifyPrepared, repeats parseChunk while looping
 * is set, and ends with notifyCompletion. stopParsing clears looping, removes observers and joins
 * that thread. A private lock serializes start and stop.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * 从本地文件读取音频流的解析器基类。例如配乐、通过 AudioPlayer 播放的音乐，都要通过本类中转后到达目的地。
 */
public class AudioFileParser extends FilterDispatcher<AudioFormat, AudioChunk> {

    // 解析音频文件回调
    public interface ParseListener {
        /**
         * These callbacks come from the parse thread (onPrepared and onCompletion from the thread
         * body here), not from the caller of startParsing.
         */
        void onPrepared();
        void onCompletion();
        void onError();
    }


    // 主要是为了记录如果是硬解时
    protected String codecName;
    /**
     * Guards creation and teardown of parseThread.
     */
    private Object lock = new Object();
    protected AudioFormat format = null;
    private Thread parseThread = null;
    protected ParseListener listener = null;
    protected String filePath = null;
    /**
     * Volatile because caller threads write it while the parse thread reads it in the loop
     * condition.
     */
    protected volatile boolean looping = false;

    public AudioFileParser() {
        // Zero placeholder until a subclass stores the real format.
        this.format = new AudioFormat(0, 0, 0);
    }

    /**
     * parse 过程中的事件通知
     * @param listener 事件监听器
     */
    public void setListener(ParseListener listener) {
        this.listener = listener;
    }

    /**
     * 将文件内容分成数据块进行解析
     */
    protected void parseChunk() { }

    /**
     * 解析完成时触发
     */
    protected void notifyCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public FilterDispatcher<AudioFormat, AudioChunk> getOutputSink() {
        // The parser is its own output, so downstream filters observe it directly.
        return this;
    }

    /**
     * 解析前进行准备工作
     */
    protected void notifyPrepared() {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * 启动文件解析
     */
    public void startParsing() {
        synchronized (lock) {
            // A live thread makes this a no-op, so repeated starts never run two parse loops on
            // the same subclass state.
            if (parseThread != null && parseThread.isAlive()) {
                // 如果线程仍没有停止，便认为继续播放
                ALog.i("AudioFileParser", "now is parsing audio file, no need start again.");
                return;
            }

            // 设置音频格式
            this.setInput(format);

            //创建任务线程:要播放文件
            parseThread = new Thread("music file parse thread") {
                @Override
                public void run() {
                    // A priority of -1 is slightly more favoured than the default of 0 in
                    // Android's scale, where lower numbers get more CPU.
                    android.os.Process.setThreadPriority(-1);
                    //开始parse之前的初始化工作
                    notifyPrepared();
                    // parseChunk runs at least once and repeats only while looping stays set after
                    // it returns.
                    do {
                        // 持续从文件中读取音频
                        parseChunk();
                    }
                    while (looping);

                    //一次访问完成后通知
                    notifyCompletion();
                }
            };
            parseThread.start();
        }
    }

    /**
     * 停止音频解析。
     */
    public synchronized void stopParsing() {
        synchronized (lock) {
            if (parseThread != null) {
                // looping is cleared so the do/while ends after the current parseChunk, then
                // restored after the join so the setting carries over to the next startParsing.
                final boolean origLoop = looping;
                looping = false;
                removeAllObservers(false);
                try {
                    // The join returns only after parseChunk itself returns, so a subclass must
                    // also be told to leave its inner loop; AudioFileHwParser does this by
                    // clearing playing before calling here.
                    parseThread.join();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                looping = origLoop;
                parseThread = null;
            }
        }
    }

    /**
     * 获取当前播放器的 cache key
     * @return 由文件路径、采样率和解码器名组成的 key
     */
    public String getCacheKey() {
        // Trims codecName in place. For example, "OMX.google.aac.decoder" splits into four parts
        // and becomes "aac"; later calls leave the single segment as it is.
        if (codecName != null) {
            String[] items = codecName.split("\\.");
            if (items.length > 1) {
                codecName = items[items.length - 2];
            }
        }

        return filePath + "-" + (format != null ? format.sampleRate : 0) + "-" + codecName;
    }
}
