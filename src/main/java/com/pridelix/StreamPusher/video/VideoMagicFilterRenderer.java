/*
 * Draws a texture with ImageFilter onto a quad whose vertices are scaled to keep the source aspect
 * ratio inside the output size. Its texture coordinates can be swapped for a flipped variant.
 * Callers run init and setSize before draw, on a thread with a current GL context. After release
 * both buffers and the filter are null, so the object must not be used again.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.filter.base.ImageFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoMagicFilterRenderer {

    private ImageFilter filter;

    private VideoConfig config;

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private int frameIndex = 0;

    private int width = 0;
    private int height = 0;

    private int outputWidth = 0;
    private int outputHeight = 0;

    private boolean flipped;

    public VideoMagicFilterRenderer(VideoConfig config) {
        this.config = config;
        this.filter = new ImageFilter();

        // Direct, native-order buffers are needed for GL vertex attributes; each float takes 4
        // bytes.
        this.vertexBuffer = ByteBuffer.allocateDirect(TextureCoords.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.vertexBuffer.put(TextureCoords.VERTICES).position(0);

        this.textureBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);
        flipped = false;
    }

    public void init() {
        filter.init();
    }

    public void draw(int id) {
        filter.onDrawFrame(id, vertexBuffer, textureBuffer);
    }

    /**
     * Returns early when all four sizes are unchanged, so calling it every frame costs nothing
     * after the first call.
     */
    public void setSize(int width, int height, int outputWidth, int outputHeight) {
        if (this.width == width && this.height == height
                && this.outputWidth == outputWidth && this.outputHeight == outputHeight) {
            return;
        }
        ALog.e("VideoMagicFilter", "width = " + width + " , height " + height);
        this.width = width;
        this.height = height;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        filter.onDisplaySizeChanged(this.width, this.height);
        // Cross-multiplying compares aspect ratios without float rounding, e.g. 1280x720 into
        // 640x360 gives 460800 on both sides and keeps the full quad; any zero size keeps it too.
        if (width * outputHeight != height * outputWidth && width != 0 && height != 0 && outputWidth != 0 && outputHeight != 0) {
            float sWidthHeight = outputWidth / (float) outputHeight;
            float dWidthHeight = width / (float) height;

            float max = 1.0f;
            float dh, dw;

            if (sWidthHeight > dWidthHeight) { //如果变换前的宽高与目标的比值大于变换后的宽高比值，说明目标的高度为主要缩放方向，此时当前填充方向宽度缩小，高度不变
                // Example: input 720x1280 into 720x720 output gives dw = 720*720/(720*1280) =
                // 0.5625, dh = 1.
                dw = (float) width * outputHeight / (outputWidth * height);
                dh = max;
            } else { //如果变换前的宽高与目标的比值小于变换后的宽高比值，说明目标的宽度为主要缩放方向，此时当前填充方向高度缩小，宽度不变
                // Example: input 1280x720 into 720x720 output gives dh = 720*720/(720*1280) =
                // 0.5625 and dw = 1.
                dh = (float) height * outputWidth / (outputHeight * width);
                dw = max;
            }
            vertexBuffer.clear();
            vertexBuffer.put(new float[]{
                    -dw, -dh,
                    dw, -dh,
                    -dw, dh,
                    dw, dh,
            });
        } else {
            vertexBuffer.clear();
            vertexBuffer.put(TextureCoords.VERTICES);
        }
        // Rewound so the filter reads the quad from its first vertex.
        vertexBuffer.position(0);
    }

    /**
     * Rewrites the texture coordinates only when the value changes; the two states differ only in
     * the second argument passed to getRotation.
     */
    public void setFlipped(boolean flipped) {
        if (this.flipped == flipped) return;
        this.flipped = flipped;
        if (flipped) {
            textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, true, true)).position(0);
        } else {
            textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);
        }
    }

    public void setViewport(int width, int height, int outputWidth, int outputHeight) {
        setSize(width, height, outputWidth, outputHeight);
    }

    public void setFlip(boolean flipped) {
        setFlipped(flipped);
    }

    /**
     * Synchronized; afterwards the filter and buffers are null, so draw and setSize would fail.
     */
    public synchronized void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer = null;
        }
    }
}
