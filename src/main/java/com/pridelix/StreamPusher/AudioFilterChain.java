/*
 * Gives every source one public surface: each public call forwards to a protected hook, and the
 * hooks left empty here make that call a no-op for a source that does not override them. Every
 * setFrameListener and setListener variant replaces the single dataListener under dataLock;
 * frameHandler shares that lock, while previewListener is guarded by listenerLock. Frames pushed
 * in through pushFrame reach input, whose base form releases the chunk and refuses it. sourceType
 * and recordOption are only stored here.
 */
package com.pridelix.StreamPusher;

import android.graphics.Rect;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.sdk.SPVideoFilter;

import java.util.List;

/**
 * Base of every media source (camera, custom video, microphone, custom audio, RTMP playback). The
 * public calls made by the pusher map onto hooks that each source overrides for what it supports;
 * a hook a source does not override does nothing. Frames leave a source through dataListener.
 */
public abstract class AudioFilterChain {

    /**
     * Receives the frames of a source. A listener that accepts textures gets type 3 chunks holding
     * the rendered frame; the others get type 1 chunks of I420 bytes.
     */
    public static abstract class FrameListener {
        /**
         * Starts false, so by default a listener is given I420 byte chunks.
         */
        public boolean acceptsTexture = false;

        public abstract void onFrame(AudioChunk chunk);

        /**
         * Packets go to onFrame unless overridden, so one method can handle both.
         */
        public void onPacket(AudioChunk chunk) {
            onFrame(chunk);
        }
    }

    /**
     * What a preview view needs from the camera for touch focus and pinch zoom.
     */
    public interface CameraProxy {
        void setFocus(Rect focusRect);

        void zoom(boolean zoomIn);
    }

    public interface Listener {
    }

    public interface SourceListener extends Listener {
    }

    /**
     * The one frame listener of the source, written under dataLock.
     */
    protected FrameListener dataListener = null;
    protected FrameListener previewListener = null;
    protected FrameListener frameHandler = null;
    /**
     * Guards dataListener and frameHandler; previewListener has its own lock, so setting it never
     * waits on this one.
     */
    protected final Object dataLock = new Object();
    protected final Object listenerLock = new Object();
    protected Listener sourceListener = null;
    protected int sourceType = 0;
    protected boolean recordOption = false;

    // Public calls of the pusher

    public void flipCamera() {
        toggleFlip();
    }

    public void resume() {
        // resume and pause only call start and stop, whose base bodies are empty.
        start();
    }

    public void pause() {
        stop();
    }

    public void release() {
        close();
    }

    public void hideWaterMarkTime() {
        removeWaterMark();
    }

    public void hideWaterMarkLogo() {
        removeImageWaterMark();
    }

    public void showWaterMarkTime(float x, float y, float size, int color, float alpha) {
        setWaterMark(x, y, size, color, alpha);
    }

    public void showWaterMarkLogo(String path, float x, float y, float width, float height, float alpha) {
        setImageWaterMark(path, x, y, width, height, alpha);
    }

    public void switchFilter(SPManager.FilterType type) {
        setFilterType(type);
    }

    public void setFilter(SPVideoFilter filter) {
        // The SPVideoFilter is passed on as the BaseFilter the hook takes.
        setCameraFilter(filter);
    }

    public void setFilterList(List<BaseFilter> filters) {
        setCameraFilters(filters);
    }

    public void setFlashMode(int mode) {
        setTorchMode(mode);
    }

    public void setManualFocus(int mode) {
        // The focus mode is handed on unchanged as setCameraPower's argument.
        setCameraPower(mode);
    }

    public void setSurfaceView(SPSurfaceView view) {
        setDisplayPreview(view);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRecordOption(boolean recordOption) {
        this.recordOption = recordOption;
    }

    public boolean pushFrame(AudioChunk chunk) {
        // Returns what input returns; in the base class that is false, with the chunk already
        // released.
        return input(chunk);
    }

    public void setFrameListener(FrameListener listener) {
        setDataListener(listener);
    }

    /**
     * Lets an encoder take the frames of this source with its own listener type.
     */
    public void setFrameListener(final Encoder.FrameListener listener) {
        // A null encoder listener clears dataListener rather than wrapping null; each call makes a
        // new wrapper, which replaces the previous one.
        setDataListener(listener == null ? null : new FrameListener() {
            @Override
            public void onFrame(AudioChunk chunk) {
                listener.onFrame(chunk);
            }
        });
    }

    /**
     * Same as setFrameListener(FrameListener): the listener replaces dataListener.
     */
    public void setListener(FrameListener listener) {
        setDataListener(listener);
    }

    public void setSourceListener(Listener listener) {
        sourceListener = listener;
    }

    // Hooks, and calls that are hooks themselves

    public void switchCamera() {
    }

    /**
     * These public hooks have no protected counterpart and are overridden directly; here they
     * ignore their arguments.
     */
    public void setPreProcessHandler(SPManager.PreProcessHandler handler) {
    }

    public void setStyleFilterModel(String model, int level) {
    }

    protected void setDisplayPreview(SPSurfaceView view) {
    }

    protected void toggleFlip() {
    }

    protected void start() {
    }

    protected void stop() {
    }

    protected void close() {
    }

    protected void setTorchMode(int mode) {
    }

    protected void setCameraPower(int power) {
    }

    protected void setCameraFilters(List<BaseFilter> filters) {
    }

    protected void setCameraFilter(BaseFilter filter) {
    }

    protected void setFilterType(SPManager.FilterType type) {
    }

    /**
     * Arguments arrive in the public call's order: scale gets the size, format the color,
     * beautyLevel the alpha.
     */
    protected void setWaterMark(float x, float y, float scale, int format, float beautyLevel) {
    }

    protected void removeWaterMark() {
    }

    /**
     * beautyLevel receives the logo's alpha from showWaterMarkLogo.
     */
    protected void setImageWaterMark(String src, float x, float y, float width, float height, float beautyLevel) {
    }

    protected void removeImageWaterMark() {
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    protected void setDataListener(FrameListener listener) {
        synchronized (dataLock) {
            dataListener = listener;
        }
    }

    /**
     * Uses listenerLock, not dataLock.
     */
    protected void setPreviewListener(FrameListener listener) {
        synchronized (listenerLock) {
            previewListener = listener;
        }
    }

    /**
     * Shares dataLock with dataListener.
     */
    protected void setFrameHandler(FrameListener handler) {
        synchronized (dataLock) {
            frameHandler = handler;
        }
    }

    /**
     * Takes a frame pushed from outside. A source that captures by itself refuses it.
     */
    protected boolean input(AudioChunk chunk) {
        // The chunk is released even though it is refused, so this call takes it over either way.
        chunk.release();
        return false;
    }
}
