/*
 * Decodes an audio file through native calls and pushes it to observers as pooled AudioChunk
 * objects, while providing SPAudioPlayer controls. create checks the path and opens a native
 * handle. notifyPrepared must run before start, which sets playing and calls startParsing;
 * parseChunk then decodes frames while playing stays true. seekTo does not move the decoder
 * directly: it queues a task in pendingTasks that the decoding loop runs before its next frame,
 * and updates position at once. Completion is reported to the listener on the main thread through
 * handler.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.os.Looper;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;
import com.pridelix.StreamPusher.sdk.SPAudioPlayer;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

/**
 * 软解音频文件解码工具
 */
public class AudioFileSwParser extends AudioFileParser implements SPAudioPlayer {

    private boolean prepared;

    /**
     * 是否处于播放状态
     */
    private boolean playing = false;
    /**
     * 原生解码器的句柄
     */
    private long nativeHandle = 0;
    private boolean paused;
    /**
     * Filled by decodeFrame: element 0 is the decoded byte count (negative at end of file) and
     * element 1 the position for that frame.
     */
    private long frameInfo[] = new long[2];

    private long position;
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    private SPAudioPlayer.SPAudioPlayerListener playerListener;

    /**
     * Tasks queued by seekTo and run by the decoding loop under this list's lock; seekTo clears
     * the list so only the newest seek survives.
     */
    private final LinkedList<Runnable> pendingTasks;


    private AudioFileSwParser(String filePath) {
        this.filePath = filePath;
        codecName = "ffmpeg-decode-mp3";
        pendingTasks = new LinkedList<>();
    }

    public static AudioFileSwParser create(String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.isDirectory()) {
            throw new FileNotFoundException("file path error");
        }
        if (!file.exists()) {
            throw new FileNotFoundException("file path error");
        }
        AudioFileSwParser parser = new AudioFileSwParser(path);
        // The native open gets a format built from the inherited default one; a zero handle means
        // the file could not be opened.
        AudioFormat format = new AudioFormat(parser.format.sampleRate, parser.format.channelNum, parser.format.byteWidth);
        parser.nativeHandle = open(parser.filePath, format);
        if (parser.nativeHandle == 0) {
            throw new UnsupportedOperationException("creat AudioFileWsParser failed : unsupport format");
        }
        ALog.i("AudioFileSwParser", "createParser mDecodeFilePath : " + parser.filePath + " , duration : " + getDuration(parser.nativeHandle));
        ALog.i("AudioFileSwParser", "swdecode sampleRate : " + format.sampleRate + ", channelNum : " + format.channelNum + ", byteWidth: " + format.byteWidth);
        // The derived fields are recomputed from byteWidth and channelNum so they agree with
        // whatever those fields hold after the native call.
        format.formatCode = AudioFormat.toFormatCode(format.byteWidth);
        format.channelMask = AudioFormat.toChannelMask(format.channelNum);
        parser.format = format;
        return parser;
    }

    public void notifyPrepared() {
        prepared = true;
        SPAudioPlayer.SPAudioPlayerListener listener = playerListener;
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    protected void parseChunk() {
        boolean eof = false;
        while (!eof && playing) {
            // seek 等待队列中的任务
            synchronized (pendingTasks) {
                // Queued seeks run in this loop between frames, never during a decodeFrame call.
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.removeFirst().run();
                }
            }
            byte bb[] = decodeFrame(nativeHandle, frameInfo);
            // A null buffer or a count of 0 or 1 yields no chunk and decoding goes on; only a
            // negative count, e.g. -1, sets eof and ends the loop.
            if (bb == null || frameInfo[0] <= 1) {
                eof = frameInfo[0] < 0;
                if (eof && looping) {
                    // 循环播放音频
                    seekTo(0);
                }
                continue;
            }
            // The chunk is sized from frameInfo[0] and passed to the observers; position then
            // follows frameInfo[1] and is reported as progress.
            final AudioChunk chunk = AudioChunkPool.obtain((int) frameInfo[0]);
            chunk.write(bb);
            notifyObservers(chunk);
            position = frameInfo[1];
            SPAudioPlayer.SPAudioPlayerListener listener = playerListener;
            if (listener != null)
                listener.onProgressChanged(this, position);
        }
    }

    // 解码完成
    @Override
    protected void notifyCompletion() {
        super.notifyCompletion();
        // playing is read now, before the posted task calls stop, so onCompletion fires only if
        // playback was active when decoding finished.
        final boolean playingState = playing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AudioFileSwParser.this) {
                    // stop resets position to 0, so a paused player's position is saved and
                    // restored to keep the resume point.
                    final long p = position;
                    final boolean pauseing = paused;
                    stop();
                    if (pauseing) {
                        position = p;
                    }
                }
                if (playingState) {
                    SPAudioPlayer.SPAudioPlayerListener listener = playerListener;
                    if (listener != null)
                        listener.onCompletion(AudioFileSwParser.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return getDuration(nativeHandle);
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void seekTo(final long msec) {
        synchronized (pendingTasks) {
            // Earlier pending seeks are dropped, e.g. seeking to 1000 and then 5000 before the
            // loop runs leaves only the 5000 seek.
            pendingTasks.clear();
            pendingTasks.addLast(new Runnable() {
                @Override
                public void run() {
                    seekTo(nativeHandle, msec);
                }
            });
        }
        // Set at once so getCurrentPosition shows the target before the decoder reaches it.
        position = msec;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setPlayerListener(SPAudioPlayerListener listener) {
        playerListener = listener;
        if (playerListener != null && prepared) playerListener.onPrepared(this);
        ALog.i("AudioFileSwParser", "setPlayerListener  : " + listener);
    }

    @Override
    public synchronized void start() {
        if (nativeHandle == 0 || !prepared) throw new IllegalStateException("AudioPlayer has not inited yet");
        ALog.i("AudioFileSwParser", "start ....");
        playing = true;
        paused = false;
        startParsing();
    }

    @Override
    public synchronized void stop() {
        ALog.i("AudioFileSwParser", "stop ....");
        playing = false;
        stopParsing();
        paused = false;
        position = 0;
    }

    @Override
    public synchronized void pause() {
        ALog.i("AudioFileSwParser", "pause ....");
        // stop clears position and paused, so the position is saved first, queued as a seek for
        // the next start, and restored, and paused is set last.
        final long currentPosition = position;
        stop();
        seekTo(currentPosition);
        position = currentPosition;
        paused = true;
    }

    @Override
    public void release() {
        stop();
        // The handle is zeroed after closing, so a later start throws IllegalStateException.
        close(nativeHandle);
        nativeHandle = 0;
    }

    private static native long open(String path, AudioFormat format);

    private static native byte[] decodeFrame(long handle, long[] frameInfo);

    private static native void close(long handle);

    private static native void seekTo(long handle, long msec);

    private static native long getDuration(long handle);
}
