/*
 * Holds the full-frame quad and its texture coordinates as flat x,y arrays of four corners.
 * getRotation builds turned or mirrored variants of TEXTURE_NO_ROTATION for a Rotation, and
 * TextureFrame.createTextureCoords wraps that result in a buffer.
 */
package com.pridelix.StreamPusher.filter.core;

/**
 * Vertex and texture coordinates of a full-frame quad drawn as a triangle strip (bottom left,
 * bottom right, top left, top right).
 */
public class TextureCoords {
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * The same array object as CUBE, so writing into either changes both.
     */
    public static final float[] VERTICES = CUBE;

    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture coordinates for an image stored top row first.
     */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * TEXTURE_NO_ROTATION turned by the rotation, then mirrored left-right and/or top-bottom.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // A new array on every call, so callers may change it.
        float[] coords = new float[8];
        // Each quarter turn moves every corner's coordinates to the next corner round the quad.
        int[] order = {0, 1, 3, 2};
        // The ordinal counts quarter turns, from 0 for NORMAL up to 3 for ROTATION_270.
        int steps = rotation.ordinal();
        for (int i = 0; i < 4; i++) {
            // Corner order[i] takes the coordinates of the corner steps places further round. For
            // ROTATION_90, bottom left gets (1,1) from bottom right, and the result is {1,1, 1,0,
            // 0,1, 0,0}.
            int from = order[(i + steps) % 4];
            coords[order[i] * 2] = TEXTURE_NO_ROTATION[from * 2];
            coords[order[i] * 2 + 1] = TEXTURE_NO_ROTATION[from * 2 + 1];
        }
        // Mirroring runs after the turn and maps each x or y to 1 minus it. NORMAL with
        // flipVertical gives {0,0, 1,0, 0,1, 1,1}, the same values as TEXTURE_COORDS.
        for (int i = 0; i < 4; i++) {
            if (flipHorizontal) {
                coords[i * 2] = 1.0f - coords[i * 2];
            }
            if (flipVertical) {
                coords[i * 2 + 1] = 1.0f - coords[i * 2 + 1];
            }
        }
        return coords;
    }
}
