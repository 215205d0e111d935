/*
 * Takes screenshots through Android's MediaProjection: a virtual display mirrors the screen into
 * an ImageReader, and a background handler thread polls the reader until enough frames have become
 * bitmaps. start() builds the projection, reader and display that the polling reads, then asks for
 * one frame. Each bitmap goes to the listener, and after the last one the listener hears finish
 * and the thread and capture objects are released.
 */
package com.pridelix.StreamPusher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pridelix.StreamPusher.sdk.SPScreenShot;

import java.nio.ByteBuffer;

public class MediaProjectionShot {

    private Context context = null;
    private WindowManager windowManager;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    private SPScreenShot.ScreenCaptureListener listener = null;

    /**
     * Density and pixel size of the default display, read once in the constructor and used as the
     * size of both the virtual display and the reader.
     */
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;

    public MediaProjectionShot(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Tears down in reverse of setup: the virtual display stops feeding the reader's surface
     * before the reader is closed, then the projection is stopped and nulled so a later start()
     * obtains a new one.
     */
    private void releaseAll() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    /**
     * Polls for one frame per call, with count as the number of bitmaps still wanted; a null frame
     * reposts with the same count, so polling repeats every 5 ms until the display has produced an
     * image.
     */
    private void scheduleCapture(final int count) {
        if (count < 1) {
            return;
        }

        // The thread is created on first use and shared by later polls until the last frame quits
        // it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("screenshot_thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), null);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = captureBitmap();
                if (bitmap == null) {
                    Log.i("MediaProjectionShot", "capture nothing , retry again");
                    scheduleCapture(count);
                } else {
                    Log.i("MediaProjectionShot", "capture success , retain " + (count - 1) + " bitmap to capture");
                    if (listener != null) {
                        listener.onScreenCaptured(bitmap);
                    }
                    if (count == 1) {
                        if (listener != null) {
                            listener.onScreenCaptureFinish();
                        }
                        if (handlerThread != null) {
                            handlerThread.quit();
                            handlerThread = null;
                        }
                        releaseAll();
                    } else {
                        scheduleCapture(count - 1);
                    }
                }
            }
        }, 5);
    }

    /**
     * Returns null when the reader holds no new frame yet; otherwise copies the first plane into a
     * bitmap and closes the image so the reader can accept the next frame.
     */
    private Bitmap captureBitmap() {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        Image.Plane plane0 = planes[0];
        ByteBuffer buffer = plane0.getBuffer();
        int pixelStride = plane0.getPixelStride();
        int rowStride = plane0.getRowStride();
        // rows may be padded: copy into a bitmap of the padded width, then crop
        int rowPadding = rowStride - pixelStride * w;
        // Example: w = 1080, pixelStride = 4, rowStride = 4352 gives rowPadding = 32 and a
        // 1088-pixel-wide bitmap whose extra 8 columns are cropped away next.
        Bitmap bitmap = Bitmap.createBitmap(w + rowPadding / pixelStride, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h);
        bitmap.recycle();
        image.close();
        return cropBitmap;
    }

    private void setupVirtualDisplay(Intent intent) {
        // An existing projection is reused; otherwise the intent must be the result data granted
        // by the screen-capture consent activity, passed with RESULT_OK.
        if (projection == null) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = projectionManager.getMediaProjection(Activity.RESULT_OK, intent);
        }

        imageReader = ImageReader.newInstance(screenWidth, screenHeight, 0x01, 1);
        virtualDisplay = projection.createVirtualDisplay("screen-mirror",
                screenWidth, screenHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
    }

    public void start(Intent intent) {
        setupVirtualDisplay(intent);
        if (listener != null) {
            listener.onScreenCaptureWillStart();
        }
        scheduleCapture(1);
    }

    public void setListener(SPScreenShot.ScreenCaptureListener listener) {
        this.listener = listener;
    }
}
