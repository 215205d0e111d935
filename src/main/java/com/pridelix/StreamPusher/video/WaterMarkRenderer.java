/*
 * Builds one transparent ARGB overlay the size of the video frame, holding a live timestamp, a
 * logo image or both, for callers to read through getOverlayBitmap. The two watermark setters turn
 * fractional positions and widths into pixel offsets and scale factors, create the shared overlay,
 * canvas and paint if none exist, and each add one to refCount. release and recycleLogo subtract
 * one and free the overlay at zero, otherwise repainting the watermark that remains. The time text
 * is drawn at a fixed 32-pixel size into its own small bitmap, which is then scaled and moved onto
 * the overlay. start runs a once-per-second timer task that clears the overlay and redraws time
 * and logo, but only while a date format exists, which setTimeWatermark creates.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

import com.pridelix.StreamPusher.utils.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class WaterMarkRenderer {

    /**
     * overlayBitmap is frame-sized and shared by both watermarks, logoBitmap keeps the decoded
     * logo for later redraws, and timeBitmap holds the unscaled rendered time string.
     */
    private Bitmap overlayBitmap = null, logoBitmap = null, timeBitmap = null;
    private Canvas overlayCanvas = null;
    private Canvas timeCanvas = null;
    private SimpleDateFormat dateFormat = null;
    // number of active watermarks (time, logo) sharing the overlay bitmap
    private AtomicInteger refCount = new AtomicInteger();
    private VideoConfig videoInfo;
    /**
     * Pixel offset on the overlay; the scale factors map timeBitmap onto a textWidth by textHeight
     * box.
     */
    private float timeX, timeY;
    private float timeScaleX, timeScaleY;
    private float logoX, logoY;
    private String timeText;
    private float textWidth, textHeight;
    private float logoScaleX, logoScaleY;
    private Paint paint;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Both caller threads and the timer thread draw into the overlay; the drawing blocks
     * synchronize on this object.
     */
    private Object lock = new Object();
    private int textColor;

    public WaterMarkRenderer(VideoConfig videoInfo) {
        this.videoInfo = videoInfo;
        refCount.set(0);
    }

    private float measureText(Paint paint, String text) {
        return paint.measureText(text);
    }

    private void drawTimeText(String timeStr) {
        Paint timePaint = new Paint();
        timePaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        timePaint.setColor(textColor);
        timePaint.setTextSize(32);
        timePaint.setAntiAlias(true);
        timePaint.setFilterBitmap(true);
        float width = measureText(timePaint, timeStr);
        float height = measureTextHeight(timePaint);
        // Rounds up to whole pixels so the text fits: 301.0 stays 301, 301.4 becomes 302.
        int timeBitmapWidth = ((width % 1 == 0) ? (int) (width) : (int) width + 1);
        int timeBitmapHeight = ((height % 1 == 0) ? (int) (height) : (int) height + 1);

        synchronized (lock) {

            // Created only on the first call, at that call's measured size, then reused for every
            // later string.
            if (timeBitmap == null) {
                timeBitmap = Bitmap.createBitmap(timeBitmapWidth, timeBitmapHeight, Bitmap.Config.ARGB_8888);
                timeCanvas = new Canvas(timeBitmap);
            }

            // CLEAR wipes every pixel to transparent so the previous text does not show through;
            // the mode goes back to SRC before the new text is drawn.
            timePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            timeCanvas.drawPaint(timePaint);
            timePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            float timeContainerHeight = timeBitmapHeight;
            // drawText takes a baseline y; leading minus the negative ascent gives the distance
            // from the top down to the baseline.
            float leadingOffsetTime = getLeadingOffset(timePaint);
            // Half the rounding remainder: a height of 37.5 gives a 38-pixel bitmap and a 0.25
            // offset.
            float timeOffsetY = (timeContainerHeight - height) / 2;
            timeCanvas.drawText(timeStr, 0, timeOffsetY + leadingOffsetTime, timePaint);
            timeCanvas.save();
        }
    }

    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so an ascent of -30 and a descent of 8 give a height of 38.
        return fm.descent - fm.ascent;
    }

    /**
     * Clears the whole overlay, then draws only the logo; release uses it when the time watermark
     * drops out.
     */
    private void drawLogo() {
        if (logoBitmap != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            overlayCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            Matrix matrix = new Matrix();
            matrix.postScale(logoScaleX, logoScaleY);
            matrix.postTranslate(logoX, logoY);
            overlayCanvas.drawBitmap(logoBitmap, matrix, null);

        }
    }

    /**
     * Refreshes the time string, clears the overlay and draws only the time; recycleLogo uses it
     * after the logo is removed.
     */
    private void drawTime() {
        if (dateFormat != null && overlayBitmap != null) {
            timeText = dateFormat.format(new Date(System.currentTimeMillis()));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            overlayCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            drawTimeText(timeText);
            Matrix matrix = new Matrix();
            // Scale is applied first, around the origin, and then the translation, so timeX and
            // timeY are in output pixels.
            matrix.postScale(timeScaleX, timeScaleY);
            matrix.postTranslate(timeX, timeY);
            overlayCanvas.drawBitmap(timeBitmap, matrix, null);
        }
    }

    public float getLeadingOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }

    /**
     * Returns null before any watermark is set, or after the last reference has been released.
     */
    public Bitmap getOverlayBitmap() {
        synchronized (lock) {
            return overlayBitmap;
        }
    }

    /**
     * positionX, positionY and displayW are fractions of the frame size.
     */
    public void setTimeWatermark(float positionX, float positionY, float displayW, int textColor) {
        synchronized (lock) {
            if (overlayBitmap == null) {
                overlayBitmap = Bitmap.createBitmap(videoInfo.width, videoInfo.height, Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
                paint = new Paint();
                paint.setColor(this.textColor);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
            }

            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeText = dateFormat.format(new Date(System.currentTimeMillis()));
            }
        }
        // For example, displayW 0.3 on a 1280-pixel frame gives 384 pixels.
        textWidth = displayW * videoInfo.width;

        ALog.e("VideoDrawWaterMark", "string timeStr = " + timeText
                + " , width = " + textWidth);
        float xoffset = positionX * videoInfo.width;
        // positionX 0.8 gives 1024; since 1024 + 384 > 1280, x becomes 1280 - 384 - 5 = 891.
        if (xoffset + textWidth > videoInfo.width) {
            xoffset = videoInfo.width - textWidth - 5;
        }

        // Must run before the scaling below, which reads timeBitmap's size.
        drawTimeText(timeText);
        timeScaleX = textWidth / timeBitmap.getWidth();
        // Keeps the text bitmap's aspect ratio, so timeScaleY comes out equal to timeScaleX.
        textHeight = textWidth * timeBitmap.getHeight() / timeBitmap.getWidth();
        timeScaleY = textHeight / timeBitmap.getHeight();
        float yoffset = positionY * videoInfo.height;
        // Clamps the bottom edge flush with the frame, with no margin.
        if (yoffset + textHeight > videoInfo.height) {
            yoffset = videoInfo.height - textHeight;
        }
        timeX = xoffset;
        timeY = yoffset;
        // Later calls to drawTimeText, such as the timer's, paint with this color.
        this.textColor = textColor;
        ALog.i("VideoDrawWaterMark", "watermarktime mXScale = " + timeScaleX + " , mYScale = " + timeScaleY);
        ALog.i("VideoDrawWaterMark", "watermarktime mXTime = " + timeX + " , mYTime = " + timeY);
        // Every call adds one reference, including a repeated call for the same watermark.
        refCount.incrementAndGet();
    }

    public void setLogoWatermark(String path, float positionX, float positionY, float displayW, float displayH) {
        ALog.e("VideoDrawWaterMark", "logo path = " + path + " display w = " + displayW);
        Bitmap bitmapLogo = null;
        if (path.startsWith("file://")) {
            bitmapLogo = BitmapFactory.decodeFile(path.substring("file://".length()));
        } else if (path.startsWith("assets://")) {
            InputStream imageStream = null;
            try {
                imageStream = videoInfo.appContext.getAssets().open(path.substring("assets://".length()));
                bitmapLogo = BitmapFactory.decodeStream(imageStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (bitmapLogo == null) {
            return;
        }
        // The logo is kept inside the frame with a 3-pixel margin on the right and 2 pixels at the
        // bottom.
        float xoffset = positionX * videoInfo.width;
        float dispalyWidth = displayW * videoInfo.width;
        if (xoffset + dispalyWidth > videoInfo.width) {
            xoffset = videoInfo.width - dispalyWidth - 3;
        }

        float yoffset = positionY * videoInfo.height;
        float dispalyHeight = displayH * videoInfo.height;
        if (yoffset + dispalyHeight > videoInfo.height) {
            yoffset = videoInfo.height - dispalyHeight - 2;
        }
        int width = bitmapLogo.getWidth();
        int height = bitmapLogo.getHeight();
        ALog.e("VideoDrawWaterMark", "logo width = " + width + " , height = " + height);
        ALog.e("VideoDrawWaterMark", "logo display_width = " + dispalyWidth + " , dispalyHeight = " + dispalyHeight);
        logoX = xoffset;
        logoY = yoffset;
        // The x and y scales are independent, so the logo is stretched to the requested box; a
        // 200-pixel-wide logo at displayW 0.1 on 1280 gets a 0.64 x scale.
        logoScaleX = dispalyWidth / width;
        logoScaleY = dispalyHeight / height;
        ALog.e("VideoDrawWaterMark", "xoffset = " + logoX + " , yoffset = " + logoY + " , XScaleLogo = " + logoScaleX + " , YScaleLogo" + logoScaleY);
        synchronized (lock) {
            if (overlayBitmap == null) {
                overlayBitmap = Bitmap.createBitmap(videoInfo.width, videoInfo.height, Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
                paint = new Paint();
                paint.setColor(textColor);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
            }

            // The reference is only taken once a bitmap has been decoded.
            refCount.incrementAndGet();
            // Clearing here also erases any time already drawn until the timer's next tick paints
            // both.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            overlayCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            Matrix matrix = new Matrix();
            matrix.postScale(logoScaleX, logoScaleY);
            matrix.postTranslate(logoX, logoY);
            overlayCanvas.drawBitmap(bitmapLogo, matrix, null);
        }
        logoBitmap = bitmapLogo;
    }

    public void release() {
        // At zero the overlay and time bitmap are freed; otherwise only the logo is repainted,
        // which does nothing when no logo is held.
        int count = refCount.decrementAndGet();
        synchronized (lock) {
            if (count == 0 && overlayBitmap != null) {
                overlayBitmap.recycle();
                overlayBitmap = null;
                overlayCanvas = null;
                paint = null;
                if (timeBitmap != null) {
                    timeBitmap.recycle();
                    timeBitmap = null;
                }
            } else {
                drawLogo();
            }

            // Cleared on every release, so the timer task stops drawing the time even while a logo
            // remains.
            if (dateFormat != null) {
                dateFormat = null;
            }
        }
    }

    /**
     * Does nothing when no logo is held; the count is only decremented while the overlay exists.
     */
    public void recycleLogo() {
        if (logoBitmap != null) {
            synchronized (lock) {
                logoBitmap.recycle();
                logoBitmap = null;
                if (overlayBitmap != null) {
                    // At zero the overlay is freed while timeBitmap is kept; otherwise the time is
                    // redrawn alone.
                    if (refCount.decrementAndGet() == 0) {
                        overlayBitmap.recycle();
                        overlayBitmap = null;
                        overlayCanvas = null;
                        paint = null;
                    } else {
                        drawTime();
                    }
                }
            }
        }
    }

    /**
     * Existing timer and task are reused, so calling start again does not schedule a second task.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Does nothing while dateFormat is null, that is, before setTimeWatermark or
                    // after release.
                    synchronized (lock) {
                        if (dateFormat != null) {
                            timeText = dateFormat.format(new Date(System.currentTimeMillis()));
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            overlayCanvas.drawPaint(paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            drawTimeText(timeText);
                            Matrix matrix = new Matrix();
                            matrix.postScale(timeScaleX, timeScaleY);
                            matrix.postTranslate(timeX, timeY);
                            overlayCanvas.drawBitmap(timeBitmap, matrix, null);
                            // The logo is drawn after the time, so it sits on top where the two
                            // overlap.
                            if (logoBitmap != null) {
                                Matrix matrixLogo = new Matrix();
                                matrixLogo.postScale(logoScaleX, logoScaleY);
                                matrixLogo.postTranslate(logoX, logoY);
                                overlayCanvas.drawBitmap(logoBitmap, matrixLogo, null);
                            }
                        }
                    }
                }
            };
            // The first run is immediate, then the task repeats every 1000 ms.
            timer.schedule(timerTask, 0, 1 * 1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so both fields are nulled and start
     * builds fresh ones.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
