/*
 * Thin wrapper over RtmpPlayer for playing an RTMP stream. Callers set the URL, optional OpenSL
 * and software-decoder options and a display view, then start and stop, each forwarded to the
 * internal player. Start notifications from RtmpPlayer are relayed to the caller's
 * OnStreamStartListener.
 */
package com.pridelix.StreamPusher.sdk;

import com.pridelix.StreamPusher.rtmp.RtmpPlayer;

public class SPStreamPlayer {

    public static final int PLAY_CONNECT_SUCCESS = 7002;
    public static final int PLAY_CONNECT_FAILED = 7003;
    public static final int PLAY_SOCKET_CLOSE = 7004;
    public static final int PLAY_BITRATE = 7006;
    public static final int PLAY_FRAMERATE = 7005;

    public interface OnStreamStartListener {
        void onAudioStreamStart(int width, int height);

        void onVideoStreamStart(int width, int height);

    }

    private RtmpPlayer mInternalPlayer = null;
    private SPSurfaceView mSurfaceView = null;
    private OnStreamStartListener mOnStreamStartListener;

    public SPStreamPlayer() {
        mInternalPlayer = new RtmpPlayer();
        mInternalPlayer.setOnStartListener(new RtmpPlayer.PlayerStartListener() {
            @Override
            public void onAudioStart(int sampleRate, int sampleChannel) {
                // The field is read once into a local, so a concurrent setOnStartListener(null)
                // cannot clear it between the check and the call. onAudioStreamStart receives the
                // sample rate and channel count in its width and height parameters.
                OnStreamStartListener listener = mOnStreamStartListener;
                if (null != listener) {
                    listener.onAudioStreamStart(sampleRate, sampleChannel);
                }
            }

            @Override
            public void onVideoStart(int width, int height) {
                OnStreamStartListener listener = mOnStreamStartListener;
                if (null != listener) {
                    listener.onVideoStreamStart(width, height);
                }
            }
        });
    }

    public void enableOpenSL() {
        mInternalPlayer.enableOpenSL();
    }

    public void enableSwDecoder() {
        mInternalPlayer.enableSwDecoder();
    }

    public void setDataSource(String url) {
        mInternalPlayer.setRtmpUrl(url);
    }

    public void setOnStartListener(OnStreamStartListener listener) {
        mOnStreamStartListener = listener;
    }

    public SPSurfaceView getDisplayView() {
        // Asks the internal player for its view rather than returning mSurfaceView.
        return mInternalPlayer.getDisplayView();
    }

    public void setDisplayView(SPSurfaceView view) {
        mSurfaceView = view;
        mInternalPlayer.setDisplayView(view);
    }

    public void start() {
        // The last view given to setDisplayView is applied again before starting; it is null if
        // none was set.
        mInternalPlayer.setDisplayView(mSurfaceView);
        mInternalPlayer.start();
    }

    public void stop() {
        mInternalPlayer.stop();
    }


}
