/*
 * Creates one 2D texture on the first init and deletes it on destroy, resetting the id to -1 so
 * that a later init creates a new one. drawToTexture ignores its plane textures and returns that
 * id, and setTextureCoords only stores the buffer.
 */
package com.pridelix.StreamPusher.filter.base;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.rtc.GlUtil;

import java.nio.FloatBuffer;

/**
 * Stand-in for the pass that draws three YUV plane textures into one RGBA texture (no GPU on this
 * host): it owns the output texture and returns it, with nothing drawn into it.
 */
public class FilterChain extends BaseFilter {
    private int outputTexture = -1;
    private FloatBuffer textureCoords;

    @Override
    public void init() {
        super.init();
        // Guards against creating a second texture when init is called again.
        if (outputTexture < 0) {
            outputTexture = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }
    }

    public void setTextureCoords(FloatBuffer coords) {
        textureCoords = coords;
    }

    /**
     * Returns the output texture, or -1 before init.
     */
    public int drawToTexture(int[] yuvTextures) {
        return outputTexture;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (outputTexture >= 0) {
            // A GL call, so it must run on the thread that holds the GL context, like the creation
            // in init.
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            outputTexture = -1;
        }
    }
}
