/*
 * A SurfaceView whose renderer methods only record state: init stores the shared context and
 * render listener, setMirror and setScalingType store their values, and release drops the context
 * and listener. renderFrame gives each frame's lent texture back at once, so the camera keeps
 * delivering. takeSurfaceShotIndeed always returns null.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.pridelix.StreamPusher.sdk.SPSurfaceView;

/**
 * Stand-in for the preview view's GL renderer (no GPU on this host). The view is a real
 * SurfaceView; the renderer keeps the shared context, render listener, mirroring and scaling it is
 * given, draws nothing, and gives every frame it receives straight back to its owner.
 */
public class SurfaceViewRenderer extends SurfaceView {
    /**
     * Null before init and after release, so getEglContext returns null at those times.
     */
    private EglConfigType.FrameMeta eglContext;
    private GlTextures.RenderListener renderListener;
    private boolean mirrorPreview = false;
    private boolean mirrorEncode = false;
    private SPSurfaceView.SPScalingType scalingType = SPSurfaceView.SPScalingType.SCALE_ASPECT_FILL;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(EglConfigType.FrameMeta sharedContext, GlTextures.RenderListener listener) {
        eglContext = sharedContext;
        renderListener = listener;
    }

    public EglConfigType.FrameMeta getEglContext() {
        return eglContext;
    }

    /**
     * Makes the view's context current again on the calling (GL) thread.
     */
    public void switchCurrent() {
    }

    public void renderFrame(VideoRenderer.Frame frame) {
        // Without this call a texture frame stays lent, and its SurfaceTextureHelper may not
        // deliver the next camera frame; YUV frames pass through with no effect.
        VideoRenderer.releaseFrame(frame);
    }

    public void release() {
        renderListener = null;
        eglContext = null;
    }

    /**
     * Preview and encoded output are mirrored independently; both flags start as false.
     */
    public void setMirror(boolean mirrorPreview, boolean mirrorEncode) {
        this.mirrorPreview = mirrorPreview;
        this.mirrorEncode = mirrorEncode;
    }

    public void setScalingType(SPSurfaceView.SPScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /**
     * Nothing has been drawn, so there is no picture to take.
     */
    public Bitmap takeSurfaceShotIndeed() {
        return null;
    }
}
