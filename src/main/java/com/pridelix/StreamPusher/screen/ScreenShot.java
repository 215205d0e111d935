/*
 * Wraps MediaProjectionShot for callers, refusing a new screenshot while one is in progress or on
 * platforms below API 21. It registers itself as the inner listener and relays every callback to
 * the outer listener set by setListener, clearing its busy flag on finish or error.
 */
package com.pridelix.StreamPusher.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.pridelix.StreamPusher.sdk.SPScreenShot;
import com.pridelix.StreamPusher.utils.ALog;

public class ScreenShot implements SPScreenShot.ScreenCaptureListener {

    private Context context = null;
    private MediaProjectionShot mediaProjectionShot = null;
    private SPScreenShot.ScreenCaptureListener listener = null;
    /**
     * True from a successful start() until onScreenCaptureFinish or onScreenCaptureError.
     */
    private boolean capturing = false;

    public ScreenShot(Context context) {
        this.context = context;
        mediaProjectionShot = new MediaProjectionShot(context);
    }

    public void setListener(SPScreenShot.ScreenCaptureListener listener) {
        this.listener = listener;

    }

    /**
     * Returns false without touching the capture when busy or below API 21; true only after the
     * inner capture has been started.
     */
    public boolean start(Intent intent) {

        if (capturing) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 21) {
            ALog.i("ScreenShot", "unsurpport MediaProjection screenshot below android platform 5.0");
            return false;
        } else {
            mediaProjectionShot.setListener(this);
            mediaProjectionShot.start(intent);
            capturing = true;
            return true;
        }
    }

    @Override
    public void onScreenCaptureError(int errorCode, String msg) {
        if (listener != null) {
            listener.onScreenCaptureError(errorCode, msg);
        }
        // Detaching itself means no further inner callbacks reach the outer listener after an
        // error.
        mediaProjectionShot.setListener(null);
        capturing = false;
    }

    @Override
    public void onScreenCaptureFinish() {
        mediaProjectionShot.setListener(null);
        if (listener != null) {
            listener.onScreenCaptureFinish();
        }
        mediaProjectionShot.setListener(null);
        capturing = false;
    }

    @Override
    public void onScreenCaptureWillStart() {
        if (listener != null) {
            listener.onScreenCaptureWillStart();
        }
    }

    @Override
    public void onScreenCaptured(Bitmap bitmap) {
        if (listener != null) {
            listener.onScreenCaptured(bitmap);
        }
    }
}
