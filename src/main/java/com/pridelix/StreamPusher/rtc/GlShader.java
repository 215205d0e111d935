/*
 * A program object that ignores its shader sources, stores one vertex buffer per attribute name
 * and reports no uniforms. After release, use throws IllegalStateException and the stored buffers
 * are gone.
 */
package com.pridelix.StreamPusher.rtc;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a compiled GL program (no GPU on this host): nothing is compiled or linked; it
 * keeps the vertex arrays bound to its attributes.
 */
public class GlShader {
    private final Map<String, FloatBuffer> attributes = new HashMap<>();
    private boolean released = false;

    public GlShader(String vertexSource, String fragmentSource) {
    }

    public void use() {
        if (released) {
            throw new IllegalStateException("GlShader used after release");
        }
    }

    /**
     * No program is linked here, so no uniform has a location: -1, which GL calls ignore.
     */
    public int getUniformLocation(String name) {
        return -1;
    }

    public void setVertexAttribArray(String name, int dimension, FloatBuffer buffer) {
        // A second call with the same name replaces the earlier buffer; the dimension is not kept.
        attributes.put(name, buffer);
    }

    public void release() {
        released = true;
        attributes.clear();
    }
}
