/*
 * Builds three direct float buffers once: the quad vertices and two texture coordinate sets that
 * differ only in the first flip flag passed to TextureCoords.getRotation. onDrawFrame feeds each
 * filter's output texture id into the next filter and returns the last one; with an empty list it
 * returns the input id unchanged. Lifecycle and size calls go to every filter in list order.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the user's filters one after another, each taking the texture the previous one produced.
 * Flipping mirrors the texture coordinates given to every filter.
 */
public class CustomFilterGroup {
    private List<BaseFilter> filters;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer flippedTextureBuffer;
    private boolean flipped = false;

    public CustomFilterGroup(List<BaseFilter> filters) {
        // Copied, so later changes to the caller's list do not change the chain.
        this.filters = new ArrayList<>(filters);
        cubeBuffer = toBuffer(TextureCoords.CUBE);
        textureBuffer = toBuffer(TextureCoords.getRotation(Rotation.NORMAL, false, true));
        flippedTextureBuffer = toBuffer(TextureCoords.getRotation(Rotation.NORMAL, true, true));
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Direct and in native byte order, as GL attribute pointers need, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound to 0 so that readers start at the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    public void setFilters(List<BaseFilter> filters) {
        // Replaces the list without calling init or destroy on the old or new filters; the caller
        // must do that.
        this.filters = new ArrayList<>(filters);
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void init() {
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    public void destroy() {
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
    }

    public void onDisplaySizeChanged(int width, int height) {
        for (BaseFilter filter : filters) {
            filter.onDisplaySizeChanged(width, height);
        }
    }

    public void onOutputSizeChanged(int width, int height) {
        for (BaseFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public int onDrawFrame(int textureId) {
        // Chosen once per frame, so every filter in the chain uses the same coordinates.
        FloatBuffer coords = flipped ? flippedTextureBuffer : textureBuffer;
        for (BaseFilter filter : filters) {
            textureId = filter.onDrawFrame(textureId, cubeBuffer, coords);
        }
        return textureId;
    }
}
