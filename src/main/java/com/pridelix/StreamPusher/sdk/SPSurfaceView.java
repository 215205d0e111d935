/*
 * Adds camera gestures to the surface renderer. Once setCameraProxy has supplied a proxy and auto
 * control is on, onTouchEvent turns a single-finger lift into a focus request and a two-finger
 * pinch into zoom steps, with oldDist carrying finger spacing from one event to the next. Without
 * a proxy, or with auto control off, touches go to the superclass unchanged. The scaling-type
 * override and takeSurfaceShot pass straight through to the superclass.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.rtc.SurfaceViewRenderer;

public class SPSurfaceView extends SurfaceViewRenderer {
    public SPSurfaceView(Context context) {
        super(context);
    }

    public SPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SPSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Finger spacing in pixels from the last pointer-down or move event; the zoom direction comes
     * from the sign of the change from this value.
     */
    private float oldDist = 1f;
    private AudioFilterChain.CameraProxy mCameraProxy = null;
    private boolean mAutoCameraControl = true;

    public boolean isAutoCameraControl() {
        return mAutoCameraControl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCameraProxy == null || !mAutoCameraControl) {
            return super.onTouchEvent(event);
        }

        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            int event_action = event.getAction();
            if (event_action == MotionEvent.ACTION_UP) {
                // Focus is sent only when the shared config asks for manual focus; in other modes
                // the lift is still consumed.
                if (SPManager.getConfig().isCameraManualFocusMode()) {
                    // Tap position as a fraction of view size: a lift at (540, 960) in a 1080x1920
                    // view gives (0.5, 0.5), and CameraUtils builds the focus rectangle from that.
                    final float x = event.getX() / getWidth();
                    final float y = event.getY() / getHeight();
                    Rect focusRect = CameraUtils.getFocusRect(getContext(), x, y, 1.0F);
                    mCameraProxy.setFocus(focusRect);
                }
            }
            // Returning true for every single-finger event, not just the lift, keeps the gesture
            // coming to this view so the later ACTION_UP arrives here.
            return true;
        }

        // Masking strips the pointer index, so a second finger's ACTION_POINTER_DOWN still matches
        // its case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = getFingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float newDist = getFingerSpacing(event);
                if (newDist > oldDist) {
                    mCameraProxy.zoom(true);
                } else if (newDist < oldDist) {
                    mCameraProxy.zoom(false);
                }
                // Moving the reference on every move event gives one zoom step per event, not one
                // jump scaled to the whole pinch.
                oldDist = newDist;
                break;
        }

        return true;
    }

    // 触碰两点间距离
    private static float getFingerSpacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1: points (0,0) and (3,4) give 5. Two
        // pointers must exist, which holds past the single-pointer check.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setAutoCameraControl(boolean autoCameraControl) {
        mAutoCameraControl = autoCameraControl;
    }

    public void setCameraProxy(final AudioFilterChain.CameraProxy cameraProxy) {
        mCameraProxy = cameraProxy;
    }


    public enum SPScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    @Override
    public void setScalingType(SPScalingType scalingType) {
        super.setScalingType(scalingType);
    }

    /**
     * 截图
     */
    public Bitmap takeSurfaceShot() {
        return takeSurfaceShotIndeed();
    }
}
