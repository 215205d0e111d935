/*
 * A texture id lent out under a reference count and tied to the EGL context given at construction.
 * create makes one texture that the frame owns and reuses it, and attachTexture points textureId
 * at a caller's texture instead. release deletes only the owned texture, then resets the id and
 * the count. The GL calls need a current GL context on the calling thread.
 */
package com.pridelix.StreamPusher.frame;

import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;
import com.pridelix.StreamPusher.rtc.GlUtil;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A texture of a custom video source, lent to consumers with a reference count. It belongs to the
 * EGL context it was made in; the last consumer to finish gives it back through its listener.
 */
public class TextureFrame {

    public interface TextureFrameListener {
        void onFrameReleased(TextureFrame frame);
    }

    public EGLContext eglContext;
    public int textureId = -1;
    public Integer extra;
    public TextureFrameListener listener;
    /**
     * Public and atomic so that consumers on several threads can count their holds; release sets
     * it back to 0.
     */
    public AtomicInteger refCount = new AtomicInteger(0);
    /**
     * -1 means the frame owns no texture. Keeping it apart from textureId means release never
     * deletes an attached texture.
     */
    private int ownTexture = -1;
    private int width;
    private int height;

    public TextureFrame(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    /**
     * Makes the frame's own texture, which a YUV upload draws into.
     */
    public void create() {
        // A second create reuses the texture already made rather than making another.
        if (ownTexture < 0) {
            ownTexture = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }
        textureId = ownTexture;
    }

    /**
     * Lends a texture of the caller instead of the frame's own one.
     */
    public void attachTexture(int textureId) {
        // ownTexture is left as it is, so a texture made earlier by create is still deleted on
        // release.
        this.textureId = textureId;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        if (ownTexture >= 0) {
            GLES20.glDeleteTextures(1, new int[]{ownTexture}, 0);
            ownTexture = -1;
        }
        textureId = -1;
        refCount.set(0);
    }

    /**
     * Texture coordinates for a picture turned by the orientation (degrees), stored bottom row
     * first.
     */
    public static FloatBuffer createTextureCoords(int orientation) {
        // orientation must be a multiple of 90 or fromInt throws. 0 gives {0,0, 1,0, 0,1, 1,1}. 90
        // first turns to {1,1, 1,0, 0,1, 0,0}, then the flip of y gives {1,0, 1,1, 0,0, 0,1}.
        return GlUtil.createFloatBuffer(TextureCoords.getRotation(Rotation.fromInt(orientation), false, true));
    }
}
