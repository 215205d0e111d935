/*
 * Plays an RTMP URL by one of two paths chosen in start. When enableSwDecoder has been called, a
 * native player is created and its handle kept. Otherwise an RtmpSource fills a VideoConfig and an
 * AudioConfig that are shared with a VideoDecoder and an AudioDecoder. On that second path, a
 * background thread calls dropLateFrames every 50 ms to clear a decoder buffer that has fallen
 * more than 750 behind. playerLock guards the objects shared by start, stop and that thread, while
 * threadLock guards creating and joining the thread; stop joins the thread before tearing anything
 * down.
 */
package com.pridelix.StreamPusher.rtmp;

import android.os.SystemClock;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.MediaDecoder;
import com.pridelix.StreamPusher.StreamManager;
import com.pridelix.StreamPusher.Tracker;
import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.audio.AudioDecoder;
import com.pridelix.StreamPusher.rtc.EglConfigType;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.video.VideoConfig;
import com.pridelix.StreamPusher.video.VideoDecoder;

public class RtmpPlayer
{
    private static final String TAG = "RtmpPlayer";

    private String url;

    private SPSurfaceView displayView;

    private boolean swDecoderEnabled;
    private boolean openSlEnabled;

    //系统开机到当前的毫秒数，用于音视频同步
    private long startTimeMs;

    //音视频帧丢弃后的计数
    private int videoDropCount;
    private int audioDropCount;

    /**
     * Guards rtmpSource, both decoders, the trackers and mediaPlayerHandle, which start, stop and
     * the sync thread all touch.
     */
    private final Object playerLock = new Object();
    private final Object threadLock = new Object();

    private Thread playThread;

    /**
     * Volatile because the play thread reads it as its loop condition while start and stop write
     * it from other threads.
     */
    private volatile boolean playing;

    /**
     * Created once in the constructor and passed to both the decoder and the source, so the same
     * buffers are reused across stop and start.
     */
    private VideoConfig videoBuffer;
    private AudioConfig audioBuffer;
    private RtmpSource rtmpSource;
    private AudioFilterChain.Listener sourceListener;
    private MediaDecoder videoDecoder;
    private MediaDecoder audioDecoder;

    private PlayerStartListener startListener;
    private MediaDecoder.DecoderCallback decoderCallback;

    private EglConfigType eglBase;

    private Tracker videoStats;
    private Tracker audioStats;

    /**
     * 0 means no native player exists; a nonzero value comes from createMediaPlayer and is passed
     * to destroyMediaPlayer in stop.
     */
    private long mediaPlayerHandle;

    public RtmpPlayer()
    {
        url = "";
        swDecoderEnabled = false;
        openSlEnabled = false;
        startTimeMs = 0;
        videoDropCount = 0;
        audioDropCount = 0;
        playThread = null;
        playing = false;
        videoBuffer = new VideoConfig();
        audioBuffer = new AudioConfig();
        eglBase = null;
        mediaPlayerHandle = 0;
    }

    private void initDisplay()
    {
        // Uses the shared EGL context for the view; an exception from init is logged and playback
        // setup continues.
        if (displayView != null) {
            eglBase = EglConfigType.getShared();
            try {
                displayView.init(eglBase.getContext(), null);
            } catch (Exception e) {
                ALog.e(TAG, "init exception ",e);
            }
        }
    }

    private void initListeners()
    {
        // Both are empty anonymous implementations that rely on the interfaces' default behaviour.
        decoderCallback = new MediaDecoder.DecoderCallback() {
        };

        sourceListener = new AudioFilterChain.Listener()
        {
        };
    }

    /**
     * Set callback interface
     * @param listener RtmpPlayer.PlayerStartListener
     */
    public RtmpPlayer setOnStartListener(PlayerStartListener listener)
    {
        ALog.i(TAG, "setOnStartListener " + listener);
        this.startListener = listener;
        return this;
    }

    /**
     * Set show surfaceView
     * @param view SPSurfaceView
     */
    public RtmpPlayer setDisplayView(SPSurfaceView view)
    {
        ALog.i(TAG, "setDisplayView " + view);
        this.displayView = view;
        return this;
    }

    /**
     * Set stream address
     * @param url String
     */
    public RtmpPlayer setRtmpUrl(String url)
    {
        ALog.i(TAG, "setRtmpUrl " + url);
        this.url = url;
        return this;
    }

    /**
     * Start playback
     */
    public void start()
    {
        ALog.i(TAG,"start ...");

        //验证未通过直接返回
        if (!StreamManager.getInstance().authenticate()) {
            ALog.e(TAG, "without auth ...");
            return;
        }

        // Runs before the already-started checks, so a repeated start initializes the display
        // again.
        initDisplay();

        synchronized (playerLock) {
            // 软解码播放
            if (swDecoderEnabled) {
                // A second start on the native path returns here, and no sync thread is created on
                // this path.
                if (mediaPlayerHandle != 0) {
                    ALog.e(TAG, "player already create ...");
                    return;
                }
                ALog.i(TAG, "createMediaPlayer url " + url);
                this.mediaPlayerHandle = createMediaPlayer(displayView, url);
                return;
            }

            // A non-null source means playback is already running, so the call is ignored.
            if (rtmpSource != null) {
                ALog.e(TAG, "already start ...");
                return;
            }

            videoDecoder = new VideoDecoder(videoBuffer, displayView);
            audioDecoder = new AudioDecoder(audioBuffer);

            if (videoDecoder == null || audioDecoder == null) {
                ALog.e(TAG,"Unsupport decoder !");
                return;
            }
            // Base time that dropLateFrames subtracts from tracker times.
            startTimeMs = SystemClock.elapsedRealtime();
            initListeners();
            rtmpSource = new RtmpSource(videoBuffer, audioBuffer);
            rtmpSource.setSourceListener(sourceListener);
            // setUrl returns the source itself, which allows the chained start call.
            rtmpSource
                    .setUrl(url)
                    .start();
        }

        synchronized (threadLock) {
            // A live thread from an earlier start is kept, so only one sync loop ever runs.
            if (playThread != null) {
                return;
            }
            playing = true;
            playThread = new Thread() {
                @Override
                public void run()
                {
                    // dropLateFrames sleeps 50 ms per call, so the loop checks about 20 times a
                    // second until stop clears playing.
                    while (playing) {
                        dropLateFrames();
                    }
                }
            };
            playThread.start();
        }

        ALog.i(TAG,"start done ...");
    }

    /**
     * Stop playback
     */
    public void stop()
    {
        ALog.i(TAG,"stop ...");

        // The thread is stopped first so dropLateFrames cannot run while the objects below are
        // released; interrupt cuts its sleep short and join waits for it to exit.
        synchronized (threadLock) {
            if (playThread != null) {
                playing = false;
                playThread.interrupt();
                try {
                    playThread.join();
                } catch (InterruptedException e) { }
                playThread = null;
            }
        }

        synchronized (playerLock) {
            if (mediaPlayerHandle != 0) {
                destroyMediaPlayer(mediaPlayerHandle);
                mediaPlayerHandle = 0;
            }

            if (rtmpSource != null) {
                rtmpSource.stop();
                rtmpSource = null;
            }
            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }
            if (audioDecoder != null) {
                audioDecoder.release();
                audioDecoder = null;
            }

            if (videoStats != null) {
                videoStats.stop();
                videoStats = null;
            }
            if (audioStats != null) {
                audioStats.stop();
                audioStats = null;
            }

            // Both are cleared, so a later start skips display setup unless setDisplayView is
            // called again.
            if (displayView != null) {
                displayView.release();
                displayView = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
        }
        ALog.i(TAG,"stop done ...");
    }

    /**
     * Audio and video synchronize
     */
    public void dropLateFrames()
    {
        // An interrupt from stop ends the sleep early, and the exception is swallowed so the loop
        // can then see playing as false.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) { }

        long videoDelayMs = 0;
        long audioDelayMs = 0;
        long videoTimeMs = 0;
        long audioTimeMs = 0;

        // Delay is the source timestamp minus the tracker's base, and stays 0 when a tracker is
        // null. For example, an audio timestamp of 3000 with a base of 2000 gives 1000; that is
        // over 750, so the buffer is cleared and the base is reset to 3000.
        synchronized (playerLock) {
            if (videoStats != null) {
                videoDelayMs = rtmpSource.getVideoTimestamp()
                                       - videoStats.getDelayMs();
                videoTimeMs = (videoStats.getLastTime() - startTimeMs);
            }

            if (audioStats != null) {
                audioDelayMs = rtmpSource.getAudioTimestamp()
                                       - audioStats.getDelayMs();
                audioTimeMs = (audioStats.getLastTime() - startTimeMs);
            }

            // Strictly greater than 750; for audio the tracker base is also reset and restarted so
            // the next check starts near 0, while for video only the buffer is cleared.
            if (audioDelayMs > 750) {
                ALog.e(TAG, "player clear audio, delay:"
                            + audioDelayMs + ", count:" + (++audioDropCount));
                audioDecoder.clearBuffer();
                audioStats.setDelayMs(rtmpSource.getAudioTimestamp()).onStart();
            }
            if (videoDelayMs > 750) {
                ALog.e(TAG, "player clear video, delay:"
                            + videoDelayMs + ", count:" + (++videoDropCount));
                videoDecoder.clearBuffer();
            }

        }
    }

    /**
     * Get display view
     * @return SPSurfaceView
     */
    public SPSurfaceView getDisplayView()
    {
        ALog.i(TAG, "getDisplayView " + displayView);
        return displayView;
    }

    /**
     * 设置软解码器
     * @return RtmpPlayer
     */
    public RtmpPlayer enableSwDecoder()
    {
        // Must be called before start to take effect, and there is no way to turn it off again.
        ALog.i(TAG,"enableSwDecoder ...");
        swDecoderEnabled = true;
        return this;
    }

    /**
     * 设置 AudioTrack/OpenSL 播放模式
     * @return RtmpPlayer
     */
    public RtmpPlayer enableOpenSL()
    {
        ALog.i(TAG,"enableOpenSL ...");
        openSlEnabled = true;
        return this;
    }

    public interface PlayerStartListener {
        void onAudioStart(int sampleRate, int sampleChannel);

        void onVideoStart(int width, int height);
    }



    /**
     * Returns the handle stored in mediaPlayerHandle, which stop treats as absent while it is 0.
     */
    private native long createMediaPlayer(SPSurfaceView displayView, String url);

    /**
     * The returned value is ignored by stop.
     */
    private native long destroyMediaPlayer (long handle);

}
