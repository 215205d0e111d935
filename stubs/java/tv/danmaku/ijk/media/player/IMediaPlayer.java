/*
 * Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer of ijkplayer-java (not served; the player
 * is native): the player type and the info and error listeners through which a video view reports
 * to the app.
 */
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's IMediaPlayer, declares no playback methods such as start or pause.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
