/*
 * Fixed player settings that always select the IjkMediaPlayer and report every optional feature as
 * off; nothing can change them at runtime.
 */
package com.ixlevex.takemeapp.gl.utils;

public class IJKVideoSetting {
    /**
     * Player ids that getPlayer can return; only the Ijk id is ever returned.
     */
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;

    public boolean getEnableBackgroundPlay() {
        return false;
    }

    public String getPixelFormat() {
        return "";
    }

    public int getPlayer() {
        return PV_PLAYER__IjkMediaPlayer;
    }

    public boolean getUsingMediaCodec() {
        return false;
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return false;
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return false;
    }

    public boolean getUsingOpenSLES() {
        return false;
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return false;
    }

    public boolean getUsingMediaDataSource() {
        return false;
    }
}
