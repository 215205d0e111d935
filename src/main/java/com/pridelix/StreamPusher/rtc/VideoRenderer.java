/*
 * A Frame is a mutable holder reused from frame to frame: set makes it a YUV frame and setTexture
 * makes it a texture frame, each clearing the other kind's fields. Neither setter sets
 * textureCaptured; the lender sets it, and releaseFrame clears it and calls the helper back once
 * per loan.
 */
package com.pridelix.StreamPusher.rtc;

import java.nio.ByteBuffer;

/**
 * The frame that travels from the camera through the renderer to the encoders: either a texture
 * (with its transform) lent by a SurfaceTextureHelper, or three YUV planes.
 */
public class VideoRenderer {

    public static class Frame {
        public int width;
        public int height;
        public int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        public float[] transformMatrix;
        public int textureId;
        /**
         * Rotation of the picture in degrees.
         */
        public int rotation;
        public long timestamp;
        /**
         * The texture has been flipped by an overlay pass.
         */
        public boolean flipped;
        /**
         * The encoder and the preview use the same texture.
         */
        public boolean sharedTexture;
        /**
         * The texture is lent by the helper and must be given back.
         */
        public boolean textureCaptured;
        private SurfaceTextureHelper helper;

        /**
         * Makes this a YUV frame.
         */
        public void set(int width, int height, int rotation, int[] yuvStrides, ByteBuffer[] yuvPlanes, SurfaceTextureHelper helper) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
            this.helper = helper;
            // GL never hands out 0 as a texture name, so 0 marks the absence of a texture.
            this.textureId = 0;
            // An identity transform lets code that applies transformMatrix treat YUV frames the
            // same way as texture frames.
            this.transformMatrix = GlTextures.identityMatrix();
        }

        /**
         * Makes this a texture frame lent by the helper.
         */
        public void setTexture(int textureId, int width, int rotation, int height, float[] transformMatrix, SurfaceTextureHelper helper) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.transformMatrix = transformMatrix;
            this.helper = helper;
            this.yuvStrides = null;
            this.yuvPlanes = null;
        }
    }

    /**
     * Gives a lent texture back to its helper, which may then deliver the next camera frame.
     */
    public static void releaseFrame(Frame frame) {
        SurfaceTextureHelper helper;
        // The flag is tested and cleared under the frame's lock, so of two concurrent calls only
        // one reaches the helper; the helper is called after the lock is released.
        synchronized (frame) {
            // YUV frames and frames already released return here.
            if (!frame.textureCaptured) {
                return;
            }
            frame.textureCaptured = false;
            helper = frame.helper;
        }
        if (helper != null) {
            helper.onTextureFrameReleased();
        }
    }
}
