/*
 * Keeps the camera transform a caller sets. drawTexture passes the texture through
 * BaseFilter.onDrawFrame, which returns the same id.
 */
package com.pridelix.StreamPusher.filter.core;

/**
 * Stand-in for the pass that copies the camera's external texture into a 2D texture with the
 * camera's transform (no GPU on this host): it keeps the transform and hands the texture on.
 */
public class TextureRenderer extends BaseFilter {
    private float[] transformMatrix = new float[16];

    public void setTransformMatrix(float[] matrix) {
        // Keeps the caller's array, not a copy, so later writes by the caller show through.
        transformMatrix = matrix;
    }

    public int drawTexture(int textureId) {
        return onDrawFrame(textureId, null, null);
    }
}
