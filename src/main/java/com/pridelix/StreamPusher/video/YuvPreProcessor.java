/*
 * Turns a GL texture frame into I420 planes and can draw those planes back into a filtered
 * texture. onFrame takes the frame size from the config and calls renderFrame, which reads the
 * texture into a direct ABGR buffer through a renderer bound to the surface view's EGL context,
 * converts it to I420 in a pooled chunk, splits that into Y, U and V buffers and passes them to
 * the pre-process handler. renderToTexture later uploads the same plane buffers to three textures
 * and runs them through a lazily created filter chain. setSurfaceView must be called before the
 * first frame, because convertToYuv dereferences the surface view.
 */
package com.pridelix.StreamPusher.video;

import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.pridelix.StreamPusher.filter.base.FilterChain;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.rtc.EglConfigType;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.EglTextureRenderer;
import com.pridelix.StreamPusher.rtc.GlInitializer;
import com.pridelix.StreamPusher.rtc.GlTextures;
import com.pridelix.StreamPusher.rtc.GlUtil;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YuvPreProcessor {
    // 帧处理相关
    private VideoConfig config;
    private int yuvFrameSize = 0;
    /**
     * Four bytes per pixel for the ABGR readback, so 640x480 gives 1228800 bytes, against 460800
     * for the I420 frame.
     */
    private int argbBufferSize = 0;
    private ByteBuffer argbBuffer = null;
    private ImageReader imageReader = null;
    private Surface surface = null;
    private boolean enabled = true;
    private EglCore frameHandler = null;
    private VideoMagicFilterRenderer pendingFrame = null;
    private YuvConvertor yuvConvertor;
    private EglTextureRenderer eglRenderer;
    /**
     * The plane buffers are sized on the first dispatch and reused, so every later frame must have
     * the same width and height.
     */
    private ByteBuffer yPlane = null;
    private ByteBuffer uPlane = null;
    private ByteBuffer vPlane = null;
    private SPManager.PreProcessHandler preProcessHandler;
    private SPSurfaceView surfaceView;
    private int[] textureIds = null;
    private final GlTextures.YuvTextureDrawer drawer = new GlTextures.YuvTextureDrawer();
    /**
     * Shared by onFrame, which sets its size from the config, and renderToTexture, which fills in
     * strides and planes.
     */
    private VideoRenderer.Frame frameInfo = new VideoRenderer.Frame();

    private RandomAccessFile inputFile = null, outputFile = null;
    private FilterChain gpuFilter;
    int planeCount = 3;

    public YuvPreProcessor(VideoConfig config) {
        this.config = config;
        // I420: one byte of Y per pixel plus a quarter each of U and V
        yuvFrameSize = config.width * config.height * 3 / 2;
        argbBufferSize = config.width * config.height * 4;
        argbBuffer = ByteBuffer.allocateDirect(argbBufferSize);
        GlInitializer initializer = new GlInitializer();
    }

    private int drawFrameTexture(VideoRenderer.Frame frame) {
        int convertedID = 0;
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // One texture per plane, created once on the first draw and reused for every later
            // frame.
            if (textureIds == null) {
                textureIds = new int[3];
                for (int i = 0; i < 3; i++) {
                    textureIds[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            drawer.draw(textureIds, frame.width, frame.height, frame.yuvStrides, frame.yuvPlanes);

            // The chain is sized from the first frame only, so later size changes are not passed
            // on to it.
            if (gpuFilter == null) {
                gpuFilter = new FilterChain();
                gpuFilter.init();
                gpuFilter.onOutputSizeChanged(frame.width, frame.height);
                gpuFilter.onDisplaySizeChanged(frame.width, frame.height);
            }
            convertedID = gpuFilter.drawToTexture(textureIds);
        } catch (RuntimeException e) {
            // On a GL failure the error is logged and 0 is returned in place of a texture id.
            ALog.e("YuvPreProcessor", "drawYuv failed", e);
        }
        return convertedID;
    }

    private void renderFrame(int textureId, int width, int height, float[] transformMatrix, long timestamp) {
        // Every branch calls convertToYuv with the same arguments, so neither the SDK level nor
        // the enabled flag changes the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (enabled) {
                // 直接拷贝视频帧并转换
                convertToYuv(textureId, width, height, transformMatrix, timestamp);
            } else {
                // 直接拷贝视频帧并转换
                convertToYuv(textureId, width, height, transformMatrix, timestamp);
            }
        } else {
            convertToYuv(textureId, width, height, transformMatrix, timestamp);
        }
    }

    private void dispatchYuvPlanes(AudioChunk chunk, int width, int height) {
        // For 640x480 the Y plane is 307200 bytes and each chroma plane is 76800, so U starts at
        // offset 307200 and V at 384000.
        int ui_size = width * height;
        int uv_size = ui_size / 4;
        int index = 0;

        if (yPlane == null) {
            yPlane = ByteBuffer.allocate(ui_size);
        }
        if (uPlane == null) {
            uPlane = ByteBuffer.allocate(uv_size);
        }
        if (vPlane == null) {
            vPlane = ByteBuffer.allocate(uv_size);
        }

        // Each put fills its plane from position 0 to its end, so the buffer must be at position
        // 0. The rewinds below reset it, which lets the handler read from the start and lets the
        // next frame's put fit.
        yPlane.put(chunk.getData(), index, ui_size);
        index += ui_size;
        uPlane.put(chunk.getData(), index, uv_size);
        index += uv_size;
        vPlane.put(chunk.getData(), index, uv_size);

        ((Buffer) yPlane).rewind();
        ((Buffer) uPlane).rewind();
        ((Buffer) vPlane).rewind();
        if (preProcessHandler != null) {
            // Strides are the width for Y and half the width for U and V, matching the packed I420
            // layout.
            preProcessHandler.handleYuvData(yPlane, uPlane, vPlane, width,
                    width / 2, width / 2, width, height);
        }
    }

    private void convertToYuv(int textureId, int width, int height, float[] transformMatrix, long timestamp) {
        ((Buffer) argbBuffer).rewind();
        // Created lazily with the surface view's EGL context, so it can read textures produced in
        // that context.
        if (eglRenderer == null) {
            eglRenderer = new EglTextureRenderer(surfaceView.getEglContext(), false);
        }
        eglRenderer.convert(argbBuffer, width, height, width, textureId, transformMatrix);
        surfaceView.switchCurrent();
        if (yuvConvertor == null) {
            yuvConvertor = new YuvConvertor();
        }
        ((Buffer) argbBuffer).rewind();
        // The pooled chunk is sized to one I420 frame and its length is set to the full frame
        // before it is filled.
        AudioChunk i420chunk = AudioChunk.obtain(yuvFrameSize);
        i420chunk.setLength(yuvFrameSize);
        // The source row stride is width * 4 because the readback was written with the width as
        // its stride, with no padding.
        yuvConvertor.convertABGRToYUVI420(argbBuffer,
                i420chunk.getData(), width * 4, width, height);
        i420chunk.timestamp = timestamp;
        dispatchYuvPlanes(i420chunk, width, height);
    }

    public void onFrame(VideoRenderer.Frame frame, EglConfigType.FrameMeta videoSize) {
        // The output size always comes from the config, not from the incoming frame or videoSize.
        frameInfo.width = config.width;
        frameInfo.height = config.height;
        renderFrame(frame.textureId, frameInfo.width, frameInfo.height, frame.transformMatrix, frame.timestamp);
    }

    public void setPreProcessHandler(SPManager.PreProcessHandler preProcessHandler) {
        this.preProcessHandler = preProcessHandler;
    }

    public void setSurfaceView(SPSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public boolean isPreProcessing() {
        return this.preProcessHandler != null;
    }

    public int renderToTexture() {
        // These strides and planes match what dispatchYuvPlanes produced. The planes stay null
        // until the first frame has been dispatched.
        int[] strides = new int[]{frameInfo.width, frameInfo.width / 2, frameInfo.width / 2};
        ByteBuffer[] planes = new ByteBuffer[]{yPlane, uPlane, vPlane};
        frameInfo.set(frameInfo.width, frameInfo.height, 0, strides, planes, null);
        return drawFrameTexture(frameInfo);
    }

    public synchronized void release() {
        if (pendingFrame != null) {
            pendingFrame.release();
            pendingFrame = null;
        }
        if (gpuFilter != null) {
            gpuFilter.destroy();
            gpuFilter = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (argbBuffer != null) {
            ((Buffer) argbBuffer).clear();
        }
        // Only yPlane is checked because dispatchYuvPlanes allocates all three planes on its first
        // call.
        if (yPlane != null) {
            ((Buffer) yPlane).clear();
            ((Buffer) uPlane).clear();
            ((Buffer) vPlane).clear();
        }
    }
}
