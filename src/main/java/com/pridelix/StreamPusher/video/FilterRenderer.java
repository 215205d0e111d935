/*
 * Runs frame textures through one FrameBufferFilter, created in the constructor with a fixed
 * strength. The constructor flag chooses which texture-coordinate buffer draw uses and also sets
 * the filter's rotation, so flipping is fixed for the renderer's lifetime. Sizes are cached to
 * skip repeated notifications. release frees the filter and buffers and leaves filter null, so
 * draw, setSize and setBitmap must not be called after it.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.Bitmap;

import com.pridelix.StreamPusher.filter.FrameBufferFilter;
import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterRenderer {
    private BaseFilter filter;
    private int width;
    private int height;
    private int outWidth;
    private int outHeight;
    private FloatBuffer vertexBuffer;
    private FloatBuffer flippedTexBuffer;
    private FloatBuffer texBuffer;
    private boolean flipped;

    public FilterRenderer(boolean f, float strength) {
        this.width = 0;
        this.height = 0;
        this.outWidth = 0;
        this.outHeight = 0;
        this.flipped = false;
        filter = new FrameBufferFilter(strength);
        vertexBuffer = ByteBuffer
                .allocateDirect(TextureCoords.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(TextureCoords.VERTICES).position(0);
        flippedTexBuffer = ByteBuffer
                .allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        flippedTexBuffer.put(
                TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);
        texBuffer = ByteBuffer
                .allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBuffer.put(
                TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);

        filter.init();
        // With f true, the filter is given rotation NORMAL, true, false and draws with
        // flippedTexBuffer. With f false, no rotation is set and texBuffer is used.
        flipped = f;
        if(flipped) {
            filter.setRotation(Rotation.NORMAL, true, false);
        }
    }

    public int draw(int textureId) {
        if (flipped) {
            return filter.onDrawFrame(textureId, vertexBuffer, flippedTexBuffer);
        } else {
            return filter.onDrawFrame(textureId, vertexBuffer, texBuffer);
        }
    }

    public synchronized void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (flippedTexBuffer != null) {
            flippedTexBuffer.clear();
            flippedTexBuffer = null;
        }
        if (texBuffer != null) {
            texBuffer.clear();
            texBuffer = null;
        }
    }

    /**
     * Returns early when all four values match the cached ones. Otherwise the output size is sent
     * before the display size, the reverse of FilterPipeline2, and the filter is not
     * re-initialised.
     */
    public void setSize(int displayW, int displayH, int outputW, int outputH) {
        if (width == displayW
                && height == displayH
                && outWidth == outputW
                && outHeight == outputH) {
            return;
        }

        width = displayW;
        height = displayH;
        outWidth = outputW;
        outHeight = outputH;
        filter.onOutputSizeChanged(outWidth, outHeight);
        filter.onDisplaySizeChanged(width, height);
    }

    /**
     * The bitmap goes straight to the filter; this must come before release, which sets filter to
     * null.
     */
    public void setBitmap(Bitmap bitmap) {
        filter.setBitmap(bitmap);
    }
}
