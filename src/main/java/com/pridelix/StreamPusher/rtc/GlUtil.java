/*
 * Creates GL textures and direct float buffers for vertex data, and turns a pending GLES error
 * into a RuntimeException. Every GL call here needs a current GLES context on the calling thread.
 * generateTexture leaves the new texture bound to the target it was made for.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Small GL helpers: texture creation, float buffers for vertex data, error checks.
 */
public class GlUtil {

    /**
     * Creates a texture of the target (2D or external OES) with linear filtering and edge
     * clamping, and returns its id.
     */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // glGetError returns and clears one pending flag, so an error left by an earlier GL call
        // elsewhere is also reported here under this message.
        checkNoGLError("generateTexture");
        return textures[0];
    }

    public static int createTexture(int target) {
        return generateTexture(target);
    }

    /**
     * A direct, native-order buffer holding the values, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float, so 8 values need 32 bytes; native order is used because GL reads
        // the memory as raw floats.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public static void checkNoGLError(String msg) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(msg + ": GLES20 error: " + error);
        }
    }
}
