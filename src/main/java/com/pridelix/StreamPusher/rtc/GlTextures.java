/*
 * Collects the renderer's texture helpers: the RenderListener callbacks, a YUV uploader that only
 * checks its arguments, and static 4x4 matrix functions on column-major arrays of 16 floats.
 * rotateTextureMatrix builds a turn about the texture centre (0.5, 0.5) and combines it with a
 * given matrix through multiplyMatrix.
 */
package com.pridelix.StreamPusher.rtc;

import java.nio.ByteBuffer;

/**
 * Texture helpers of the renderer: the render callbacks, the YUV plane uploader, and 4x4
 * texture-matrix arithmetic (column-major, as GL uses it).
 */
public class GlTextures {

    /**
     * Called on the view's GL thread around each frame it draws.
     */
    public interface RenderListener {
        /**
         * Processes the frame and returns the texture to show.
         */
        int onProcessFrame(int width, int height, int rotation, float[] modelViewMatrix, boolean forceCopy, boolean sharedTexture);

        void onBeforeDraw(int textureId, int textureWidth, int textureHeight, float[] texMatrix);

        void onAfterDraw(int textureId, int textureWidth, int textureHeight, float[] texMatrix);

        void onFirstFrameRendered();

        void onSurfaceCreated();

        void onFrameSizeChanged(int viewWidth, int viewHeight, int rotation);

        void onSurfaceDestroyed();
    }

    /**
     * Stand-in for the uploader of Y, U and V planes into three luminance textures (no GPU on this
     * host): it checks the planes it is given and uploads nothing.
     */
    public static class YuvTextureDrawer {

        public void uploadYuvTextures(int[] textures, int width, int height, int[] strides, ByteBuffer[] planes) {
            // Each array needs at least three entries, one per Y, U and V plane; sizes, strides
            // and plane contents are not checked.
            if (textures.length < 3 || strides.length < 3 || planes.length < 3) {
                throw new IllegalArgumentException("Three planes are needed");
            }
        }

        /**
         * upload and draw both do only this same argument check.
         */
        public void upload(int[] textures, int width, int height, int[] strides, ByteBuffer[] planes) {
            uploadYuvTextures(textures, width, height, strides, planes);
        }

        public void draw(int[] textures, int width, int height, int[] strides, ByteBuffer[] planes) {
            uploadYuvTextures(textures, width, height, strides, planes);
        }
    }

    public static float[] identityMatrix() {
        // A new array on each call, so callers may write into it.
        return new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};
    }

    public static float[] multiplyMatrix(float[] a, float[] b) {
        // Computes a times b, and both must hold at least 16 floats. The result is a new array, so
        // assigning it back to a or b does not disturb the computation.
        float[] result = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    // Element (row, col) sits at col*4+row. Applied to a vector, the product uses
                    // b first and then a.
                    sum += a[k * 4 + row] * b[col * 4 + k];
                }
                result[col * 4 + row] = sum;
            }
        }
        return result;
    }

    /**
     * The texture matrix followed by a turn of the texture by the rotation (degrees, a multiple of
     * 90) about its centre.
     */
    public static float[] rotateTextureMatrix(float[] matrix, int rotation) {
        double radians = Math.toRadians(rotation);
        // Rounding snaps floating error to exact values: cos of 90 degrees, about 6e-17, becomes
        // 0.
        float cos = (float) Math.round(Math.cos(radians));
        float sin = (float) Math.round(Math.sin(radians));
        // Translate the centre to the origin, rotate, translate back.
        float[] turn = new float[]{
                cos, sin, 0, 0,
                -sin, cos, 0, 0,
                0, 0, 1, 0,
                0.5f * (1 - cos + sin), 0.5f * (1 - sin - cos), 0, 1};
        // The turn acts on a coordinate before matrix does. At 90 degrees, cos 0 and sin 1 give
        // the translation (1, 0), so (u, v) maps to (1 - v, u) and the centre (0.5, 0.5) stays
        // put. At 180 degrees, (u, v) maps to (1 - u, 1 - v).
        return multiplyMatrix(matrix, turn);
    }
}
