/*
 * Tracks the lifecycle of one EGL context. createSurface or createPbufferSurface must set a
 * surface before makeCurrent. After release, every call except detachCurrent and release throws
 * IllegalStateException. EglContextHolder is the handle type that EglConfigType passes around for
 * sharing.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.EGLContext;

/**
 * Stand-in for an EGL display, context and surface (no EGL on this host): it records the surface
 * it was given and whether it is current, and renders nothing.
 */
public class EglCore {

    /**
     * An EGL context that other contexts may share textures with.
     */
    public static class EglContextHolder implements EglConfigType.FrameMeta {
        /**
         * Held as given; EglConfigType wraps null here when it has no context to share.
         */
        public final EGLContext context;

        public EglContextHolder(EGLContext context) {
            this.context = context;
        }
    }

    private final EglContextHolder shared;
    private final int config;
    private Object surface = null;
    private boolean current = false;
    private boolean released = false;

    public EglCore(EglContextHolder shared, int config) {
        this.shared = shared;
        this.config = config;
    }

    public void createSurface(Object surface) {
        checkNotReleased();
        this.surface = surface;
    }

    public void createPbufferSurface() {
        checkNotReleased();
        // The core itself is recorded as the surface, so makeCurrent finds a non-null one.
        this.surface = this;
    }

    public void makeCurrent() {
        checkNotReleased();
        if (surface == null) {
            throw new IllegalStateException("No surface to make current");
        }
        current = true;
    }

    public void detachCurrent() {
        current = false;
    }

    public void swapBuffers() {
        checkNotReleased();
    }

    /**
     * Can be called more than once, since it only resets fields; detachCurrent keeps working
     * afterwards.
     */
    public void release() {
        current = false;
        surface = null;
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("EglCore used after release");
        }
    }
}
