/*
 * Opens a camera onto a GL texture, runs each captured frame through a chain of GL stages (type
 * filter, style filter, custom camera filters, pre-processing, stickers, watermark overlay), draws
 * the result to the preview view and hands frames on as texture packets or I420 bytes.
 * setDisplayPreview builds the EGL config and registers a RendererListener on the view, then
 * startPreview opens the camera. Each captured frame fills the single shared renderParams and goes
 * to the view. The view's draw callbacks then run queued tasks, call renderFrame and call
 * renderToView. Snapshots need prepareSnapshot, then takeSnapshot, then releaseSnapshot.
 */
package com.pridelix.StreamPusher.video;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.content.PermissionChecker;
import android.view.Surface;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.camera.CameraRotation;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.eventbus.EventSender;
import com.pridelix.StreamPusher.filter.CustomFilterGroup;
import com.pridelix.StreamPusher.filter.StickerMixFilter;
import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.rtc.CameraCapturer;
import com.pridelix.StreamPusher.rtc.CameraEnumerator;
import com.pridelix.StreamPusher.rtc.EglConfigType;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.EglTextureRenderer;
import com.pridelix.StreamPusher.rtc.FrameCapturer;
import com.pridelix.StreamPusher.rtc.FrameSink;
import com.pridelix.StreamPusher.rtc.GlTextures;
import com.pridelix.StreamPusher.rtc.SurfaceTextureHelper;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPStickerController;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.sdk.SPVideoFilter;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.BitmapUtils;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VideoSource extends AudioFilterChain {

    /**
     * Size of one I420 frame, width*height*3/2; for 1280x720 that is 921600 luma bytes plus two
     * 230400 chroma planes, 1382400 in all.
     */
    private int yuvFrameSize;
    private int ySize;
    private int uSize;
    private int vSize;
    /**
     * Size of one RGBA frame at four bytes a pixel; it sizes rgbBuffer, the glReadPixels target.
     */
    private int rgbFrameSize;
    private VideoConfig config;
    /**
     * Created in setDisplayPreview and released in close; startPreview refuses to open the camera
     * while it is null.
     */
    private EglConfigType eglConfigType = null;
    private FrameSink frameSink = null;
    private SPSurfaceView surfaceView;
    /**
     * Guarded by cameraLock; null whenever the camera is stopped, and takeSnapshot returns null in
     * that state.
     */
    private CameraCapturer cameraProxy;
    private SurfaceTextureHelper previewHelper;
    private EglTextureRenderer textureRenderer = null;
    private ByteBuffer directBuffer = null;
    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer rgbBuffer = null;
    private RandomAccessFile dumpFile = null;
    /**
     * Stays -1 until loadCameraConfig reads the device rotation; toggleFlip and loadCameraConfig
     * use it to pick the portrait or landscape part of the flip preference key.
     */
    private int cameraOrientation = -1;
    /**
     * Loaded from the per-camera, per-orientation preference and passed each frame to the type
     * filter and the custom filter group.
     */
    private boolean flipEnabled = false;
    private FrameAbandoner frameAbandoner = null;
    /**
     * Guards cameraProxy and previewHelper between start, stop, switch and the torch, power and
     * zoom setters.
     */
    private final Object cameraLock = new Object();
    private final Object viewLock = new Object();
    /**
     * Starts as the first enum constant; renderFrame re-initialises the filter chain whenever this
     * ordinal differs from the chain's current type.
     */
    private SPManager.FilterType filterType = SPManager.FilterType.values()[0];
    private FilterPipeline filterChain = null;
    private VideoMagicFilterRenderer renderer = null;
    private FilterPipeline2 styleFilter = null;
    /**
     * Compared each frame with the style filter's current name; setStyleFilterModel maps null to
     * "", so this is never null.
     */
    private String styleModel = "";
    private int styleLevel = 5;
    /**
     * Synchronised list shared by the public setters and the capture thread; iteration in
     * onByteBufferFrameCaptured holds the list's own lock.
     */
    private List<BaseFilter> cameraFilters = Collections
            .synchronizedList(new ArrayList<BaseFilter>(5));
    private CustomFilterGroup customFilter = null;
    /**
     * Set when the camera filter list changes or the surface is destroyed; renderFrame clears it
     * and rebuilds customFilter on the next frame.
     */
    private boolean filtersDirty = false;
    /**
     * The two sticker filters differ only by their constructor flag; renderFrame chooses between
     * them by the frame's sharedTexture and forceCopy values.
     */
    private StickerMixFilter previewStickerFilter = new StickerMixFilter(false);
    private StickerMixFilter encodeStickerFilter = new StickerMixFilter(true);
    private WaterMarkRenderer stickerController = null;
    private Bitmap stickerBitmap = null;
    private FilterRenderer previewBeautyFilter, encodeBeautyFilter;
    private float beaultyLevel = 1.0f;
    /**
     * Time of the last overlay bitmap push; applyBeauty pushes the bitmap again only when more
     * than 1000 ms have passed since this mark.
     */
    private long lastFilterTime, lastFilterTimeMark = 0;
    private YuvConvertor yuvConvertor = null;
    private boolean stickerEnabled = false, styleEnabled = false;
    /**
     * One Frame object reused for every captured frame: the capture observer fills it, renderFrame
     * rewrites textureId, flipped and sharedTexture, and renderToView reads them back.
     */
    private VideoRenderer.Frame renderParams;
    /**
     * Cleared when any ImageReader callback throws; after that readFrame uses glReadPixels and
     * prepareSnapshot creates the EglTextureRenderer path instead.
     */
    private boolean imageReaderUsable = true;
    private ImageReader imageReader = null;
    private Surface imageReaderSurface = null;
    private EglCore imageReaderRenderer = null;
    private VideoMagicFilterRenderer imageReaderFilter = null;
    /**
     * Mirrors frameHandler != null and is written under dataLock together with the handler.
     */
    private boolean hasFrameHandler = false;
    /**
     * FIFO of runnables queued by the sticker and watermark setters, drained by runPendingTasks
     * before each frame is processed.
     */
    private final LinkedList<Runnable> pendingTasks;
    private CameraCapturer.SwitchHandler switchListener;
    private FrameCapturer.Observer captureListener;
    private CameraCapturer.CameraEvents cameraListener;
    private GlTextures.RenderListener rendererListener;
    /**
     * Set by takeSnapshot while it waits; renderFrame checks it each frame to decide whether to
     * call deliverFrame.
     */
    private boolean bitmapRequested = false;
    private Object bitmapLock = new Object();
    private Bitmap capturedBitmap = null;
    /**
     * Snapshot readback resources: created by prepareSnapshot, used by deliverFrame and freed by
     * releaseSnapshot.
     */
    private ImageReader readerImageReader = null;
    private Surface readerSurface = null;
    private HandlerThread readerThread = null;
    private EglCore readerRenderer = null;
    private VideoMagicFilterRenderer readerFilter = null;
    private EglTextureRenderer readerYuv = null;
    private SharedPreferences prefs;
    private YuvPreProcessor preProcessor = null;

    // hand the rendered texture frame to the data listener
    private void deliverTexture(int textureId, float[] texMatrix, long timestamp) {
        // The packet's payload is the shared renderParams object itself, so the receiver reads the
        // texture id and timestamp that renderFrame last wrote there; type 3 marks it as a texture
        // packet.
        AudioChunk deliveringPacket = AudioChunk.obtain(1);
        deliveringPacket.payload = renderParams;
        deliveringPacket.timestamp = timestamp;
        deliveringPacket.type = 3;
        if (dataListener != null)
            dataListener.onPacket(deliveringPacket);
    }

    /**
     * Turns the view texture into a snapshot bitmap. When readerYuv exists it reads the pixels
     * into rgbBuffer at once, builds the bitmap and wakes takeSnapshot here. Otherwise it draws
     * into the snapshot ImageReader surface, and the bitmap is built later in that reader's
     * callback.
     */
    private void deliverFrame(int textureId, float[] texMatrix, long timestamp, boolean flip) {
        if (readerYuv != null) {
            rgbBuffer.rewind();
            readerYuv.setMirror(flip);
            readerYuv.convert(rgbBuffer, config.width, config.height, config.width, textureId, texMatrix);
            synchronized (bitmapLock) {
                capturedBitmap = BitmapUtils.fromRgbaBuffer(rgbBuffer, config.width, config.height);
                bitmapLock.notify();
            }
        } else {
            // Returns without drawing when prepareSnapshot has not created the reader, so
            // takeSnapshot then waits until its timeout.
            if (readerImageReader == null) return;
            readerRenderer.makeCurrent();
            // Created lazily after makeCurrent, so init runs while the reader surface is current.
            if (readerFilter == null) {
                readerFilter = new VideoMagicFilterRenderer(config);
                readerFilter.init();
            }
            try {
                readerFilter.setViewport(config.width, config.height, config.width, config.height);
                readerFilter.setFlip(flip);
                readerFilter.draw(textureId);
                readerRenderer.swapBuffers();
            } catch (RuntimeException e) {
                ALog.e("VideoSource", "drawByFilter failed", e);
            }
            // Runs even after a failed draw, so the reader context is never left current.
            readerRenderer.detachCurrent();
        }
        // Both branches changed the current EGL surface; this makes the view's surface current
        // again before the view continues drawing.
        surfaceView.switchCurrent();
    }

    /**
     * The view's render callbacks: onBeforeDraw drains queued tasks, onProcessFrame runs the
     * filter pipeline through renderFrame and returns the texture to show, and onAfterDraw passes
     * the frame downstream through renderToView.
     */
    public class RendererListener implements GlTextures.RenderListener {

        @Override
        public int onProcessFrame(int width, int height, int rotation, float[] modelViewMatrix, boolean forceCopy, boolean sharedTexture) {
            return renderFrame(width, height, forceCopy, sharedTexture);
        }

        @Override
        public void onBeforeDraw(int textureId, int textureWidth, int textureHeight, float[] texMatrix) {
            // Sticker and watermark changes are queued by public setters and applied here, at the
            // start of a draw, so they run before this frame's renderFrame.
            runPendingTasks();
        }

        @Override
        public void onAfterDraw(int textureId, int textureWidth, int textureHeight, float[] texMatrix) {
            renderToView();
        }

        @Override
        public void onFirstFrameRendered() {
            ALog.i("VideoSource", "onFirstFrameRendered ...");
        }

        @Override
        public void onSurfaceCreated() {
            ALog.i("VideoSource", "onSurfaceCreated ..." + Thread.currentThread());
        }

        @Override
        public void onFrameSizeChanged(int viewWidth, int viewHeight, int rotation) {

        }

        @Override
        public void onSurfaceDestroyed() {
            // The custom group is destroyed with the surface; filtersDirty is reset to true
            // whenever camera filters remain, so the next renderFrame builds a new group.
            if (customFilter != null) {
                ALog.i("VideoSource", "mCustomizeGroupFilter.destroy();");
                customFilter.destroy();
                customFilter = null;
                filtersDirty = !cameraFilters.isEmpty();
            }
            ALog.i("VideoSource", "onSurfaceDestroyed ..." + Thread.currentThread());
            if (previewStickerFilter != null)
                previewStickerFilter.destroy();
            if (encodeStickerFilter != null)
                encodeStickerFilter.destroy();
        }

        public VideoSource getVideoSource() {
            return VideoSource.this;
        }
    }

    /**
     * Applies the stages in a fixed order: type filter, style filter, custom group, pre-processor,
     * stickers, watermark overlay. It then draws the view texture to the screen. The return value
     * is the texture for the view, and renderParams.textureId is left holding the texture for the
     * encoder. The two differ only when sharedTexture and forceCopy differ.
     */
    private int renderFrame(int width, int height, boolean forceCopy, boolean sharedTexture) {
        renderParams.flipped = false;
        renderParams.sharedTexture = sharedTexture;
        if (filterChain == null) {
            filterChain = new FilterPipeline(config);
            filterChain.initialize();
        }
        // A failed init (-1) reports error 3346 and falls back to NONE. The level is applied only
        // when the type changes, so a level-only change goes through setFilterType.
        if (filterType.ordinal() != filterChain.getFilterType()) {
            if (filterChain.initFilter(filterType.ordinal(), surfaceView.getContext()) == -1) {
                ErrorReporter.obtain(3346).setMessage("The current filter not support !")
                        .send();
                filterType = SPManager.FilterType.NONE;
                filterChain.initFilter(filterType.ordinal(), surfaceView.getContext());
            }
            filterChain.setFilterLevel(filterType.getLevel());
        }

        filterChain.setSize(config.width, config.height, config.width, config.height);
        // The capture transform is rotated by the frame's rotation before the first draw, so later
        // stages work on an upright texture.
        float[] matrix = GlTextures.rotateTextureMatrix(renderParams.transformMatrix, renderParams.rotation);
        int texture = filterChain
                .drawFrame(renderParams.textureId, flipEnabled, matrix);

        if (styleFilter == null)
            styleFilter = new FilterPipeline2(config);

        // The model is reloaded only when its name changes, and the level is set again after each
        // load.
        if (!styleModel.equals(styleFilter.getFilterName())) {
            styleFilter.setFilter(styleModel, surfaceView.getContext());
            styleFilter.setLevel(styleLevel);
        }

        // Covers a level change that keeps the same model, which the name check above would miss.
        if(styleLevel != styleFilter.getLevel())
        {
            styleFilter.setLevel(styleLevel);
        }

        styleFilter.setSize(config.width, config.height, config.width, config.height);
        int filterId = styleFilter.drawFrame(texture);

        // Rebuilds from a copy of the current list, so later edits to cameraFilters wait for the
        // next rebuild. Preview byte callbacks are turned on only when some filter implements
        // CameraPreviewFrameListener, and turned off otherwise.
        if (filtersDirty) {
            filtersDirty = false;
            boolean frameRequired = false;
            if (cameraFilters.size() > 0) {
                List<BaseFilter> enabledfilters = new ArrayList<BaseFilter>();
                enabledfilters.addAll(cameraFilters);

                if (customFilter == null)
                    customFilter = new CustomFilterGroup(enabledfilters);
                else {
                    // An existing group is destroyed before it takes the new filters, and init
                    // runs again below.
                    customFilter.destroy();
                    customFilter.setFilters(enabledfilters);
                }

                for (BaseFilter filter : enabledfilters) {
                    if (filter instanceof SPVideoFilter.CameraPreviewFrameListener) {
                        frameRequired = true;
                        break;
                    }
                }
                customFilter.init();
            } else if (customFilter != null) {
                customFilter.destroy();
                customFilter = null;
            }

            if (cameraProxy != null) {
                cameraProxy.setPreviewCallbackEnabled(frameRequired);
            }
        }
        if (customFilter != null) {
            customFilter.setFlipped(flipEnabled);
            customFilter.onDisplaySizeChanged(config.width, config.height);
            customFilter.onOutputSizeChanged(config.width, config.height);
            filterId = customFilter.onDrawFrame(filterId);
        }

        // The pre-processor gets the shared frame with the current filtered texture, and its
        // rendered texture replaces that texture for the sticker stage.
        if (preProcessor != null && preProcessor.isPreProcessing()) {
            renderParams.textureId = filterId;
            preProcessor.onFrame(renderParams, surfaceView.getEglContext());
            filterId = preProcessor.renderToTexture();
        }

        int viewFilterId;
        int sourceId = filterId;

        // When sharedTexture and forceCopy differ, the encode and view outputs are drawn
        // separately from the same source, with ENCODE and PRIVIEW types. For example,
        // sharedTexture=true and forceCopy=false sends the encode output through the encode
        // sticker filter and the view output through the preview one. When they are equal, one
        // DOUBLE pass serves both.
        if (sharedTexture != forceCopy) {
            if (sharedTexture) {
                filterId = applyEncodeSticker(sourceId, config.width, config.height, 0, SPStickerController.DrawStickerType.ENCODE);
                viewFilterId = applyPreviewSticker(sourceId, config.width, config.height, 0, SPStickerController.DrawStickerType.PRIVIEW);
            } else {
                filterId = applyPreviewSticker(sourceId, config.width, config.height, 0, SPStickerController.DrawStickerType.ENCODE);
                viewFilterId = applyEncodeSticker(sourceId, config.width, config.height, 0, SPStickerController.DrawStickerType.PRIVIEW);
            }
        } else {
            if (sharedTexture) {
                filterId = applyEncodeSticker(filterId, config.width, config.height, 0, SPStickerController.DrawStickerType.DOUBLE);
            } else {
                filterId = applyPreviewSticker(filterId, config.width, config.height, 0, SPStickerController.DrawStickerType.DOUBLE);
            }
            viewFilterId = filterId;
        }

        // The overlay bitmap is fetched each frame. The view texture always goes through
        // applyBeauty, while the encode texture gets its own overlay draw only when a consumer
        // exists and the outputs differ. With equal outputs the encode texture simply becomes the
        // overlaid view texture.
        if (stickerController != null) {
            stickerBitmap = stickerController.getOverlayBitmap();
            viewFilterId = applyBeauty(forceCopy, viewFilterId);
            if (stickerBitmap != null && (dataListener != null || hasFrameHandler)) {
                if (forceCopy != sharedTexture) {
                    FilterRenderer beautyFilter;
                    if (sharedTexture) {
                        if (encodeBeautyFilter == null) {
                            encodeBeautyFilter = new FilterRenderer(sharedTexture, beaultyLevel);
                            encodeBeautyFilter.setBitmap(stickerBitmap);
                        }
                        encodeBeautyFilter.setSize(config.width, config.height, config.width, config.height);
                        beautyFilter = encodeBeautyFilter;
                    } else {
                        if (previewBeautyFilter == null) {
                            previewBeautyFilter = new FilterRenderer(sharedTexture, beaultyLevel);
                            previewBeautyFilter.setBitmap(stickerBitmap);
                        }
                        previewBeautyFilter.setSize(config.width, config.height, config.width, config.height);
                        beautyFilter = previewBeautyFilter;
                    }
                    filterId = beautyFilter.draw(filterId);
                    // Marks the encode frame as drawn by an overlay renderer, like the flag set in
                    // applyBeauty's preview path.
                    renderParams.flipped = true;
                } else {
                    filterId = viewFilterId;
                }
            }
        }


        // Created lazily on the first frame and released in stopPreview, so a restarted preview
        // builds a new one.
        if (renderer == null) {
            renderer = new VideoMagicFilterRenderer(config);
            renderer.init();
        }

        // Maps the config-sized frame onto the view's current width and height.
        renderer.setViewport(width, height, config.width, config.height);

        renderer.setFlip(forceCopy);
        renderer.draw(viewFilterId);

        // Stores the encode texture in the shared frame for renderToView; the view texture is the
        // return value.
        renderParams.textureId = filterId;
        // The snapshot is taken from the view texture, mirrored by forceCopy in the same way as
        // the screen draw.
        if (bitmapRequested)
            deliverFrame(viewFilterId, renderParams.transformMatrix, renderParams.timestamp, forceCopy);
        return viewFilterId;
    }

    /**
     * Returns the input texture untouched when no sticker controller is registered; otherwise it
     * initialises the filter on first use and draws the stickers at the given size. Every call
     * here passes orientation 0.
     */
    private int applyPreviewSticker(int filterId, int width, int height, int orientation, SPStickerController.DrawStickerType mDrawType) {
        if (!previewStickerFilter.hasStickers()) {
            return filterId;
        }

        if (!previewStickerFilter.isInitialized()) {
            previewStickerFilter.init();
        }
        previewStickerFilter.setRotation(Rotation.fromInt(360 - orientation), false, false);
        previewStickerFilter.onOutputSizeChanged(width, height);
        filterId = previewStickerFilter
                .drawStickers(filterId, mDrawType);

        return filterId;
    }


    /**
     * Same as applyPreviewSticker, except that the first rotation flag is true when orientation is
     * a multiple of 180. Every call here passes 0, so that branch is the one taken.
     */
    private int applyEncodeSticker(int filterId, int width, int height, int orientation, SPStickerController.DrawStickerType mDrawType) {
        if (!encodeStickerFilter.hasStickers()) {
            return filterId;
        }

        if (!encodeStickerFilter.isInitialized()) {
            encodeStickerFilter.init();
        }

        if (orientation % 180 == 0) {
            encodeStickerFilter.setRotation(Rotation.fromInt(360 - orientation), true, false);
        } else {
            encodeStickerFilter.setRotation(Rotation.fromInt(360 - orientation), false, false);
        }


        encodeStickerFilter.onOutputSizeChanged(width, height);
        filterId = encodeStickerFilter
                .drawStickers(filterId, mDrawType);

        return filterId;
    }

    /**
     * Draws the overlay bitmap onto the texture, doing nothing while stickerBitmap is null.
     * currentIsOut picks the encode or preview renderer, each created on first use with the
     * current bitmap and beaultyLevel. Only the preview path sets renderParams.flipped.
     */
    private int applyBeauty(boolean currentIsOut, int textureId) {
        if (stickerBitmap != null) {
            if (currentIsOut) {
                if (encodeBeautyFilter == null) {
                    encodeBeautyFilter = new FilterRenderer(currentIsOut, beaultyLevel);
                    encodeBeautyFilter.setBitmap(stickerBitmap);
                }

                // Throttles bitmap pushes to both renderers: with the mark at 3900 and now 5000,
                // 1100 > 1000 pushes and moves the mark to 5000; a frame at 5033 gives 33 and
                // skips. Because the mark starts at 0, the first call always pushes.
                lastFilterTime = System.currentTimeMillis();
                if (lastFilterTime - lastFilterTimeMark > 1000l) {
                    lastFilterTimeMark = lastFilterTime;
                    encodeBeautyFilter.setBitmap(stickerBitmap);
                    if (previewBeautyFilter != null) previewBeautyFilter.setBitmap(stickerBitmap);
                }
                encodeBeautyFilter.setSize(config.width, config.height, config.width, config.height);
                return encodeBeautyFilter.draw(textureId);
            } else {
                if (previewBeautyFilter == null) {
                    previewBeautyFilter = new FilterRenderer(currentIsOut, beaultyLevel);
                    previewBeautyFilter.setBitmap(stickerBitmap);
                }

                lastFilterTime = System.currentTimeMillis();
                if (lastFilterTime - lastFilterTimeMark > 1000l) {
                    lastFilterTimeMark = lastFilterTime;
                    previewBeautyFilter.setBitmap(stickerBitmap);
                    if (encodeBeautyFilter != null) encodeBeautyFilter.setBitmap(stickerBitmap);
                }
                previewBeautyFilter.setSize(config.width, config.height, config.width, config.height);
                textureId = previewBeautyFilter.draw(textureId);

                renderParams.flipped = true;
            }
        }

        return textureId;
    }

    /**
     * Derives the buffer sizes from the configured frame size; for 640x480, ySize is 307200, uSize
     * and vSize are 76800, yuvFrameSize is 460800 and rgbFrameSize is 1228800. The frame dropper
     * starts at config.frameRate.
     */
    public VideoSource(VideoConfig config) {
        this.config = config;

        yuvFrameSize = config.width * config.height * 3 / 2;
        ySize = config.width * config.height;
        uSize = ySize / 4;
        vSize = ySize / 4;
        rgbFrameSize = config.width * config.height * 4;

        frameAbandoner = new FrameAbandoner(config.frameRate);

        renderParams = new VideoRenderer.Frame();
        preProcessor = new YuvPreProcessor(config);
        pendingTasks = new LinkedList<Runnable>();
    }

    /**
     * With no data listener, the frame handler still gets YUV and the frame is finished through
     * VideoRenderer.releaseFrame. A texture-accepting listener gets the texture packet instead of
     * that call. Byte listeners are served by the YUV path after the lock is released.
     */
    private void renderToView() {
        // dataLock is shared with setDataListener and setFrameHandler, so the listener and handler
        // can't be swapped during these checks.
        synchronized (dataLock) {
            if (dataListener == null) {
                if (hasFrameHandler) {
                    dispatchFrame(renderParams.textureId, renderParams.transformMatrix, renderParams.timestamp, renderParams.flipped, renderParams.sharedTexture);
                }
                VideoRenderer.releaseFrame(renderParams);
                return;
            }
            if (dataListener.acceptsTexture) {
                if (hasFrameHandler) {
                    dispatchFrame(renderParams.textureId, renderParams.transformMatrix, renderParams.timestamp, renderParams.flipped, renderParams.sharedTexture);
                }
                deliverTexture(renderParams.textureId, renderParams.transformMatrix, renderParams.timestamp);
                return;
            }
        }

        // Reached only with a listener that takes bytes; the YUV readback, which sends to both the
        // handler and that listener, runs outside the lock.
        dispatchFrame(renderParams.textureId, renderParams.transformMatrix, renderParams.timestamp, renderParams.flipped, renderParams.sharedTexture);
        VideoRenderer.releaseFrame(renderParams);
    }

    /**
     * Forwards the multiplexed flag as readFrame's forceCopy, which sets the mirroring of the
     * readback.
     */
    private void dispatchFrame(int texture, float[] texMatrix, long timestamp, boolean flip, boolean multiplexed) {
        readFrame(texture, texMatrix, timestamp, multiplexed);
    }

    // ImageReader readback when available, glReadPixels otherwise
    private void readFrame(int textureId, float[] texMatrix, long timestamp, boolean forceCopy) {
        // On the ImageReader path this call only draws the frame; the I420 packet is built and
        // sent later in the reader's callback, not before this returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && imageReaderUsable) {
            setupImageReader(textureId, forceCopy);
            return;
        }
        readPixelsFrame(textureId, texMatrix, timestamp, forceCopy);
    }


    /**
     * Expects the ImageReader EGL surface to be current, as setupImageReader leaves it.
     * swapBuffers queues the drawn frame to the reader, and detachCurrent runs even when the draw
     * throws.
     */
    private void drawImageFilter(int textureId, boolean forceCopy) {
        try {
            imageReaderFilter.setFlip(forceCopy);
            imageReaderFilter.setViewport(config.width, config.height, config.width, config.height);
            imageReaderFilter.draw(textureId);
            imageReaderRenderer.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e("VideoSource", "drawByFilter failed", e);
        }
        imageReaderRenderer.detachCurrent();
    }

    /**
     * Synchronous readback: the texture is read as RGBA into rgbBuffer, made into an I420 packet
     * and sent to the frame handler and any byte listener. It needs rgbBuffer from startPreview.
     * The renderer is created once, with the first forceCopy value, and only its mirror flag
     * changes afterwards.
     */
    private void readPixelsFrame(int textureId, float[] texMatrix, long timestamp, boolean forceCopy) {
        rgbBuffer.rewind();
        if (textureRenderer == null)
            textureRenderer = new EglTextureRenderer(surfaceView.getEglContext(), forceCopy);

        textureRenderer.setMirror(forceCopy);
        textureRenderer.convert(rgbBuffer, config.width, config.height, config.width, textureId, texMatrix);
        // The conversion changed the current EGL surface, so the view's surface is made current
        // again before the CPU-side conversion.
        surfaceView.switchCurrent();

        if (yuvConvertor == null)
            yuvConvertor = new YuvConvertor();

        rgbBuffer.rewind();
        AudioChunk deliveringPacket = AudioChunk.obtain(yuvFrameSize);
        deliveringPacket.setSize(yuvFrameSize);
        yuvConvertor.convertABGRToI420(rgbBuffer.array(), deliveringPacket.getBuffer(), rgbFrameSize, config.width, config.height, config.width, config.height);

        deliveringPacket.timestamp = timestamp;
        // Type 1 marks a YUV byte packet, as against the type-3 texture packet in deliverTexture.
        deliveringPacket.type = 1;
        if (frameHandler != null)
            frameHandler.onPacket(deliveringPacket);

        if (dataListener != null && !dataListener.acceptsTexture) {
            dataListener.onPacket(deliveringPacket);
        }
    }

    /**
     * On first use it creates a two-image RGBA ImageReader at the config size, its listener, and
     * an EGL surface sharing the view's context. After that it reuses them while the size matches.
     * It then draws the frame into the reader and makes the view's surface current again.
     */
    private void setupImageReader(int textureId, boolean forceCopy) {
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(config.width, config.height,
                    PixelFormat.RGBA_8888, 2);
            imageReaderSurface = imageReader.getSurface();

            if (yuvConvertor == null)
                yuvConvertor = new YuvConvertor();

            // A null handler makes Android deliver this callback on the looper of the thread that
            // registers it.
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    try {
                        Image image = imageReader.acquireNextImage();
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        int stride = image.getPlanes()[0].getRowStride();
                        if (buffer != null) {
                            // Image timestamps are in nanoseconds and are turned into milliseconds
                            // here: 2000000000 ns becomes 2000 ms.
                            long timestamp = image.getTimestamp() / 1000 / 1000;

                            AudioChunk deliveringPacket = AudioChunk.obtain(yuvFrameSize);
                            deliveringPacket.setSize(yuvFrameSize);
                            // The row stride is passed so that any padding at the end of each RGBA
                            // row is skipped in the conversion.
                            yuvConvertor.convertABGRToYUVI420(buffer, deliveringPacket.getBuffer(), stride, config.width, config.height);

                            deliveringPacket.timestamp = timestamp;
                            deliveringPacket.type = 1;
                            if (frameHandler != null)
                                frameHandler.onPacket(deliveringPacket);

                            if (dataListener != null && !dataListener.acceptsTexture) {
                                dataListener.onPacket(deliveringPacket);
                            }
                        }

                        // The reader holds at most two images, so each acquired image has to be
                        // closed for later frames to be delivered.
                        image.close();

                    } catch (Exception e) {
                        // Any failure turns the ImageReader path off, and later calls to readFrame
                        // use readPixelsFrame.
                        imageReaderUsable = false;
                        e.printStackTrace();
                    }
                }
            }, null);

            imageReaderRenderer = new EglCore((EglCore.EglContextHolder) surfaceView.getEglContext(), EglConfigType.SURFACE_CONFIG);

            imageReaderRenderer.createSurface(imageReaderSurface);
            imageReaderRenderer.makeCurrent();

            if (imageReaderFilter == null) {
                imageReaderFilter = new VideoMagicFilterRenderer(config);
                imageReaderFilter.init();
                imageReaderFilter.setViewport(config.width, config.height, config.width, config.height);
            }
        } else {
            // A size change tears down the EGL surface, reader and surface and rebuilds them by
            // recursion. The return stops a second draw, since the recursive call has already
            // drawn the frame.
            if (config.width == imageReader.getWidth() && config.height == imageReader.getHeight()) {
                imageReaderRenderer.makeCurrent();
            } else {
                if (imageReaderRenderer != null) {
                    imageReaderRenderer.release();
                    imageReaderRenderer = null;
                }
                if (imageReader != null) {
                    imageReader.close();
                    imageReader = null;
                }

                if (imageReaderSurface != null) {
                    imageReaderSurface.release();
                    imageReaderSurface = null;
                }

                setupImageReader(textureId, forceCopy);
                return;
            }
        }
        drawImageFilter(textureId, forceCopy);
        surfaceView.switchCurrent();
    }

    /**
     * Checks the camera permission, reporting 3341 when it is missing, and allocates the readback
     * buffers once. Under cameraLock it requires a live EGL config and no running camera, then
     * opens the camera on a new SurfaceTextureHelper. A startCapture failure is only logged.
     * Queued tasks are then dropped, and an enabled time watermark is restarted.
     */
    private void startPreview() {
        ALog.d("VideoSource", "startPreview ...");

        if (!(PermissionChecker.checkCallingOrSelfPermission(surfaceView.getContext(),
                Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED)) {
            ALog.e("VideoSource", "Without permission to open camera !");
            ErrorReporter.obtain(3341)
                    .setMessage("Without permission to open camera !").setExtra(0).send();
            return;
        }

        // directBuffer stands for all four buffers: they are allocated together and kept across
        // stop, which only clears them.
        if (directBuffer == null) {
            directBuffer = ByteBuffer.allocateDirect(ySize);
            yBuffer = ByteBuffer.allocateDirect(uSize);
            uBuffer = ByteBuffer.allocateDirect(vSize);
            rgbBuffer = ByteBuffer.allocateDirect(rgbFrameSize);
        }

        synchronized (cameraLock) {
            if (eglConfigType == null) {
                ALog.e("VideoSource", "Egl has already been released!");
                return;
            }

            if (cameraProxy != null) {
                ALog.e("VideoSource", "Camera has already been started!");
                return;
            }

            previewHelper = SurfaceTextureHelper.create("preview helper",
                    eglConfigType.getContext());

            String camDeviceId = CameraEnumerator.getDeviceName(config.cameraId);
            try {
                ALog.i("VideoSource", "deviceName:" + camDeviceId);
                // A device name from the enumerator is preferred; otherwise the camera is opened
                // by config.cameraId.
                cameraProxy = camDeviceId != null ? CameraCapturer.createByName(camDeviceId, createCameraListener(), true) :
                        CameraCapturer.createById(config.cameraId, createCameraListener(), true);
                cameraProxy.setConfig(config);
                cameraProxy.startCapture(config.defaultWidth, config.defaultHeight, config.frameRate, previewHelper,
                        surfaceView.getContext(), createCaptureListener());
            } catch (Exception e) {
                ALog.e("VideoSource", "startCapture exception ", e);
            }
            // Runs even when camera creation threw, so the view is handed whatever cameraProxy
            // holds at that point.
            surfaceView.setCameraProxy(cameraProxy);
        }

        // Tasks queued before the camera opened are dropped instead of being run on the first
        // frame.
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        if (stickerController != null && stickerEnabled)
            stickerController.start();
    }

    /**
     * Stops and disposes the camera under cameraLock before releasing any GL stage, and detaches
     * it from the view. Exceptions from stopping the camera are ignored. Then every lazily created
     * renderer and reader is released and nulled, so the next preview builds fresh ones, and the
     * pending tasks are dropped.
     */
    private void stopPreview() {
        ALog.d("VideoSource", "stopPreview ...");

        synchronized (cameraLock) {
            if (cameraProxy != null) {
                try {
                    cameraProxy.stopCapture();
                    cameraProxy.dispose();
                    cameraProxy = null;
                } catch (Exception ignored) {
                }
            }

            if (previewHelper != null) {
                previewHelper.dispose();
                previewHelper = null;
            }

            if (surfaceView != null)
                surfaceView.setCameraProxy(null);
        }

        if (frameSink != null) {
            frameSink.release();
            frameSink = null;
        }

        if (filterChain != null) {
            filterChain.release();
            filterChain = null;
        }

        if (styleFilter != null) {
            styleFilter.release();
            styleFilter = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (imageReaderFilter != null) {
            imageReaderFilter.release();
            imageReaderFilter = null;
        }

        if (imageReaderRenderer != null) {
            imageReaderRenderer.release();
            imageReaderRenderer = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (imageReaderSurface != null) {
            imageReaderSurface.release();
            imageReaderSurface = null;
        }

        // clear only resets the buffers' position and limit; the memory is kept for the next
        // startPreview.
        if (directBuffer != null) {
            directBuffer.clear();
            yBuffer.clear();
            uBuffer.clear();
            rgbBuffer.clear();
        }

        if (stickerController != null && stickerEnabled)
            stickerController.stop();

        if (previewBeautyFilter != null) {
            previewBeautyFilter.release();
            previewBeautyFilter = null;
        }
        if (encodeBeautyFilter != null) {
            encodeBeautyFilter.release();
            encodeBeautyFilter = null;
        }

        synchronized (pendingTasks) {
            pendingTasks.clear();
        }

        ALog.d("VideoSource", "stopPreview done ...");
    }

    /**
     * The handler is created once and reused for every later switchCamera call.
     */
    private CameraCapturer.SwitchHandler createSwitchListener() {
        if (switchListener != null)
            return switchListener;
        switchListener = new CameraCapturer.SwitchHandler() {
            @Override
            public void onCameraSwitchError(String errorDescription) {
                ALog.e("VideoSource", "onCameraSwitchError: " + errorDescription);
                ErrorReporter.obtain(3342)
                        .setMessage("Hardware error:camera-" + errorDescription).send();
            }

            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                ALog.d("VideoSource", "onCameraSwitchDone isFrontCamera = " + isFrontCamera);
                // The front camera is stored as 1 and the back as 0. The flip preference is then
                // reloaded because its key includes config.cameraId.
                config.cameraId = isFrontCamera ? 1 : 0;
                loadCameraConfig();
            }

            @Override
            public void onCameraSwitchPending(String errorDescription) {
                ALog.e("VideoSource", "onCameraSwitchPending: " + errorDescription);
                ErrorReporter.obtain(3347).setMessage(errorDescription).send();
            }
        };
        return switchListener;
    }

    /**
     * A new listener is built on each call; open, error and freeze events are logged, and errors
     * and freezes are reported as 3342.
     */
    private CameraCapturer.CameraEvents createCameraListener() {
        cameraListener = new CameraCapturer.CameraEvents() {
            @Override
            public void onFirstFrameAvailable() {
                ALog.i("VideoSource", "onFirstFrameAvailable ...");
            }

            @Override
            public void onCameraOpening(int cameraId) {
                ALog.i("VideoSource", "onCameraOpening cameraId:" + cameraId);
            }

            @Override
            public void onCameraError(String errorDescription) {
                ALog.e("VideoSource", "onCameraError: " + errorDescription);
                ErrorReporter.obtain(3342)
                        .setMessage("Hardware error:camera-" + errorDescription).setExtra(0).send();
            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public void onCameraOpened(int cameraId) {
                ALog.i("VideoSource", "onCameraOpened cameraId:" + cameraId);
                // Each newly opened camera starts with the flash off, and the open is reported as
                // 5306 through both reporters.
                cameraProxy.setFlashMode("off");
                ErrorReporter.obtain(5306).setExtra(cameraId).send();
                ErrorReport.obtain(5306).setExtra(cameraId).send();
            }

            @Override
            public void onCameraFreezed(String errorDescription) {
                ALog.e("VideoSource", "onCameraFreezed: " + errorDescription);
                ErrorReporter.obtain(3342)
                        .setMessage("Hardware error:camera-" + errorDescription).send();
            }
        };
        return cameraListener;
    }

    /**
     * Receives camera output: texture frames update renderParams and go to the view for drawing,
     * and byte frames go to listener filters.
     */
    private FrameCapturer.Observer createCaptureListener() {
        captureListener = new FrameCapturer.Observer() {
            @Override
            public void onTextureFrameCaptured(int textId, int textureWidth, int textureHeight, float[] texMtx, int rotation, long timestampNs) {
                // A rotation change is announced with event 5007 before the shared frame takes the
                // new rotation.
                if (renderParams.rotation != rotation) {
                    EventSender.create(5007, false).post();
                }

                renderParams.setTexture(textId, textureWidth, rotation, textureHeight, texMtx, previewHelper);
                renderParams.textureCaptured = true;
                // A dropped frame releases its texture back to the helper at once and never
                // reaches the view.
                if (frameAbandoner.shouldDropFrame()) {
                    if (previewHelper != null)
                        previewHelper.onTextureFrameReleased();
                    return;
                }
                surfaceView.renderFrame(renderParams);
            }

            @Override
            public void onByteBufferFrameCaptured(byte[] data, int width, int height,
                          int format, long timestamp) {
                // Iterating a synchronised list needs its own lock, which stops setCameraFilters
                // from changing the list mid-loop. These byte frames only arrive while renderFrame
                // has enabled preview callbacks.
                synchronized (cameraFilters) {
                    for (Object filter : cameraFilters) {
                        if (filter instanceof SPVideoFilter.CameraPreviewFrameListener) {
                            ((SPVideoFilter.CameraPreviewFrameListener) filter)
                                    .onCameraPreviewFrameCaptured(data, width, height,
                                            config.orientation, format, timestamp);
                        }
                    }
                }
            }

            @Override
            public void onCapturerStarted(boolean started) {
                ALog.d("VideoSource", "onCapturerStarted " + started);
                if (started) {
                    // The stored flip preference is loaded once capture has started, when the
                    // orientation and cameraId are known.
                    loadCameraConfig();
                }
            }
        };
        return captureListener;
    }

    private GlTextures.RenderListener createSurfaceListener() {
        rendererListener = new RendererListener();
        return rendererListener;
    }

    @Override
    public synchronized void setDisplayPreview(SPSurfaceView view) {
        synchronized (viewLock) {
            if (view == null) {
                ALog.e("VideoSource", "Invalid view!");
                return;
            }
            ALog.d("VideoSource", "setDisplayPreview ... " + this);
            surfaceView = view;

            if (preProcessor != null)
                preProcessor.setSurfaceView(surfaceView);
            eglConfigType = EglConfigType.create();
            try {
                surfaceView.init(eglConfigType.getContext(), createSurfaceListener());
            } catch (Exception e) {
                ALog.e("VideoSource", "init exception ", e);
            }
        }
        startPreview();
        ALog.d("VideoSource", "setDisplayPreview done ... " + this);
    }

    @Override
    public synchronized void toggleFlip() {
        String cameraConfigkey = "camera_" + (cameraOrientation == 90 || cameraOrientation == 270 ?
                "portrait" : "landscape") + "_rotation_flip_" + config.cameraId;
        if (prefs != null) {
            flipEnabled = !prefs.getBoolean(cameraConfigkey, false);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(cameraConfigkey, flipEnabled);
            // commit writes the preference synchronously, so the value is stored before this
            // method returns.
            editor.commit();
        }
    }

    @Override
    public synchronized void start() {
        ALog.i("VideoSource", "start ...");
        startPreview();
    }

    @Override
    public synchronized void stop() {
        ALog.i("VideoSource", "stop ...");
        stopPreview();
    }

    @Override
    public synchronized void close() {
        ALog.d("VideoSource", "close ... " + this);

        if (preProcessor != null) {
            preProcessor.release();
            preProcessor = null;
        }

        if (cameraProxy != null) {
            cameraProxy.setPreviewCallbackEnabled(false);
        }

        stopPreview();

        synchronized (viewLock) {
            if (eglConfigType != null) {
                eglConfigType.release();
                eglConfigType = null;
            }

            if (surfaceView != null) {
                surfaceView.release();
            }

            try {
                if (dumpFile != null)
                    dumpFile.close();
                dumpFile = null;
            } catch (Exception ignored) {

            }

            cameraFilters.clear();
            filtersDirty = false;
        }

        ALog.d("VideoSource", "close done... " + this);
    }

    @Override
    public synchronized void switchCamera() {
        synchronized (cameraLock) {
            if (cameraProxy != null) {
                cameraProxy.switchCamera(createSwitchListener());
            }
        }
    }

    @Override
    public synchronized void setTorchMode(int mode) {
        synchronized (cameraLock) {
            if (cameraProxy != null)
                cameraProxy.setFlashMode(mode == 1 ? "torch" : "off");
        }
    }

    @Override
    public synchronized void setCameraPower(int power) {
        synchronized (cameraLock) {
            if (cameraProxy != null)
                cameraProxy.setPower(power);
        }
    }

    public synchronized void setZoom(int numerator, boolean isZoom) {
        synchronized (cameraLock) {
            if (cameraProxy != null)
                cameraProxy.setZoom(numerator, isZoom);
        }
    }

    @Override
    public void setCameraFilters(List<BaseFilter> filters) {
        cameraFilters.clear();
        if (filters != null && filters.size() > 0)
            cameraFilters.addAll(filters);
        filtersDirty = true;
    }

    @Override
    public void setCameraFilter(BaseFilter filter) {
        cameraFilters.clear();
        if (filter != null)
            cameraFilters.add(filter);
        filtersDirty = true;
    }

    @Override
    public void setFrameHandler(AudioFilterChain.FrameListener handler) {
        synchronized (dataLock) {
            frameHandler = handler;
            hasFrameHandler = frameHandler != null;
        }
    }

    @Override
    public void setPreProcessHandler(SPManager.PreProcessHandler handler) {
        if (preProcessor != null) {
            preProcessor.setPreProcessHandler(handler);
        }
    }

    @Override
    public void setDataListener(FrameListener listener) {
        ALog.d("VideoSource", "setDataListener " + listener);
        synchronized (dataLock) {
            frameAbandoner.setTargetFrameRate(config.frameRate);
            dataListener = listener;
        }
        ALog.d("VideoSource", "setDataListener done ...");
    }

    /**
     * Applies a new target frame rate to the frame dropper. The flag is kept in the config by the
     * caller.
     */
    public void setFrameRate(int frameRate, boolean frameDropEnabled) {
        synchronized (dataLock) {
            frameAbandoner.setTargetFrameRate(frameRate);
        }
    }

    /**
     * The same controller is registered with both sticker filters in a queued task, so it is added
     * before the next frame is processed.
     */
    public synchronized void addSticker(final SPStickerController controller) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                previewStickerFilter.addStickerController(controller);
                encodeStickerFilter.addStickerController(controller);
            }
        });
    }

    /**
     * Removal is queued as well and applied to both sticker filters before the next frame is
     * processed.
     */
    public synchronized void removeSticker(final SPStickerController controller) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                previewStickerFilter.removeStickerController(controller);
                encodeStickerFilter.removeStickerController(controller);
            }
        });
    }

    @Override
    public void setFilterType(SPManager.FilterType type) {
        if (filterType != type) {
            filterType = type;
            return;
        }
        if (filterChain != null) {
            filterChain.setFilterLevel(filterType.getLevel());
        }
    }

    @Override
    public synchronized void setWaterMark(final float x, final float y, final float scale, final int format, final float beautyLevel) {
        if (stickerEnabled)
            return;
        stickerEnabled = true;
        this.beaultyLevel = beautyLevel;

        if (stickerController == null)
            stickerController = new WaterMarkRenderer(config);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerController.setTimeWatermark(x, y, scale, format);
                stickerController.start();
            }
        });
    }

    @Override
    public synchronized void removeWaterMark() {
        if (!stickerEnabled)
            return;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (stickerController != null) {
                    stickerController.stop();

                    stickerController.release();
                }
                if (stickerController != null) {
                    stickerBitmap = stickerController.getOverlayBitmap();
                    if (stickerBitmap == null) {
                        if (previewBeautyFilter != null) {
                            previewBeautyFilter.release();
                            previewBeautyFilter = null;
                        }
                        if (encodeBeautyFilter != null) {
                            encodeBeautyFilter.release();
                            encodeBeautyFilter = null;
                        }
                    }
                }
            }
        });

        stickerEnabled = false;
    }

    @Override
    public synchronized void setImageWaterMark(final String src, final float x, final float y, final float width, final float height, final float beautyLevel) {
        if (styleEnabled)
            return;
        styleEnabled = true;
        this.beaultyLevel = beautyLevel;

        if (stickerController == null)
            stickerController = new WaterMarkRenderer(config);

        queueEvent(new Runnable() {
            @Override
            public void run() {
                stickerController.setLogoWatermark(src, x, y, width, height);
            }
        });
    }

    @Override
    public synchronized void removeImageWaterMark() {
        if (!styleEnabled)
            return;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (stickerController != null) {
                    stickerController.recycleLogo();
                    stickerBitmap = stickerController.getOverlayBitmap();
                    if (stickerBitmap == null) {
                        if (previewBeautyFilter != null) {
                            previewBeautyFilter.release();
                            previewBeautyFilter = null;
                        }
                        if (encodeBeautyFilter != null) {
                            encodeBeautyFilter.release();
                            encodeBeautyFilter = null;
                        }
                    }
                }
            }
        });

        styleEnabled = false;
    }

    @Override
    public synchronized void setStyleFilterModel(String model, int level) {
        ALog.i("VideoSource", "setStyleFilterModel : " + model + ", level : " + level);
        styleModel = model != null ? model : "";
        styleLevel = level;
    }

    /**
     * Must run before takeSnapshot. It creates a snapshot ImageReader whose callback runs on the
     * caller's looper, or on a new HandlerThread when the caller has none, plus an EGL surface for
     * it. With no ImageReader support it creates an EglTextureRenderer instead.
     */
    public void prepareSnapshot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && imageReaderUsable) {
            if (readerImageReader == null) {
                readerImageReader = ImageReader.newInstance(config.width, config.height,
                        PixelFormat.RGBA_8888, 2);
                readerSurface = readerImageReader.getSurface();
                Handler handler;
                if (Looper.myLooper() != null) {
                    handler = new Handler(Looper.myLooper());
                } else {
                    readerThread = new HandlerThread("ImageReaderListenerThread");
                    readerThread.start();
                    handler = new Handler(readerThread.getLooper());
                }

                readerImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        try {
                            Image image = readerImageReader.acquireNextImage();
                            synchronized (bitmapLock) {
                                // An image is turned into a bitmap only while a snapshot is
                                // pending; any other image is just closed.
                                if (bitmapRequested) {
                                    bitmapRequested = false;
                                    capturedBitmap = BitmapUtils.fromImage(image, config.width, config.height);
                                    bitmapLock.notify();
                                }
                            }
                            image.close();

                        } catch (Exception e) {
                            imageReaderUsable = false;
                            e.printStackTrace();
                        }
                    }
                }, handler);

                // Shares the view's EGL context but is not made current here; deliverFrame makes
                // it current for each snapshot draw.
                readerRenderer = new EglCore((EglCore.EglContextHolder) surfaceView.getEglContext(), EglConfigType.SURFACE_CONFIG);

                readerRenderer.createSurface(readerSurface);
            }
        } else {
            if (readerYuv == null)
                readerYuv = new EglTextureRenderer(surfaceView.getEglContext(), true);
        }
    }

    /**
     * Releases the GL objects first, then makes the view's surface current again before closing
     * the reader and its surface, and quits the listener thread if one was created.
     */
    public void releaseSnapshot() {
        if (readerRenderer != null) {
            readerRenderer.release();
            readerRenderer = null;
        }
        if (readerFilter != null) {
            readerFilter.release();
            readerFilter = null;
        }
        if (readerYuv != null) {
            readerYuv.release();
            readerYuv = null;
        }
        if (surfaceView != null)
            surfaceView.switchCurrent();
        if (readerImageReader != null) {
            readerImageReader.close();
            readerImageReader = null;
        }
        if (readerSurface != null) {
            readerSurface.release();
            readerSurface = null;
        }
        if (readerThread != null) {
            readerThread.quit();
            readerThread = null;
        }
    }

    /**
     * Returns null while no camera is open. Otherwise it raises bitmapRequested and waits up to
     * 2000 ms for deliverFrame or the reader callback to notify. It returns the bitmap they
     * stored, or null after a timeout, and clears the stored one.
     */
    public Bitmap takeSnapshot() {
        if (cameraProxy == null)
            return null;
        try {
            synchronized (bitmapLock) {
                bitmapRequested = true;
                bitmapLock.wait(2000);
                bitmapRequested = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = capturedBitmap;
        capturedBitmap = null;
        return bitmap;
    }

    /**
     * Tasks run in the order they are queued, on the next draw.
     */
    protected void queueEvent(Runnable r) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(r);
        }
    }

    /**
     * Runs every queued task while holding the lock. Since the lock is reentrant, a task that
     * queues another adds it to the same pass, and queueEvent from other threads blocks until the
     * queue is empty.
     */
    protected void runPendingTasks() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    /**
     * Called when capture starts and after a camera switch. It builds the same key as toggleFlip
     * from the current rotation and cameraId, keeps the private "ws_config" preferences for
     * toggleFlip and loads flipEnabled, false by default. It needs surfaceView to be set.
     */
    private void loadCameraConfig() {
        cameraOrientation = CameraRotation.getRotation();
        String cameraConfigkey = "camera_" + (cameraOrientation == 90 || cameraOrientation == 270 ?
                "portrait" : "landscape") + "_rotation_flip_" + config.cameraId;
        prefs = surfaceView.getContext().getSharedPreferences("ws_config", Context.MODE_PRIVATE);
        if (prefs != null) {
            flipEnabled = prefs.getBoolean(cameraConfigkey, false);
        }
    }
}
