/*
 * Wraps a shareable context handle and an offscreen surface size. create builds a new environment,
 * optionally sharing another's handle, and getShared lazily builds one plain instance for the
 * whole process. setSize, hasSize and releaseSurface track whether a surface of usable size
 * exists. init, swapBuffers and the make-current calls change nothing that other methods read.
 */
package com.pridelix.StreamPusher.rtc;

/**
 * Stand-in for an EGL environment with an offscreen surface (no EGL on this host): it keeps the
 * context handle it shares with others and the surface size, and renders nothing.
 */
public class EglConfigType {
    /**
     * Values for the config argument of create; each instance stores the one it was given.
     */
    public static final int CONFIG_PLAIN = 0;
    public static final int CONFIG_TEXTURE = 1;
    public static final int CONFIG_WINDOW = 2;
    public static final int CONFIG_PBUFFER = 3;
    public static final int RECORDABLE = 4;
    public static final int SURFACE_CONFIG = 5;

    /**
     * Taken around texture updates that other contexts may be reading.
     */
    public static final Object contextLock = new Object();

    /**
     * Handle of a context that others share textures with.
     */
    public interface FrameMeta {
    }

    /**
     * Built on the first getShared call under the class lock and never reset here; release on it
     * only clears its size.
     */
    private static EglConfigType shared;

    private final EglCore.EglContextHolder context;
    private final int config;
    private int width = 0;
    private int height = 0;
    private boolean current = false;

    private EglConfigType(FrameMeta sharedContext, int config) {
        // Anything that is not an EglContextHolder, null included, gets a fresh holder wrapping a
        // null EGLContext, so two create() calls never share a handle.
        this.context = sharedContext instanceof EglCore.EglContextHolder
                ? (EglCore.EglContextHolder) sharedContext : new EglCore.EglContextHolder(null);
        this.config = config;
    }

    public static EglConfigType create() {
        return new EglConfigType(null, CONFIG_PLAIN);
    }

    public static EglConfigType create(FrameMeta sharedContext, int config) {
        return new EglConfigType(sharedContext, config);
    }

    public static synchronized EglConfigType getShared() {
        if (shared == null) {
            shared = create();
        }
        return shared;
    }

    public FrameMeta getContext() {
        return context;
    }

    public void init() {
    }

    public void makeCurrent() {
        current = true;
    }

    public void detachCurrent() {
        current = false;
    }

    public void swapBuffers() {
    }

    public boolean hasSize() {
        // False until setSize gives both sides positive values, and false again after
        // releaseSurface; a size of 0 by 720 still counts as no size.
        return width > 0 && height > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void releaseSurface() {
        width = 0;
        height = 0;
        current = false;
    }

    public void release() {
        // Same as releaseSurface; the context handle is kept, so getContext still returns it.
        releaseSurface();
    }
}
