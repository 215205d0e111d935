/*
 * Contract for playing one audio file: callers control playback with start, pause, seekTo, stop
 * and release, and learn of preparation, progress, completion and errors through the listener.
 */
package com.pridelix.StreamPusher.sdk;

/**
 * 背景音乐播放器, created by SPManager.createBgmPlayer.
 */
public interface SPAudioPlayer {

    interface SPAudioPlayerListener {
        void onPrepared(SPAudioPlayer player);

        void onProgressChanged(SPAudioPlayer player, long positionMs);

        void onCompletion(SPAudioPlayer player);

        void onError(SPAudioPlayer player, int code, String message);
    }

    long getCurrentPosition();

    long getDuration();

    String getFilePath();

    void seekTo(long msec);

    void setLooping(boolean looping);

    void setPlayerListener(SPAudioPlayerListener listener);

    void start();

    void stop();

    void pause();

    void release();
}
