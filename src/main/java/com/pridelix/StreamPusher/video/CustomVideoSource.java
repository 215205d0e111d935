/*
 * Feeds video frames from outside producers to a preview listener and a data listener, converting
 * between YUV buffers and GL textures as needed. input() drops a frame when the source is stopped,
 * over the target rate or has no listeners. It passes type-1 YUV chunks straight through. It wraps
 * type-2 textures and type-4 YUV planes in pooled TextureFrame objects and posts them to a private
 * HandlerThread. On that thread handleMessage draws YUV planes into a texture through drawYuv. It
 * then hands the texture to a texture-accepting data listener, or reads it back as I420 through an
 * ImageReader surface or drawRgbFrame. start() must come before input, and stop() tears down the
 * GL thread, the frame pool and the readback resources.
 */
package com.pridelix.StreamPusher.video;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.Surface;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.frame.TextureFrame;
import com.pridelix.StreamPusher.filter.base.FilterChain;
import com.pridelix.StreamPusher.rtc.EglConfigType;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.EglTextureRenderer;
import com.pridelix.StreamPusher.rtc.GlTextures;
import com.pridelix.StreamPusher.rtc.GlUtil;
import com.pridelix.StreamPusher.rtc.ThreadUtils;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Message codes on the GL handler: 0 marks the thread ready, 1 delivers a texture frame to
 * listeners, 2 frees GL state and quits the thread, 3 draws YUV planes into a texture.
 */
public class CustomVideoSource extends AudioFilterChain implements Handler.Callback {
    private static final String TAG = "CustomVideoSource";
    /**
     * 4x4 identity passed as the texture transform when frames are read back through drawRgbFrame,
     * so the texture is sampled untransformed.
     */
    private static final float identityMatrix[] = new float[]{1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
    private VideoConfig config;
    /**
     * Upper bound on TextureFrame objects alive at once; input drops a texture or YUV-plane frame
     * when the pool is empty and this many already exist.
     */
    private int maxCachedFrames = 1;
    private FilterChain filterChain;

    //限帧发生类
    private FrameAbandoner frameRateLimiter = null;

    private EGLContext eglContext = null;
    private HandlerThread glThread = null;
    private Handler glHandler = null;
    /**
     * Frames whose reference count fell to zero; only frames whose context matches eglContext
     * while started are queued here for reuse by input.
     */
    private ConcurrentLinkedQueue<TextureFrame> idleFrames = null;
    private TextureFrame.TextureFrameListener frameReleaseListener = null;
    /**
     * TextureFrame objects created and not yet destroyed: incremented in input, decremented when
     * returnTextureFrame destroys a frame, reset to 0 by start.
     */
    private int cachedFrameCount = 0;

    /**
     * Set by the GL thread's first message (what 0) and cleared by stop; input returns false until
     * then, so frames arriving before the looper runs are dropped.
     */
    private boolean glReady = false;

    private boolean started = false;

    //视频预览相关
    private boolean useImageReader = true;
    /**
     * Presentation time in milliseconds of the frame drawn into the ImageReader surface; it is
     * sent as nanoseconds through eglPresentationTimeANDROID and read back from Image.getTimestamp
     * in onImageAvailable.
     */
    private long imageTimestamp = 0;
    private ImageReader imageReader = null;
    private Surface imageSurface = null;
    private EglCore imageEglCore = null;
    private VideoMagicFilterRenderer magicFilterRenderer = null;
    private YuvConvertor yuvConvertor = null;
    private int yuvFrameSize = 0;
    private int rgbFrameSize = 0;
    private ByteBuffer rgbBuffer = null;
    private EglTextureRenderer imageDrawer = null;

    /**
     * Pbuffer EGL context owned by the GL thread for uploading YUV planes; created lazily by
     * message 3 without a shared context and released by message 2.
     */
    private EglCore glEglCore = null;

    //OpenGL 纹理渲染接口
    private int[] textureIds = null;
    private GlTextures.YuvTextureDrawer yuvUploader = null;
    /**
     * Orientation used to build texCoordBuffer; the buffer is rebuilt only when a frame arrives
     * with a different value.
     */
    private int lastOrientation = 0;
    private FloatBuffer texCoordBuffer = null;

    public CustomVideoSource(VideoConfig config) {
        this.config = config;
        // One I420 frame takes w*h*3/2 bytes and one RGBA frame w*h*4, e.g. 1280x720 gives
        // 1,382,400 and 3,686,400 bytes.
        this.yuvFrameSize = config.width * config.height * 3 / 2;
        this.rgbFrameSize = config.width * config.height * 4;
        frameRateLimiter = new FrameAbandoner(config.frameRate);
        idleFrames = new ConcurrentLinkedQueue<>();
        // Frames released by consumers come back through returnTextureFrame, which pools or
        // destroys them.
        frameReleaseListener = new TextureFrame.TextureFrameListener() {
            @Override
            public void onFrameReleased(TextureFrame frame) {
                returnTextureFrame(frame);
            }
        };
    }

    /**
     * Runs on the GL thread with glEglCore current: uploads the three planes into Y, U and V
     * textures, renders them through the FilterChain at the configured size and returns the
     * resulting texture id, or -1 if any GL step throws.
     */
    private int drawYuv(int width, int height, int[] strides, ByteBuffer[] mBuffers, int orientationX) {
        int textrueId = -1;
        try {
            glEglCore.makeCurrent();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The three textures are created once and reused for every frame until message 2
            // deletes them.
            if (textureIds == null) {
                textureIds = new int[3];
                for (int i = 0; i < 3; i++) {
                    textureIds[i] = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            yuvUploader.uploadYuvTextures(textureIds, width, height, strides, mBuffers);

            if (filterChain == null) {
                filterChain = new FilterChain();
                filterChain.init();
            }

            // Sizes are reapplied on every frame, so the chain always renders at config.width x
            // config.height whatever the incoming plane size.
            filterChain.onOutputSizeChanged(config.width, config.height);
            filterChain.onDisplaySizeChanged(config.width, config.height);

            // Texture coordinates depend only on orientation, so they are built on first use and
            // again only when it changes.
            if (texCoordBuffer == null || lastOrientation != orientationX) {
                lastOrientation = orientationX;
                texCoordBuffer = TextureFrame.createTextureCoords(orientationX);
            }
            filterChain.setTextureCoords(texCoordBuffer);
            textrueId = filterChain.drawToTexture(textureIds);

            glEglCore.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e(TAG, "drawYuv failed", e);
        }

        return textrueId;
    }

    /**
     * Picks the readback path. On API 19+ while useImageReader holds, the texture is drawn into
     * the ImageReader surface and converted later in onImageAvailable; otherwise drawRgbFrame
     * reads it back at once. The timestamp is stored because the ImageReader path carries it
     * through the EGL presentation time.
     */
    private void drawFrameAuto(int texId, long timestamp) {
        if (Build.VERSION.SDK_INT >= 19 && useImageReader) {
            imageTimestamp = timestamp;
            initImageReader(texId, false);
        } else {
            drawRgbFrame(texId, identityMatrix, timestamp, false);
        }
    }

    /**
     * Lazily builds the ImageReader, a window EGL surface on it sharing eglContext, and the filter
     * renderer. It rebuilds them when the configured size no longer matches the reader, then draws
     * texId into the reader's surface.
     */
    private void initImageReader(final int texId, boolean isOES) {
        if (imageReader == null) {
            // RGBA output with two buffered images lets onImageAvailable convert each image
            // straight to I420.
            imageReader = ImageReader.newInstance(config.width, config.height, PixelFormat.RGBA_8888, 2);
            imageSurface = imageReader.getSurface();
            if (yuvConvertor == null) {
                yuvConvertor = new YuvConvertor();
            }
            // With a null handler the listener runs on the calling thread's looper, which here is
            // the GL HandlerThread.
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    try {
                        Image image = CustomVideoSource.this.imageReader.acquireNextImage();
                        Image.Plane rgbaPlane = image.getPlanes()[0];
                        ByteBuffer rgbaBuffer = rgbaPlane.getBuffer();
                        int rowStride = rgbaPlane.getRowStride();
                        if (rgbaBuffer != null) {
                            // Round trip of imageTimestamp: e.g. 40 ms is set as a 40,000,000 ns
                            // presentation time and comes back here as 40.
                            long timestamp = image.getTimestamp() / 1000000L;//image timestamp is in nanosecond
                            AudioChunk audioChunk = AudioChunk.obtain(yuvFrameSize);
                            audioChunk.setSize(yuvFrameSize);
                            yuvConvertor.convertABGRToYUVI420(rgbaBuffer, audioChunk.getData(), rowStride, config.width, config.height);
                            audioChunk.timestamp = timestamp;
                            if (previewListener != null) {
                                previewListener.onFrame(audioChunk);
                            }
                            // Texture-accepting data listeners already got the texture in
                            // handleMessage, so only YUV listeners receive the converted chunk.
                            if (dataListener != null && !dataListener.acceptsTexture) {
                                dataListener.onFrame(audioChunk);
                            }
                        }

                        image.close();
                    } catch (Exception e) {
                        // Any failure here switches every later frame to drawRgbFrame.
                        useImageReader = false;
                        e.printStackTrace();
                    }
                }
            }, null);
            // The window surface shares eglContext, so texture ids from the producer or from
            // drawYuv are valid when drawn into it.
            imageEglCore = new EglCore(new EglCore.EglContextHolder(eglContext), EglConfigType.CONFIG_WINDOW);
            imageEglCore.createSurface(imageSurface);
            imageEglCore.makeCurrent();
            if (magicFilterRenderer == null) {
                magicFilterRenderer = new VideoMagicFilterRenderer(config);
                magicFilterRenderer.init();
                magicFilterRenderer.setSize(config.width, config.height, config.width, config.height);
            }
        } else if (config.width != imageReader.getWidth() || config.height != imageReader.getHeight()) {
            if (imageEglCore != null) {
                imageEglCore.release();
                imageEglCore = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (imageSurface != null) {
                imageSurface.release();
                imageSurface = null;
            }
            initImageReader(texId, isOES);//recursive once
            return;
        } else {
            // The surface has to be made current on every frame because drawByFilter detaches it
            // afterwards.
            imageEglCore.makeCurrent();
        }
        drawByFilter(texId, isOES);
    }

    /**
     * Synchronous readback: EglTextureRenderer renders texId with the given transform into
     * rgbBuffer as RGBA at the configured size. The buffer is then converted to I420 in a pooled
     * chunk and delivered the same way as on the ImageReader path.
     */
    private void drawRgbFrame(int texId, float[] mtx, long timestamp, boolean isOES) {
        if (rgbBuffer == null) {
            rgbBuffer = rgbBuffer = ByteBuffer.allocateDirect(rgbFrameSize);
        }
        // Rewound so the renderer writes pixels from offset 0; the second rewind lets the
        // conversion read from the start.
        rgbBuffer.rewind();
        if (imageDrawer == null) {
            imageDrawer = new EglTextureRenderer(new EglCore.EglContextHolder(eglContext), isOES);
        }
        // The renderer is reused across OES and 2D sources, so the sampler type is set on every
        // call.
        imageDrawer.setOes(isOES);
        imageDrawer.convert(rgbBuffer, config.width, config.height, config.width, texId, mtx);
        imageDrawer.finish();
        if (yuvConvertor == null) {
            yuvConvertor = new YuvConvertor();
        }
        rgbBuffer.rewind();
        AudioChunk audioChunk = AudioChunk.obtain(yuvFrameSize);
        audioChunk.setSize(yuvFrameSize);
        yuvConvertor.convertABGRToI420(rgbBuffer.array(), audioChunk.getData(), rgbFrameSize, config.width, config.height, config.width, config.height);
        audioChunk.timestamp = timestamp;
        if (previewListener != null) {
            previewListener.onFrame(audioChunk);
        }
        if (dataListener != null && !dataListener.acceptsTexture) {
            dataListener.onFrame(audioChunk);
        }
    }

    /**
     * Draws texId into the ImageReader surface. It stamps the frame with imageTimestamp in
     * nanoseconds before swapBuffers so the queued Image carries it; OES textures are drawn
     * flipped.
     */
    private void drawByFilter(int texId, boolean isOES) {
        // using filter to draw
        try {
            magicFilterRenderer.setFlipped(isOES);
            magicFilterRenderer.setSize(config.width, config.height, config.width, config.height);
            magicFilterRenderer.draw(texId);
            EGLExt.eglPresentationTimeANDROID(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), imageTimestamp * 1000000L);
            imageEglCore.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e(TAG, "drawByFilter failed", e);
        }
        // Detached even after a failure, so the context is not left bound to the GL thread between
        // frames.
        imageEglCore.detachCurrent();
    }

    /**
     * Called by consumers through frameReleaseListener and by this class. A frame is destroyed and
     * uncounted when its context differs from eglContext, the source is stopped, or the pool is
     * over its limit. Otherwise its reference count drops by one and, once it reaches zero, the
     * frame is queued for reuse.
     */
    public void returnTextureFrame(TextureFrame frame) {
        if (frame.eglContext == null || !frame.eglContext.equals(eglContext) || !started || cachedFrameCount > maxCachedFrames) {
            frame.release();
            cachedFrameCount--;
            ALog.i(TAG, "release TextureFrame, new count is : " + cachedFrameCount);
            ALog.i(TAG, "returnTextureFrame mEglContext changed  : " + frame.eglContext + " --> " + eglContext);
        } else {
            if (frame.refCount.decrementAndGet() > 0) {
                return;
            }
            // Set to 0 so a pooled frame never keeps a negative count.
            frame.refCount.set(0);
            idleFrames.offer(frame);
        }
    }

    @Override
    public void setDataListener(FrameListener listener) {
        ALog.d(TAG, "setDataListener " + listener);
        synchronized (listenerLock) {
            // The rate limiter is reset to the configured rate whenever the consumer changes.
            frameRateLimiter.setTargetFrameRate(config.frameRate);
            this.dataListener = listener;
        }
        ALog.d(TAG, "setDataListener done ...");
    }

    @Override
    public synchronized boolean input(AudioChunk audioChunk) {
        // Rejected chunks are released here, before any listener sees them.
        if (!started || frameRateLimiter.shouldDropFrame()) {
            audioChunk.release();
            return false;
        }

        if (dataListener == null && previewListener == null) {
            audioChunk.release();
            return false;
        }

        // preview and rtmp sender
        switch (audioChunk.type) {
            // Type 1 is delivered on the caller's thread without touching GL.
            case 1: {
                // YUV data, handed to the listeners directly
                if (previewListener != null) {
                    previewListener.onFrame(audioChunk);
                }
                if (dataListener != null) {
                    dataListener.onFrame(audioChunk);
                }
                return true;
            }
            case 4: {
                // YUV planes, drawn into a texture on the GL thread
                if (glThread == null) {
                    glThread = new HandlerThread("CustomVideoSource") {
                        @Override
                        public void run() {
                            super.run();
                            Process.setThreadPriority(-1);
                        }
                    };
                    glThread.start();
                    glHandler = new Handler(glThread.getLooper(), this);
                    glHandler.sendEmptyMessage(0);
                }
                if (!glReady) {
                    return false;
                }
                // Reuse an idle frame or create one while fewer than maxCachedFrames exist; with
                // the default of 1, a second frame is refused while the first is still in use.
                TextureFrame tf = idleFrames.poll();
                if (tf == null) {
                    if (cachedFrameCount < maxCachedFrames) {
                        tf = new TextureFrame(eglContext);
                        tf.create();
                        tf.listener = frameReleaseListener;
                        cachedFrameCount++;
                        ALog.i(TAG, "cach new TextureFrame new count is : " + cachedFrameCount);
                    } else {
                        ALog.i(TAG, "cached TextureFrame count has reached max count, ignore this frame, current cached count is : " + cachedFrameCount);
                        return false;
                    }
                }
                tf.eglContext = eglContext;
                // The TextureFrame replaces the payload; message 3 sets its texture id after
                // drawing the planes.
                audioChunk.content = tf;
                Message rgbMsg = glHandler.obtainMessage(3);
                rgbMsg.obj = audioChunk;
                glHandler.sendMessage(rgbMsg);
                return true;
            }
            // Type 2 must be called on the producer's GL thread: its current EGL14 context becomes
            // eglContext, which the ImageReader surface shares and pooled frames are stamped with.
            case 2: {
                // check egl context available
                EGLContext currentCtx = EGL14.eglGetCurrentContext();
                if (currentCtx == null) {
                    throw new RuntimeException("there is  no android.opengl.EGLContext(EGL14 context) in current thread");
                }
                // After a context change, frames pooled under the old context fail the check in
                // returnTextureFrame and are destroyed when returned.
                if (!currentCtx.equals(eglContext)) {
                    ALog.i(TAG, "input(Frame frame) mEglContext changed : " + eglContext + " --> " + currentCtx);
                    eglContext = currentCtx;
                }

                if (glThread == null) {
                    glThread = new HandlerThread("CustomVideoSource") {
                        @Override
                        public void run() {
                            super.run();
                            Process.setThreadPriority(-1);
                        }
                    };
                    glThread.start();
                    glHandler = new Handler(glThread.getLooper(), this);
                    glHandler.sendEmptyMessage(0);
                }
                if (!glReady) {
                    return false;
                }
                TextureFrame tf = idleFrames.poll();
                if (tf == null) {
                    if (cachedFrameCount < maxCachedFrames) {
                        tf = new TextureFrame(eglContext);
                        tf.create();
                        tf.listener = frameReleaseListener;
                        cachedFrameCount++;
                        ALog.i(TAG, "cach new TextureFrame new count is : " + cachedFrameCount);
                    } else {
                        ALog.i(TAG, "cached TextureFrame count has reached max count, ignore this frame, current cached count is : " + cachedFrameCount);
                        return false;
                    }
                }
                tf.eglContext = eglContext;
                tf.extra = (Integer) audioChunk.extra;
                audioChunk.extra = null;
                tf.setSize(config.width, config.height);
                // content holds the producer's texture id; the pooled frame wraps it at the
                // configured size.
                tf.attachTexture((int) audioChunk.content);
                audioChunk.content = tf;
                Message texMsg = glHandler.obtainMessage(1);
                texMsg.obj = audioChunk;
                glHandler.sendMessage(texMsg);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPreviewListener(FrameListener listener) {
        synchronized (listenerLock) {
            previewListener = listener;
        }
    }

    @Override
    public synchronized void start() {
        if (started) {
            ALog.i(TAG, "CustomVideoSource has started,no need start again, ignore !!!");
            return;
        }
        while (true) {
            TextureFrame tf = idleFrames.poll();
            if (tf == null) {
                break;
            }
            returnTextureFrame(tf);
        }
        started = true;
        cachedFrameCount = 0;
    }

    @Override
    public synchronized void stop() {
        started = false;

        if (glThread != null) {
            glReady = false;
            Message msg = glHandler.obtainMessage(2);
            // The thread travels in the message so the handler can quit its own looper after
            // cleanup.
            msg.obj = glThread;
            glHandler.sendMessage(msg);
            ThreadUtils.join(glThread);
            glThread = null;

            ALog.i(TAG, "stop() TextureHandlerThread stoped");
        }

        eglContext = null;

        while (true) {
            TextureFrame tf = idleFrames.poll();
            if (tf == null) {
                break;
            }
            returnTextureFrame(tf);
        }

        if (magicFilterRenderer != null) {
            magicFilterRenderer.release();
            magicFilterRenderer = null;
        }

        if (rgbBuffer != null) {
            rgbBuffer.clear();
            rgbBuffer = null;
        }

        if (imageEglCore != null) {
            imageEglCore.release();
            imageEglCore = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (imageSurface != null) {
            imageSurface.release();
            imageSurface = null;
        }

        if (imageDrawer != null) {
            imageDrawer.release();
            imageDrawer = null;
        }

        ALog.i(TAG, "stop() egl evironment released");
    }

    @Override
    public synchronized void close() {
        ALog.d(TAG, "close ... " + this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                glReady = true;
                return true;
            case 1:
                AudioChunk audioChunk = (AudioChunk) msg.obj;
                /*纹理数据回调*/
                TextureFrame textureFrame = (TextureFrame) audioChunk.content;
                // A texture-accepting data listener takes a reference and keeps the frame until it
                // releases it; otherwise the texture has to be converted to YUV for the data
                // listener.
                boolean convertToYuv = true;
                if (dataListener != null && dataListener.acceptsTexture) {
                    textureFrame.refCount.incrementAndGet();
                    dataListener.onFrame(audioChunk);
                    convertToYuv = false;
                }
                /*屏幕预览，或转为YUV数据回调*/
                if (previewListener != null || convertToYuv) {
                    // A reference is taken for the readback and dropped through returnTextureFrame
                    // once drawing is done, so the frame returns to the pool only when no other
                    // holder remains.
                    textureFrame.refCount.incrementAndGet();
                    drawFrameAuto(textureFrame.textureId, audioChunk.timestamp);
                    returnTextureFrame(textureFrame);
                }

                // Cleared so the recycled Message no longer holds the chunk.
                msg.obj = null;
                return true;
            case 2:
                // Runs on the GL thread, where glEglCore was made current, so its textures and the
                // filter chain are freed on the thread that created them.
                if (glEglCore != null) {
                    glEglCore.release();
                    glEglCore = null;
                }
                if (filterChain != null) {
                    filterChain.destroy();
                    filterChain = null;
                }
                if (textureIds != null) {
                    GLES20.glDeleteTextures(3, textureIds, 0);
                    textureIds = null;
                }
                ((HandlerThread) msg.obj).quit();
                return true;
            case 3:
                AudioChunk audioFrame = (AudioChunk) msg.obj;
                ArrayList args = (ArrayList) audioFrame.extra;
                ByteBuffer[] yuv = null;
                int[] strides = null;
                int orientation = 0;

                // The first YUV frame on this thread creates a standalone pbuffer context; an
                // unpack alignment of 1 lets planes of any width and stride upload without 4-byte
                // row padding.
                if (glEglCore == null) {
                    yuvUploader = new GlTextures.YuvTextureDrawer();
                    glEglCore = new EglCore(null, EglConfigType.CONFIG_PBUFFER);
                    glEglCore.createPbufferSurface();
                    glEglCore.makeCurrent();
                    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                }

                glEglCore.makeCurrent();
                // eglContext follows the pbuffer context, so frames drawn here and the ImageReader
                // surface share it.
                EGLContext currentCtx = EGL14.eglGetCurrentContext();
                if (!currentCtx.equals(eglContext)) {
                    ALog.i(TAG, "mEglContext changed : " + eglContext + " --> " + currentCtx);
                    eglContext = currentCtx;
                }

                yuv = (ByteBuffer[]) args.get(0);
                strides = (int[]) args.get(1);
                orientation = (int) args.get(2);
                int width = (int) args.get(3);
                int height = (int) args.get(4);
                TextureFrame textureFrame1 = (TextureFrame) audioFrame.content;
                int textureId = drawYuv(width, height, strides, yuv, orientation);
                // When drawing fails the frame goes back through returnTextureFrame and the chunk
                // is not delivered.
                if (textureId >= 0) {
                    textureFrame1.textureId = textureId;
                    textureFrame1.eglContext = eglContext;
                    audioFrame.type = 2;//draw finished
                } else {
                    returnTextureFrame(textureFrame1);
                    return true;
                }

                // hand the drawn texture on before the frames already queued
                Message msgNew = glHandler.obtainMessage(1);
                msgNew.obj = audioFrame;
                glHandler.sendMessageAtFrontOfQueue(msgNew);
                return true;
            default:
                return false;
        }


    }

}
