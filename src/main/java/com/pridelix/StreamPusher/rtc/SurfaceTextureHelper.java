/*
 * Owns a SurfaceTexture backed by an external OES texture on a dedicated handler thread, and
 * passes each new frame to a single listener. create starts a HandlerThread and builds the helper
 * on it, because the constructor and several methods throw when called from any other thread. The
 * frame-available callback sets hasPendingFrame and calls tryDeliverFrame, which latches the image
 * with updateTexImage and delivers it only while no earlier frame is in progress.
 * onTextureFrameReleased clears that mark and tries again. dispose marks the helper disposed and
 * frees the texture, SurfaceTexture, EGL context and looper once no frame is in flight.
 */
package com.pridelix.StreamPusher.rtc;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.pridelix.StreamPusher.utils.ALog;

import java.nio.FloatBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SurfaceTextureHelper {
    private static final String TAG = "SurfaceTextureHelper";

    final private EglConfigType eglBase;//--创建swap包含帧数据的surface时中的context
    final private SurfaceTexture surfaceTexture;
    private final int textureId;
    private final Handler handler;
    private ShaderDrawer oesDrawer;
    private TextureFrameListener listener;
    /**
     * Holds a listener from setListener until setListenerRunnable installs it on the handler
     * thread.
     */
    private TextureFrameListener pendingListener;
    private boolean hasPendingFrame = false;
    /**
     * Volatile so isFrameInFlight can read it from other threads; it is true from delivery until
     * the posted onTextureFrameReleased runnable runs.
     */
    private volatile boolean updateInProgress = false;
    private boolean disposed = false;
    /**
     * Kept in a field so stopListening can remove it before it runs; it calls tryDeliverFrame so a
     * frame that arrived before the listener was set is delivered at once.
     */
    final Runnable setListenerRunnable = new Runnable() {
        public void run() {
            ALog.d(TAG, "Setting listener to " + SurfaceTextureHelper.this.pendingListener);
            SurfaceTextureHelper.this.listener = SurfaceTextureHelper.this.pendingListener;
            SurfaceTextureHelper.this.pendingListener = null;
            SurfaceTextureHelper.this.tryDeliverFrame();
        }
    };

    private SurfaceTextureHelper(EglConfigType.FrameMeta meta, Handler handler) {
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("SurfaceTextureHelper must be created on the handler thread");
        } else {
            this.handler = handler;
            this.eglBase = EglConfigType.create(meta, EglConfigType.CONFIG_TEXTURE);
            this.eglBase.init();
            // The context must be current for the OES texture to be generated in it.
            this.eglBase.makeCurrent();
            this.textureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            this.surfaceTexture = new SurfaceTexture(this.textureId);

            // tryDeliverFrame throws off the handler thread, so this callback must arrive on that
            // thread.
            this.surfaceTexture.setOnFrameAvailableListener(new android.graphics.SurfaceTexture.OnFrameAvailableListener() {
                public void onFrameAvailable(android.graphics.SurfaceTexture surfaceTexture) {
                    SurfaceTextureHelper.this.hasPendingFrame = true;
                    SurfaceTextureHelper.this.tryDeliverFrame();
                }
            });
        }
    }

    /**
     * Blocks the caller until the helper has been constructed on the new thread, since
     * callOnHandler runs the constructor there and returns its result.
     */
    public static SurfaceTextureHelper create(String threadName, final EglConfigType.FrameMeta meta) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        return ThreadUtils.callOnHandler(handler, new Callable<SurfaceTextureHelper>() {
            public SurfaceTextureHelper call() {
                return new SurfaceTextureHelper(meta, handler);
            }
        });
    }

    private void tryDeliverFrame() {
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Wrong thread.");
        } else if (!this.disposed && this.hasPendingFrame && !this.updateInProgress && this.listener != null) {
            this.updateInProgress = true;
            this.hasPendingFrame = false;
            // Serializes updateTexImage with other code that holds EglConfigType.contextLock.
            synchronized (EglConfigType.contextLock) {
                this.surfaceTexture.updateTexImage();
            }

            // SurfaceTexture fills a 4x4 matrix with 16 floats.
            float[] transformMatrix = new float[16];
            this.surfaceTexture.getTransformMatrix(transformMatrix);
            long timestampNs = 0L;
            if (Build.VERSION.SDK_INT >= 14) {
                timestampNs = this.surfaceTexture.getTimestamp();
            } else {
                // Fallback clock: elapsedRealtime milliseconds converted to nanoseconds, e.g. 1500
                // ms becomes 1,500,000,000 ns.
                timestampNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
            }

            // The listener must later call onTextureFrameReleased; until then updateInProgress
            // stays true, so no further frames are delivered and dispose cannot free resources.
            this.listener.onTextureFrame(this.textureId, transformMatrix, timestampNs);
        }
    }

    private void releaseResources() {
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Wrong thread.");
        } else if (this.updateInProgress || !this.disposed) {
            throw new IllegalStateException("Unexpected release.");
        } else {
            synchronized (this) {
                if (this.oesDrawer != null) {
                    this.oesDrawer.release();
                }
            }
            //在当前Context中删除指定纹理对象,在Context切换后纹理对象不会被删除,所以要调用同一Context中的deleteTextures方法显式的删除纹理内存
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            // The texture is deleted while its context still exists, then the SurfaceTexture and
            // EGL are released, and quitting the looper ends the thread last.
            this.surfaceTexture.release();
            this.eglBase.release();
            this.handler.getLooper().quit();
        }
    }

    public void stopListening() {
        if (this.handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Wrong thread.");
        } else {
            ALog.d(TAG, "stopListening()");
            // Cancels a setListener whose runnable has not run yet, so setListener may be called
            // again afterwards.
            this.handler.removeCallbacks(this.setListenerRunnable);
            this.listener = null;
            this.pendingListener = null;
        }
    }

    public void setListener(TextureFrameListener listener) {
        // Throws if a listener is already installed or one is still waiting in
        // setListenerRunnable.
        if (this.listener == null && this.pendingListener == null) {
            this.pendingListener = listener;
            this.handler.post(this.setListenerRunnable);
        } else {
            throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void onTextureFrameReleased() {
        // Posted so that the flag change and any release happen on the handler thread; a dispose
        // that arrived during delivery is completed here.
        this.handler.post(new Runnable() {
            public void run() {
                SurfaceTextureHelper.this.updateInProgress = false;
                if (SurfaceTextureHelper.this.disposed) {
                    SurfaceTextureHelper.this.releaseResources();
                } else {
                    SurfaceTextureHelper.this.tryDeliverFrame();
                }

            }
        });
    }

    public boolean isFrameInFlight() {
        return this.updateInProgress;
    }

    public void dispose() {
        ALog.d(TAG, "dispose()");
        if (this.handler.getLooper().getThread() == Thread.currentThread()) {
            this.disposed = true;
            if (!this.updateInProgress) {
                this.releaseResources();
            }

        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            // Posted at the front so it runs before queued frame work. The latch is counted down
            // before releaseResources, so the wait of up to 1000 does not cover the release
            // itself.
            this.handler.postAtFrontOfQueue(new Runnable() {
                public void run() {
                    SurfaceTextureHelper.this.disposed = true;
                    latch.countDown();
                    if (!SurfaceTextureHelper.this.updateInProgress) {
                        SurfaceTextureHelper.this.releaseResources();
                    }

                }
            });
            ThreadUtils.awaitLatch(latch, 1000L);
            ALog.d(TAG, "dispose() done");
        }
    }

    public interface TextureFrameListener {
        void onTextureFrame(int textureId, float[] transformMatrix, long timestampNs);
    }

    /**
     * Holds a shader and an EGL wrapper; release makes that wrapper current, deletes the shader
     * and then releases the wrapper.
     */
    private static class ShaderDrawer {
        private static final FloatBuffer VERTEX_COORDS = GlUtil.createFloatBuffer(new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F});
        /**
         * Unlike EglTextureRenderer, v is not inverted here: v=0 sits at the bottom vertices.
         */
        private static final FloatBuffer TEXTURE_COORDS = GlUtil.createFloatBuffer(new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F});
        private GlShader shader;
        private boolean released;
        private EglConfigType eglBase;

        private ShaderDrawer() {
        }

        synchronized void release() {
            this.released = true;
            this.eglBase.makeCurrent();
            this.shader.release();
            this.eglBase.release();
        }
    }
}
