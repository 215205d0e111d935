/*
 * Plays a single URI through a MediaPlayer drawn on a child SurfaceView, with start, pause,
 * looping and aspect state kept on this view. setVideoPath opens a new player each time and
 * releases the old one. A start before preparation only records the wish, which onPrepared carries
 * out. The surface and the player can arrive in either order, and whichever comes second attaches
 * the display. MediaPlayer info and error callbacks are passed to the IMediaPlayer listeners with
 * the Player object as the source.
 */
package com.ixlevex.takemeapp.gl.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the player. The native ijkplayer is not had here; the playing is handed on to the
 * device's android.media.MediaPlayer, which reports its info and errors through the IMediaPlayer
 * listeners. A path that cannot be opened is reported as an error.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Aspect ratio 0 fits the video inside the view; any other value fills the view.
     */
    private static final int AR_ASPECT_FIT_PARENT = 0;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Null before the first open and after release, and replaced on each open.
     */
    private MediaPlayer mediaPlayer;
    private final Player player = new Player();
    private Uri uri;
    /**
     * prepared guards every MediaPlayer call that is illegal before preparation; startWanted is
     * the requested play state, kept across reopening.
     */
    private boolean prepared;
    private boolean startWanted;
    private boolean looping;
    private boolean renderingStarted;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        openVideo();
    }

    public void start() {
        startWanted = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        // stop is only called on a prepared player; release then frees it and clears the start
        // request.
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // release(false) keeps startWanted, so a start() before setVideoPath still plays once the
        // new player is prepared.
        prepared = false;
        if (clearTargetState) {
            startWanted = false;
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Takes effect at once, using the last known video size.
        layoutSurface();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    private void openVideo() {
        // The old player is released first, keeping startWanted and looping.
        release(false);
        if (uri == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        // Reset for each open so every new video reports its first rendered frame again.
        renderingStarted = false;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Callbacks from a player that a later open has replaced are ignored.
                if (mp != mediaPlayer) return;
                prepared = true;
                if (startWanted) {
                    mp.start();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                layoutSurface();
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Like ijkplayer, the first frame of an opened video is reported once.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderingStarted) return true;
                renderingStarted |= what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
                // Returns false when no listener is set, which leaves the info unhandled.
                return onInfoListener != null && onInfoListener.onInfo(player, what, extra);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                // With no listener the error counts as handled (true), so MediaPlayer does not go
                // on to its completion callback.
                return onErrorListener == null || onErrorListener.onError(player, what, extra);
            }
        });
        try {
            mp.setDataSource(getContext(), uri);
            mp.setLooping(looping);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource or prepareAsync frees the player and reports
            // MEDIA_ERROR_UNKNOWN with extra 0.
            release(false);
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void layoutSurface() {
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Fit mode needs both the video size and this view's size; until both are known, the
        // surface fills the view.
        if (aspectRatio == AR_ASPECT_FIT_PARENT && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // Scales by the tighter axis; e.g. a 1920x1080 video in a 1080x1920 view gives
            // min(0.5625, 1.78) = 0.5625, so the surface is 1080x608.
            float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player does not draw into a destroyed surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * The player as the IMediaPlayer listeners see it.
     */
    private static final class Player implements IMediaPlayer {
    }
}
