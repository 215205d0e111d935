/*
 * Plays audio to the device through its own AudioTrack while passing every chunk on unchanged;
 * processFrame writes each non-empty chunk to the track when one exists. The track exists only
 * while background music plays, or while loopback is on and a headset is connected. Parse events,
 * headset changes and setLoopActive update these flags, recompute the mix mode on the shared
 * DataTypeController, and create or release the track. A format change tears down and rebuilds
 * with the new sample rate and channel count, and lock guards the track across all these threads.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.pridelix.StreamPusher.StreamManager;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * 混音滤镜：a. 背景音乐混音；b. 麦克风混音
 */
public class AudioLoopFilter extends AudioFilter {
    /**
     * Each callback checks bgmPlaying first, so a repeated event changes nothing.
     */
    private class LoopListener implements AudioFileParser.ParseListener {
        @Override
        public void onError() {
            if (!bgmPlaying) {
                return;
            }

            bgmPlaying = false;
            updateMixState();
            // A non-forced release has no effect while loopback with a connected headset still
            // needs the track.
            releasePcmPlayer(false);
        }

        @Override
        public void onPrepared() {
            if (bgmPlaying) {
                return;
            }
            // Set before createPcmPlayer, because that method reads bgmPlaying to decide whether a
            // track is needed.
            bgmPlaying = true;
            updateMixState();
            createPcmPlayer();
        }

        @Override
        public void onCompletion() {
            if (!bgmPlaying) {
                return;
            }
            bgmPlaying = false;
            updateMixState();
            releasePcmPlayer(false);
        }
    }

    private AudioTrack audioTrack = null;
    private Object lock = new Object();
    // 耳机插拔状态监听
    private AudioDevicesStateReceiver headsetMonitor = null;
    // 背景音乐解析的监听器
    private LoopListener loopListener = null;
    /**
     * Must be set through setMixController before updateMixState runs;
     * AudioFilterManager.initFilter does this.
     */
    private DataTypeController mixController = null;
    private boolean headsetConnected = false;
    private AudioFormat format = null;
    /**
     * Always 16-bit PCM; the format's byteWidth is not consulted here.
     */
    private int pcmEncoding = android.media.AudioFormat.ENCODING_PCM_16BIT;
    private boolean loopActive = false;
    private boolean bgmPlaying = false;

    public AudioLoopFilter(AudioFormat format) {
        this.format = format;
        this.loopListener = new LoopListener();
    }

    /**
     * 创建用于混音的 PCM 播放器
     */
    private void createPcmPlayer() {
        synchronized (lock) {
            if (audioTrack != null) {
                return;
            }

            // Continues only if background music plays, or loopback is on with a headset
            // connected.
            if ((!loopActive || !headsetConnected) && !bgmPlaying) {
                return;
            }

            // 播放未 Init 仍为null
            if (format == null) {
                // format is null before the first processFormat and again after releaseFilter, so
                // no track is built then.
                return;
            }

            // Only a channel count of 1 maps to mono; any other count opens a stereo track.
            int channelConfig = format.channelNum == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO;
            int bufferSize = AudioTrack.getMinBufferSize(format.sampleRate, channelConfig, pcmEncoding);
            ALog.i("AudioLoopFilter", "createPcmPlayer mAudioLoopActive : " + loopActive + ",mHeadsetConnected : " + headsetConnected + ", mBgmPlaying : " + bgmPlaying);
            ALog.i("AudioLoopFilter", "bufferSize:" + bufferSize + ", mSampleRate:" + format.sampleRate + ", channelConfig:" + channelConfig + ", mAudioFormat:" + pcmEncoding);

            // A streaming track with the minimum buffer starts playing at once, so processFrame
            // writes play as they arrive.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.sampleRate, channelConfig, pcmEncoding, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        }
    }

    /**
     * 释放掉 PCM 播放器
     */
    private void releasePcmPlayer(boolean force) {
        synchronized (lock) {
            // force skips the state check; teardown uses it. Otherwise the track is released only
            // when neither background music nor loopback with a headset needs it.
            if (!(force || (!loopActive || !headsetConnected) && !bgmPlaying)) {
                return;
            }

            if (audioTrack != null) {
                // Pausing and flushing first discards queued audio so nothing plays out before the
                // release.
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                ALog.i("AudioLoopFilter", "releasePcmPlayer force : " + force + ", mAudioLoopActive : " + loopActive + ",mHeadsetConnected : " + headsetConnected + ", mBgmPlaying : " + bgmPlaying);
            }
        }
    }

    private void refreshLoopPlayer() {
        // loopback 状态和耳机插拔状态 能够正常播放出来耳机
        if (SPManager.getPushState().audioLoopActive && headsetConnected) {
            createPcmPlayer();
        }
        // startHeadsetMonitor creates a receiver only when none exists.
        startHeadsetMonitor();
    }


    /**
     * 缓存清理
     */
    private void teardown() {
        // The monitor stops first, so a headset callback cannot recreate the track while it is
        // being force-released.
        stopHeadsetMonitor();
        releasePcmPlayer(true);
    }

    private void updateMixState() {
        DataTypeController.DataType state = DataTypeController.DataType.NONE;
        if (bgmPlaying) {
            // 配乐已经开启的情况下，麦克风已经开启且已经链接耳机时为混合方式，否者为直接播放音乐文件
            state = (this.loopActive && this.headsetConnected) ? DataTypeController.DataType.MIXED : DataTypeController.DataType.BGM_ONLY;
        } else {
            // 配乐没有开启的情况下，麦克风已经开启且已经链接耳机时为直接将麦克风的声音写入耳机，否则不进行任何操作
            state = (this.loopActive && this.headsetConnected) ? DataTypeController.DataType.MIC_ONLY : DataTypeController.DataType.NONE;
        }

        // Throws if no controller is set, so setMixController must run before any parse event,
        // headset change or setLoopActive call.
        mixController.requestChangeDataType(state);
    }

    private void startHeadsetMonitor() {
        if (headsetMonitor == null) {
            headsetMonitor = new AudioDevicesStateReceiver();
            headsetMonitor.setListener(new AudioDevicesStateReceiver.DeviceStateListener() {
                @Override
                public void onConnectionChanged(boolean connected) {
                    // Repeated reports of the same state are ignored.
                    if (headsetConnected == connected) {
                        return;
                    }

                    headsetConnected = connected;
                    updateMixState();
                    if (headsetConnected) {
                        createPcmPlayer();
                    } else {
                        releasePcmPlayer(false);
                    }
                }
            });
            // Registered with the application context held by StreamManager.
            headsetMonitor.register(StreamManager.appContext);
        }
    }

    private void stopHeadsetMonitor() {
        if (headsetMonitor != null) {
            headsetMonitor.unregister();
            headsetMonitor.setListener(null);
            headsetMonitor = null;
        }
    }

    @Override
    protected AudioChunk processFrame(AudioChunk audioChunk) {
        // Null and empty chunks pass through untouched.
        if (audioChunk == null) {
            return audioChunk;
        }

        if (audioChunk.size() <= 0) {
            return audioChunk;
        }

        // 将传过来的数据传递给自己管理的 AudioTrack 播放器进行播放
        synchronized (lock) {
            if (audioTrack != null) {
                // A streaming AudioTrack write can block until the data is queued. Holding lock
                // during the write makes create and release wait, so the track is never released
                // in the middle of a write.
                audioTrack.write(audioChunk.array(), audioChunk.getPosition(), audioChunk.size());
            }
        }
        return audioChunk;
    }

    @Override
    protected AudioFormat processFormat(AudioFormat audioFormat) {
        if (audioFormat == null) {
            return audioFormat;
        }

        // A matching format leaves the track and monitor as they are.
        if (audioFormat.matches(this.format)) {
            return audioFormat;
        }

        ALog.i("AudioLoopFilter", "doFormatChanged sampleRate : " + audioFormat.sampleRate + ", channelNum : " + audioFormat.channelNum + ", byteWidth: " + audioFormat.byteWidth);
        // Stops the monitor and force-releases the track, then stores the new format and rebuilds.
        teardown();
        this.format = audioFormat;
        this.refreshLoopPlayer();

        return audioFormat;
    }

    public void setMixController(DataTypeController controller) {
        this.mixController = controller;
    }

    /**
     * 混音播放开关，开启插入耳机后 MIC 麦克风内容将投递到耳机中
     * @param active 开关标识
     */
    public synchronized void setLoopActive(boolean active) {
        // An unchanged value is only logged; the state update, track handling and report still
        // run.
        if (this.loopActive == active){
            ALog.i("AudioLoopFilter", "the state same as previous state, ignore");
        }
        loopActive = active;
        updateMixState();
        if (active) {
            if (headsetConnected) {
                createPcmPlayer();
            }
        } else {
            releasePcmPlayer(false);
        }

        // Posts report 5005 with the new flag on every call.
        ErrorReport.obtain(5005).setData(active).post();
    }

    @Override
    protected void releaseFilter() {
        ALog.i("AudioLoopFilter", "Disconnect releaseFilter ... ");
        teardown();
        // With format cleared, createPcmPlayer does nothing until the next processFormat.
        format = null;
    }

    /**
     * AudioFilterManager.setParser installs this listener on the parser.
     */
    public AudioFileParser.ParseListener getLoopListener() {
        return loopListener;
    }
}
