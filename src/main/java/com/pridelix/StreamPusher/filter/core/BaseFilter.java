/*
 * Keeps a filter pass's parameters and hands textures through. init and destroy switch the flag
 * that isInitialized reports. The setters and size callbacks only store their values for
 * subclasses, and onDrawFrame always returns the texture id it was given. ImageFilter and
 * TextureRenderer extend it, and FilterFactory returns plain instances of it.
 */
package com.pridelix.StreamPusher.filter.core;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

/**
 * Stand-in for a GPU filter pass (no GPU on this host): it keeps the filter's parameters (level,
 * sizes, rotation, overlay bitmap) and hands the input texture on unchanged instead of drawing.
 */
public class BaseFilter {
    private boolean initialized = false;
    /**
     * Stays -1 until setLevel is called; nothing here checks its range.
     */
    protected int level = -1;
    protected int displayWidth = 0;
    protected int displayHeight = 0;
    protected int outputWidth = 0;
    protected int outputHeight = 0;
    protected Rotation rotation = Rotation.NORMAL;
    protected boolean flipHorizontal = false;
    protected boolean flipVertical = false;
    protected Bitmap bitmap = null;

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Returns the texture holding the result, or the input when the filter is not initialized.
     */
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The buffers are not read and the initialized flag is not checked, so the result equals
        // textureId in every case, including before init.
        return textureId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBitmap(Bitmap bitmap) {
        // Stores the caller's Bitmap reference itself, so later changes to that bitmap are seen
        // here.
        this.bitmap = bitmap;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }
}
