/*
 * A YUV-to-RGB draw step whose only state is a released flag. drawYuv does nothing, and it throws
 * IllegalStateException once release has run.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * Stand-in for the program that draws three YUV plane textures as one RGB picture (no GPU on this
 * host): it draws nothing.
 */
public class GlInitializer {
    private boolean released = false;

    public void drawYuv(int[] yuvTextures, float[] texMatrix, int x, int y, int width, int height) {
        if (released) {
            throw new IllegalStateException("GlInitializer used after release");
        }
    }

    public void release() {
        released = true;
    }
}
