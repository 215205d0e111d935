/*
 * Decodes the first audio track of a local file with MediaExtractor and MediaCodec and hands each
 * decoded PCM chunk to this dispatcher's observers, while also acting as an SPAudioPlayer with
 * start, pause, stop, seek and progress callbacks. createParser opens the file and starts the
 * decoder. markPrepared unlocks start(), which launches the base class's parse thread, and that
 * thread runs parseChunk. seekTo does not move the extractor itself: it queues a command, and the
 * parse loop runs it on its own thread at the top of the next pass. The playing flag is written by
 * caller threads and read by that loop. Completion and player-error callbacks are posted to the
 * main looper.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;
import com.pridelix.StreamPusher.report.Event;
import com.pridelix.StreamPusher.report.EventDispatcher;
import com.pridelix.StreamPusher.sdk.SPAudioPlayer;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class AudioFileHwParser extends AudioFileParser implements SPAudioPlayer {
    private MediaExtractor extractor;
    private MediaCodec codec;
    /**
     * Pending extractor commands, guarded by the list's own monitor. seekTo replaces the contents,
     * and parseChunk drains them at the start of every loop pass.
     */
    private final LinkedList<Runnable> commandQueue;
    private long durationMs;
    /**
     * Set from the presentation time of each sample fed to the decoder, or from a seek target. It
     * therefore follows decoder input, not audible output.
     */
    private long positionMs;
    private boolean paused;
    /* 是否正在播放中 */
    private boolean playing = false;
    /**
     * Set only by markPrepared; start() refuses to run while it is false.
     */
    private boolean prepared;
    /**
     * Main-looper handler used to move completion and player-error callbacks off the parse thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SPAudioPlayer.SPAudioPlayerListener playerListener;

    /**
     * The only constructor; instances come from createParser, which fills in extractor, codec and
     * format.
     */
    private AudioFileHwParser(String filePath) {
        this.filePath = filePath;
        this.commandQueue = new LinkedList<>();
    }

    /**
     * 创建音频播放器，播放指定的音乐文件
     *
     * @param filePath 音乐文件的路径
     * @return 返回音频播放器对象
     * @throws IOException 文件不存在或无法解析时抛出
     */
    public static AudioFileHwParser createParser(String filePath) throws IOException {
        // Below this API level the method reports the same UnsupportedEncodingException used for
        // an unreadable format.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            throw new UnsupportedEncodingException("unknown file format");
        }

        ALog.i("AudioFileHwParser", "createParser mDecodeFilePath : " + filePath);

        File file = new File(filePath);
        // The path must name an existing file that is not a directory; otherwise nothing is
        // allocated.
        if (file.isDirectory() || !file.exists()) {
            throw new FileNotFoundException("file path error");
        }

        AudioFileHwParser parser = new AudioFileHwParser(filePath);
        parser.extractor = new MediaExtractor();

        try {
            // The original IOException is printed and replaced by a generic one.
            parser.extractor.setDataSource(parser.filePath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("read file error");
        }

        MediaFormat format = null;

        // Only the first track whose mime starts with "audio/" is selected; any later audio tracks
        // are ignored.
        for (int i = 0; i < parser.extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = parser.extractor.getTrackFormat(i);

            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {  //处理音频
                format = trackFormat;
                parser.extractor.selectTrack(i);
                //跳出循环，format便是音轨数据了。
                break;
            }
        }
        if (format == null) {
            //无法解析的格式
            ALog.e("AudioFileHwParser", "not a valid file with audio track..");
            // The extractor is released before throwing, so a file without audio keeps no native
            // resources.
            parser.extractor.release();
            parser.extractor = null;
            throw new UnsupportedEncodingException("unknown file format");
        }
        // 获取该轨道总时长(微秒)，换算成毫秒
        parser.durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000;

        // 创建解码器
        // 获取音频参数（采样率、声道数）在解码时会用到参数
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelNum = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        //mime type
        String mime = format.getString(MediaFormat.KEY_MIME);

        // The third argument is the byte width, fixed at 2 (16-bit samples). For example, 44100 Hz
        // stereo gives 4 bytes per sample frame.
        parser.format = new AudioFormat(sampleRate, channelNum, 2);

        MediaCodec codec;
        try {
            //通过mime type 创建解码器
            codec = MediaCodec.createDecoderByType(mime);

            //配置解码器
            codec.configure(format, null, null, 0);
            // codecName must be set before getCacheKey on the next line, because that key embeds a
            // trimmed form of it.
            parser.codecName = codec.getCodecInfo().getName();

            EventDispatcher.dispatch(new Event(Event.EventKind.AUMIX, parser.getCacheKey(), Event.EventAction.OPEN));

            //start decoder
            codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating, configuring or starting the decoder is reported as an
            // unknown format.
            throw new UnsupportedEncodingException("unknown file format");
        }
        //保存到mCodec
        parser.codec = codec;

        return parser;
    }

    /**
     * 解析工作完成，开始给监听器发送回调
     */
    public void markPrepared() {
        // prepared is set before the listener runs, so a listener that calls start() from
        // onPrepared passes start's check.
        prepared = true;

        // A local copy keeps a concurrent setPlayerListener(null) from clearing the reference
        // between the null check and the call.
        SPAudioPlayer.SPAudioPlayerListener currentListener = playerListener;
        if (currentListener != null) {
            currentListener.onPrepared(this);
        }
    }

    @Override
    protected void parseChunk() {
        // Uses the array-based buffer API. The output array goes stale on
        // INFO_OUTPUT_BUFFERS_CHANGED and is fetched again below.
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        // 设置超时时间5ms
        int TIMEOUT_USEC = 5000;

        // 记录解码完成的标志位
        boolean bEncDone = false;

        // 记录输入是否已到结尾
        boolean sawInputEOS = false;

        // 输出 buffer 的信息
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        ALog.i("AudioFileHwParser", "parse  ...");

        //开始从extractor中获取数据和解码数据
        try {
            // Ends on output end-of-stream or when stop() clears playing. Each pass blocks for at
            // most two 5 ms dequeue timeouts, which bounds how long stopParsing's join waits.
            while (!bEncDone && playing) {
                // Commands run while the queue lock is held, so a seekTo from another thread waits
                // until a running seek finishes.
                synchronized (commandQueue) {
                    while (!commandQueue.isEmpty()) {
                        Runnable r = commandQueue.removeFirst();
                        r.run();
                    }
                }

                // 取到一个空闲的输入buffer的index,超时时间设置
                // start input
                if (!sawInputEOS) {
                    // 获取一个空闲的buffer index
                    int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_USEC);
                    // A negative index means no input buffer freed up within the timeout; the pass
                    // then goes on to drain output.
                    if (inputBufIndex >= 0) {
                        // 根据返回的index拿到可以用的buffer
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                        // 从extractor中读取数据到inputbuffer中,返回读到的大小
                        int sampleSize = extractor.readSampleData(dstBuf, 0);
                        // A negative size marks the end of the track. One empty END_OF_STREAM
                        // buffer is queued, and sawInputEOS stops further input while output
                        // drains until the flag comes back.
                        if (sampleSize < 0) {
                            ALog.i("AudioFileHwParser", "saw input EOS.");
                            sawInputEOS = true;
                            //结束标志
                            codec.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            //获取当前读取数据的时间戳
                            long presentationTimeUs = extractor.getSampleTime();
                            // 设置到inputBuffer中
                            codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, 0 /*flags*/);
                            // 让extractor 读取下一个信号
                            extractor.advance();

                            // 更新进度
                            positionMs = presentationTimeUs / 1000;
                            // Progress is reported on the parse thread, unlike completion and
                            // errors, which are posted to the main looper.
                            SPAudioPlayer.SPAudioPlayerListener currentListener = playerListener;
                            if (currentListener != null) {
                                currentListener.onProgressChanged(this, positionMs);
                            }
                        }
                    }
                }

                // 获取解码解output buffer index
                int res = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);

                // Non-negative values are buffer indices. Negative status codes are handled below,
                // and a try-again result simply starts the next pass.
                if (res >= 0) {
                    // 根据返回的index拿到可用的output
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        ALog.i("AudioFileHwParser", "audio encoder: codec config buffer");
                        // 释放buffer
                        codec.releaseOutputBuffer(res, false);
                        // Codec-config buffers carry no PCM. They are returned to the codec and
                        // skipped, along with the end-of-stream check.
                        continue;
                    }

                    // A zero-size buffer, such as a bare end-of-stream buffer, produces no chunk.
                    if (info.size != 0) {
                        // Position and limit narrow the buffer to offset through offset+size, so
                        // only the decoded bytes are exposed to write. For example, offset 0 and
                        // size 4096 expose 4096 bytes.
                        ByteBuffer outBuf = codecOutputBuffers[res];
                        ((Buffer) outBuf).position(info.offset);
                        ((Buffer) outBuf).limit(info.offset + info.size);

                        AudioChunk inputChunk = AudioChunkPool.obtain(info.size);
                        inputChunk.write(outBuf);

                        // 通知解码后数据已经准备好
                        MediaFormat newFormat = codec.getOutputFormat();

                        notifyObservers(inputChunk);
                    }

                    // 释放这个index的buffer
                    // 根据true / false 决定是将他渲染到Surface上
                    codec.releaseOutputBuffer(res, false);
                    // The end-of-stream check comes after the release, so the final buffer is
                    // still returned to the codec.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        ALog.i("AudioFileHwParser", "saw output EOS.");
                        bEncDone = true;
                    }

                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Replaces the stale array; using the old one could index buffers the codec no
                    // longer owns.
                    codecOutputBuffers = codec.getOutputBuffers();
                    ALog.i("AudioFileHwParser", "output buffers have changed.");
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = codec.getOutputFormat();
                    ALog.i("AudioFileHwParser", "output format has changed to " + format);
                }
            }

            // 循环播放
            if (looping) {
                // After a full pass with looping on, flush clears the decoder's end-of-stream
                // state. seekTo(0) queues a rewind that runs first in the next parseChunk call of
                // the base class's do/while.
                codec.flush();
                seekTo(0);
            }
        } catch (Exception ex) {
            // Clearing looping and playing ends the base loop. notifyCompletion still follows, but
            // it sees playing as false and so skips the player's onCompletion.
            looping = false;
            playing = false;
            // The ParseListener is told on the parse thread; the player listener's onError is
            // posted to the main looper.
            if (listener != null) {
                listener.onError();
            }
            final SPAudioPlayer.SPAudioPlayerListener errorListener = playerListener;
            if (errorListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(AudioFileHwParser.this, 3375, "parse file error");
                    }
                });
            }
            // Concatenating with "" logs the text "null" when the exception has no message.
            ALog.e("AudioFileHwParser", ex.getMessage() + "");
        }

        ALog.i("AudioFileHwParser", "parse  end ...");
    }

    @Override
    protected void notifyCompletion() {
        // The base class first notifies the ParseListener on the parse thread; the player-side
        // handling is posted to the main looper.
        super.notifyCompletion();

        // Read on the parse thread before posting. A natural end leaves playing true, while
        // stop(), pause() and errors clear it, so only a natural end reaches onCompletion.
        final boolean finalPlaying = playing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Holds the same monitor as the synchronized start, pause and stop, so those calls
                // never interleave with this reset.
                synchronized (AudioFileHwParser.this) {
                    long pos = positionMs;
                    boolean wasPaused = paused;
                    // stop() resets the position to 0 and clears paused. When the thread ended
                    // because of pause(), the saved position is queued again so a later start()
                    // resumes there.
                    stop();
                    if (wasPaused) {
                        // Set the position again because stop() will set it to 0.
                        seekTo(pos);
                    }
                }

                if (finalPlaying) {
                    SPAudioPlayer.SPAudioPlayerListener currentListener = playerListener;
                    if (currentListener != null) {
                        currentListener.onCompletion(AudioFileHwParser.this);
                    }
                }
            }
        });
    }

    /**
     * 获取当前播放的位置，单位：毫秒
     *
     * @return 当前播放的位置
     */
    @Override
    public long getCurrentPosition() {
        // Either the last fed sample's time or the last seek target.
        return positionMs;
    }

    /**
     * 获取当前音乐文件的时长，单位：毫秒
     *
     * @return 音乐文件的时长
     */
    @Override
    public long getDuration() {
        return durationMs;
    }

    /**
     * 获取播放音频的文件路径
     *
     * @return 音频文件路径
     */
    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * 暂停播放，此时播放位置会保持
     */
    @Override
    public synchronized void pause() {
        // Stops and flushes like stop(), then replaces stop's queued rewind with a seek to the
        // saved position. For example, 12345 ms queues a seek to 12345000 µs at the previous sync
        // sample.
        long pos = positionMs;
        stop();

        // Set the position again because stop() will set it to 0.
        seekTo(pos);
        positionMs = pos;

        // Set last because stop() clears it.
        paused = true;
    }

    /**
     * 释放当前播放器的资源
     */
    @Override
    public void release() {
        // Errors from codec.stop are swallowed so the codec and extractor are still released.
        // Nulling the fields makes a second call do nothing.
        try {
            if (codec != null) {
                codec.stop();
            }
        } catch (Exception ex) {
        }
        if (codec != null) {
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * 设置当前播放的位置
     *
     * @param msec 位置
     */
    @Override
    public void seekTo(final long msec) {
        synchronized (commandQueue) {
            // Clearing keeps only the newest target. The extractor moves when the parse loop next
            // starts a pass, so a seek made while stopped applies on the next start(). For
            // example, 2500 ms becomes 2500000 µs.
            commandQueue.clear();
            commandQueue.addLast(new Runnable() {
                @Override
                public void run() {
                    extractor.seekTo(msec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
            });
        }

        // Updated right away so getCurrentPosition reflects the seek before the extractor has
        // moved.
        positionMs = msec;
    }

    /**
     * 是否循环播放
     *
     * @param b 循环播放
     */
    @Override
    public void setLooping(boolean b) {
        // Stored in the base class's volatile field, which the parse thread reads after each
        // parseChunk.
        looping = b;
    }

    /**
     * 设置音频播放监听器
     *
     * @param listener 音频播放监听器
     */
    @Override
    public void setPlayerListener(SPAudioPlayer.SPAudioPlayerListener listener) {
        playerListener = listener;
        // A listener set after preparation still gets onPrepared, called at once on the caller's
        // thread.
        if (playerListener != null && prepared) {
            // 如果已经解析完成的话，立即触发回调
            playerListener.onPrepared(this);
        }
    }

    /**
     * 开始播放
     */
    @Override
    public synchronized void start() {
        // Requires a successful createParser followed by markPrepared.
        if (extractor == null || codec == null || !prepared) {
            throw new IllegalStateException("AudioPlayer has not inited yet");
        }

        playing = true;
        paused = false;

        // If the previous parse thread is still alive, startParsing returns without starting a
        // second decode loop.
        startParsing();
    }

    /**
     * 停止播放
     */
    @Override
    public synchronized void stop() {
        // Cleared first so the loop exits. stopParsing joins the thread before flush, so flush
        // never runs while the parse thread is dequeuing.
        playing = false;

        stopParsing();

        // The decoder may hold input or an end-of-stream state; clear it and rewind to the start.
        if (codec != null) {
            codec.flush();
        }
        // Queues a rewind to the start for the next start().
        seekTo(0);

        paused = false;
        positionMs = 0;
    }

}
