/*
 * Wraps one Agora RtcEngine for a video call. init creates the engine with this object as its
 * event handler and starts the ring sound. The caller then places the local preview and joins the
 * channel; once the listener hears that the other user joined, it adds the remote video and stops
 * the sound. finishEngine ends everything. Engine callbacks reach the listener through the main
 * looper, so the listener runs on the main thread, where views may be touched.
 */
package com.ixlevex.takemeapp.gl.utils.agora;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.helper.VideoMusicHelper;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.HandlerUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.VideoCanvas;

/**
 * 声网封装: one call's RTC engine, its local and remote video views, and the ring tone that plays
 * until the call connects (outgoing tone for the caller, ringtone for the callee).
 */
public class AgoraEngine extends IRtcEngineEventHandler {

    private RtcEngine rtcEngine;
    private boolean isCaller;
    /**
     * Guards the single release of the ring sound begun in init.
     */
    private boolean playing;
    /**
     * Starts false, so the microphone is on when a call begins.
     */
    private boolean muteAudio;
    private SurfaceView localView;
    private SurfaceView remoteView;
    private OnChannelStatusListener onChannelStatusListener;

    public static AgoraEngine init(boolean isCaller) {
        AgoraEngine engine = new AgoraEngine();
        engine.isCaller = isCaller;
        engine.rtcEngine = RtcEngine.create(AppUtil.getApp(), engine);
        engine.rtcEngine.enableVideo();
        VideoMusicHelper.getInstance().playSound(isCaller);
        engine.playing = true;
        return engine;
    }

    public void setOnChannelStatusListener(OnChannelStatusListener onChannelStatusListener) {
        this.onChannelStatusListener = onChannelStatusListener;
    }

    /**
     * Puts the camera preview into the container, moving it out of the one it was in before.
     */
    public void startLocalVideo(Context context, FrameLayout container) {
        // Only the first call creates the view and starts the preview; later calls just move the
        // same view.
        if (localView == null) {
            localView = RtcEngine.CreateRendererView(context);
            rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            rtcEngine.startPreview();
        }
        putInto(localView, container);
    }

    public void startRemoteVideo(Context context, FrameLayout container, int uid) {
        // Each call builds a new view for uid and replaces the reference to the previous one.
        remoteView = RtcEngine.CreateRendererView(context);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        putInto(remoteView, container);
    }

    public void joinChannel(String key, String channel, String uid) {
        // The uid arrives as text and must be a decimal int; anything else throws
        // NumberFormatException here.
        rtcEngine.joinChannel(key, channel, Integer.parseInt(uid));
    }

    /**
     * Swaps the two videos: with isLocalBig the own camera fills the big container.
     */
    public void switchView(FrameLayout localContainer, FrameLayout remoteContainer, boolean isLocalBig) {
        // Does nothing until both videos exist.
        if (localView == null || remoteView == null) {
            return;
        }
        // Example: with local in localContainer and remote in remoteContainer, isLocalBig true
        // moves local into remoteContainer, which clears the remote view out; it then puts remote
        // into localContainer, which is now free.
        putInto(isLocalBig ? localView : remoteView, remoteContainer);
        putInto(isLocalBig ? remoteView : localView, localContainer);
    }

    public void muteLocalAudioStream(ImageView imageView) {
        // Each call flips the state, and the icon follows the new state.
        muteAudio = !muteAudio;
        rtcEngine.muteLocalAudioStream(muteAudio);
        imageView.setImageResource(muteAudio ? R.drawable.ic_video_microphone_off : R.drawable.ic_video_microphone_on);
    }

    public void switchCamera() {
        rtcEngine.switchCamera();
    }

    /**
     * Stops the ring tone (once).
     */
    public void stopPlay() {
        if (playing) {
            playing = false;
            VideoMusicHelper.getInstance().release(isCaller);
        }
    }

    public void finishEngine() {
        stopPlay();
        // RtcEngine.destroy is static and ends the engine singleton, so this object cannot be used
        // afterwards; a new call needs init again.
        rtcEngine.leaveChannel();
        RtcEngine.destroy();
    }

    private void putInto(View view, FrameLayout container) {
        if (view.getParent() == container) {
            return;
        }
        // A view can have only one parent, so it leaves its old container first; removeAllViews
        // then clears whatever the target held, such as the other video during a swap.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        WriteLogUtil.write("AgoraEngine: joined " + channel + " as " + uid);
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        HandlerUtil.postMainLooper(new Runnable() {
            @Override
            public void run() {
                if (onChannelStatusListener != null) {
                    onChannelStatusListener.onUserJoined(uid);
                }
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        // The reason for going offline is dropped; the listener learns only which uid left.
        HandlerUtil.postMainLooper(new Runnable() {
            @Override
            public void run() {
                if (onChannelStatusListener != null) {
                    onChannelStatusListener.onUserLeave(uid);
                }
            }
        });
    }

    @Override
    public void onError(int err) {
        // Errors are only logged; the call goes on and the listener hears nothing.
        WriteLogUtil.write("AgoraEngine: error " + err);
    }

    public interface OnChannelStatusListener {
        void onUserJoined(int uid);

        void onUserLeave(int uid);
    }
}
