/*
 * Encodes video frames with a hardware MediaCodec through its input Surface and turns the encoded
 * output into packets for the packet and frame listeners. Producers push chunks into frameQueue
 * through frameListener2, which onThreadStart attaches once the codec exists. On the encoder
 * thread, encodeFrame polls one chunk at a time. It lazily builds an EGL surface on the codec's
 * input Surface to suit the chunk's source, drains ready output, then draws the frame with OpenGL
 * so the codec receives it. Each output packet's NAL header is read to mark key frames and to hold
 * back packets while started is set.
 */
package com.pridelix.StreamPusher.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.frame.TextureFrame;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.rtc.EglConfigType;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.GlInitializer;
import com.pridelix.StreamPusher.rtc.GlTextures;
import com.pridelix.StreamPusher.rtc.GlUtil;
import com.pridelix.StreamPusher.rtc.VideoRenderer;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import static android.opengl.GLES20.*;

@TargetApi(18)
public class VideoSurfaceEncoder extends Encoder {
    protected MediaCodec codec = null;
    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    protected SPSurfaceView surfaceView = null;
    protected VideoConfig config = null;
    protected ByteBuffer[] inputBuffers = null;
    protected ByteBuffer[] outputBuffers = null;

    private Surface inputSurface;
    private EglCore eglHelper;
    /**
     * True until EGL and the renderer are set up for the current source; onThreadStop and
     * onEglContextChanged set it back so the next chunk rebuilds them.
     */
    private boolean needConfig = true;
    private VideoMagicFilterRenderer filterRenderer = null;
    private GlInitializer yuvProgram;
    /**
     * Holds input chunks of type 1 (raw YUV bytes), 2 (TextureFrame payload) or 3
     * (VideoRenderer.Frame payload) until the encoder thread draws them.
     */
    protected ConcurrentLinkedQueue<AudioChunk> frameQueue = null;
    /**
     * Plane buffers sized from config on the first YUV frame and reused afterwards; a later change
     * to config size does not resize them.
     */
    private ByteBuffer yBuffer = null;
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    private int[] textureIds = null;
    private final GlTextures.YuvTextureDrawer yuvDrawer = new GlTextures.YuvTextureDrawer();
    /**
     * Context of the last TextureFrame source, compared in onEglContextChanged to detect a new
     * producer context.
     */
    private EGLContext eglContext = null;

    protected final Object codecLock = new Object();

    public VideoSurfaceEncoder(VideoConfig config, SPSurfaceView surfaceView) {
        threadName = "VideoSurfaceEncoder";
        this.config = config;
        this.surfaceView = surfaceView;
        frameQueue = new ConcurrentLinkedQueue<AudioChunk>();
    }

    @Override
    public synchronized boolean canEncode() {
        // Checks support with a throwaway HwVideoEncoder built from the same config.
        HwVideoEncoder encoder = new HwVideoEncoder(config);
        return encoder.canEncode();
    }

    @Override
    public synchronized void start() {
        ALog.d(threadName, "start ...");
        super.start();
    }

    @Override
    public synchronized void stop() {
        super.stop();

        // The listener is detached after the thread is stopped so no new chunks arrive, letting
        // drainFrameQueue hand each remaining texture or renderer frame back to its producer.
        if(session!=null) {
            session.setFrameListener((AudioFilterChain.FrameListener)null);
        }
        drainFrameQueue();
        eglContext = null;
    }

    @Override
    protected void onThreadStart() {
        // The listener is attached only when the codec was created, so after a failed createCodec
        // nothing is queued or encoded.
        createCodec();
        if(session!=null && codec!=null) {
            frameListener2.acceptsTexture = true;
            session.setFrameListener(frameListener2);
        }
    }

    @Override
    protected void onThreadStop() {
        releaseCodec();
        needConfig = true;
    }

    @Override
    protected void encodeFrame() {
        // Pushes config.bitrate to the running codec through setParameters, which needs API 19.
        // onBitrateChange stores a new rate in config before calling requestKeyFrame.
        if (keyFrameRequested && codec != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                Bundle param = new Bundle();
                param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, config.bitrate);
                codec.setParameters(param);
            } else {
                ALog.i(threadName, "Ignore adjust video bitrate,This functionality is only available on Android API 19+");
            }

            keyFrameRequested = false;
        }

        AudioChunk chunk = frameQueue.poll();
        // An empty queue sleeps for 1 ms so the thread loop does not spin.
        if (chunk == null) {
            try {
                Thread.sleep(1);
            }catch (InterruptedException e) {
            }
            return;
        }

        // Runs before the needConfig check, so a new producer context tears down the old EGL state
        // and setupEgl rebuilds it for this same chunk.
        if(chunk.type == 2) {
            onEglContextChanged(((TextureFrame)chunk.payload).eglContext);
        }
        if (needConfig) {
            setupEgl(chunk);
            needConfig = false;
        }

        // Drains ready output packets before drawing. Each call waits up to 2000 µs, and the loop
        // ends when encodeOutput returns false, as when no packet was ready.
        while (encodeOutput()) {
        }

        switch (chunk.type) {
            case 1: {
                VideoRenderer.Frame frame = convertYuv(chunk);
                drawYuv(frame);
                break;
            }

            case 2: {
                TextureFrame f = (TextureFrame)chunk.payload;
                drawByFilter(f.textureId, false);
                // Texture frames go back to their producer as soon as they are drawn; renderer
                // frames are released the same way below.
                f.listener.onFrameReleased(f);
                break;
            }

            case 3: {
                VideoRenderer.Frame f = (VideoRenderer.Frame)chunk.payload;
                drawByFilter(f.textureId, f.flipped);
                VideoRenderer.releaseFrame(f);
                break;
            }

            default:
                break;
        }

        chunk.release();
    }

    protected void createCodec() {
        ALog.d(threadName, "createCodec ...");
        // COLOR_FormatSurface is used because frames arrive through createInputSurface rather than
        // input buffers, with an I-frame interval of 1 second; codecType 0 selects AVC and any
        // other value HEVC.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(config.codecType == 0 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC, config.width, config.height);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        if (config.useHwEncoder && Build.VERSION.SDK_INT >= 21) {
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        // The format is built outside the lock; a call while a codec already exists returns
        // without replacing it. createInputSurface sits between configure and start, as MediaCodec
        // requires.
        synchronized (codecLock) {
            if(codec!=null)
                return ;
            try {
                codec = MediaCodec.createEncoderByType(config.codecType == 0 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC);
                codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = codec.createInputSurface();
                codec.start();
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();
            } catch (Exception e) {
                ALog.e(threadName, "MediaCodec.createEncoderByType Exception ", e);
                ErrorReporter.of(3343).message("create video encoder exception").report();
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                if (inputSurface != null) {
                    inputSurface.release();
                    inputSurface = null;
                }
            }
        }
    }

    protected void releaseCodec() {
        ALog.d(threadName, "releaseCodec ...");
        synchronized (codecLock) {
            // Order: the codec first, then GL objects and the EGL context, and the input Surface
            // last, after the EGL surface built on it is gone.
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                }catch (Exception e) {
                    ALog.e(threadName, "stop exception ", e);
                }
                codec = null;
            }
            if(filterRenderer!=null) {
                filterRenderer.release();
                filterRenderer = null;
            }
            if(yuvProgram!=null) {
                yuvProgram.release();
                yuvProgram = null;
            }
            if(textureIds!=null) {
                glDeleteTextures(3, textureIds, 0);
                textureIds = null;
            }
            if(eglHelper!=null) {
                eglHelper.release();
                eglHelper = null;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
    }

    @Override
    protected void onBitrateChange(int bitrate) {
        super.onBitrateChange(bitrate);
        config.bitrate = bitrate;
        requestKeyFrame();
    }

    /**
     * On IllegalStateException the result stays -1, the value of MediaCodec.INFO_TRY_AGAIN_LATER,
     * so callers treat it as no output ready.
     */
    private int dequeueOutput(long timeUs) {
        int ret = -1;
        try {
            ret = codec.dequeueOutputBuffer(bufferInfo, timeUs);
        } catch (IllegalStateException e) {
            ALog.e(threadName, "dequeueOutputBuffer Exception ", e);
            ErrorReporter.of(3345).message("Video encoding failed").interval(2000L).reportThrottled();
        }
        return ret;
    }

    /**
     * Splits one planar 4:2:0 byte array, Y then U then V, into three planes. At 1280x720 the Y
     * plane takes 921600 bytes, and U and V take 230400 each from offsets 921600 and 1152000, with
     * strides 1280, 640 and 640.
     */
    private VideoRenderer.Frame convertYuv(AudioChunk chunk) {
        int width = config.width;
        int height = config.height;
        int strides[] = new int[3];
        strides[0] = width;
        strides[1] = strides[2] = width / 2;
        ByteBuffer[] yuvPlanes = new ByteBuffer[3];
        if(yBuffer==null) yBuffer = ByteBuffer.allocateDirect(width * height);
        if(uBuffer==null) uBuffer = ByteBuffer.allocateDirect(width * height / 4);
        if(vBuffer==null) vBuffer = ByteBuffer.allocateDirect(width * height / 4);
        yuvPlanes[0] = yBuffer;
        yuvPlanes[1] = uBuffer;
        yuvPlanes[2] = vBuffer;

        yuvPlanes[0].put(chunk.getData(), 0, width*height);
        int off = width*height;
        yuvPlanes[1].put(chunk.getData(), off, width*height/4);
        off += width*height/4;
        yuvPlanes[2].put(chunk.getData(), off, width*height/4);
        // Rewinding after the puts lets the upload read each plane from its start.
        yuvPlanes[0].rewind();
        yuvPlanes[1].rewind();
        yuvPlanes[2].rewind();

        VideoRenderer.Frame frame = new VideoRenderer.Frame();
        frame.set(
                width,
                height,
                0,
                strides,
                yuvPlanes,
                null
        );
        return frame;
    }

    /**
     * The only caller passes false, since the bytes were already copied out.
     */
    private void releaseOutput(int idx, boolean render) {
        try {
            codec.releaseOutputBuffer(idx, render);
        } catch (IllegalStateException e) {
            ALog.e(threadName, "releaseOutputBuffer Exception ", e);
        }
    }

    private void onEglContextChanged(EGLContext newContext) {
        // An unchanged context is a no-op. On the first texture frame eglContext is null, so
        // equals fails and needConfig is set.
        if(newContext.equals(eglContext))
            return ;

        ALog.i(threadName, "mEglContext changed : "+eglContext+" --> "+newContext);

        if(filterRenderer!=null) {
            filterRenderer.release();
            filterRenderer = null;
        }
        if(yuvProgram!=null) {
            yuvProgram.release();
            yuvProgram = null;
        }
        if(textureIds!=null) {
            glDeleteTextures(3, textureIds, 0);
            textureIds = null;
        }
        if(eglHelper!=null) {
            eglHelper.release();
            eglHelper = null;
        }
        needConfig = true;
    }

    private void drawYuv(VideoRenderer.Frame frame) {
        try {
            eglHelper.makeCurrent();
            glClear(GL_COLOR_BUFFER_BIT );
            // Three textures, one each for the Y, U and V planes, are generated on the first YUV
            // frame and kept until release or a context change.
            if(textureIds==null) {
                textureIds = new int[3];
                for(int i=0; i<3; i++) {
                    textureIds[i] = GlUtil.generateTexture(GL_TEXTURE_2D);
                }
            }
            yuvDrawer.upload(
                    textureIds,
                    frame.width,
                    frame.height,
                    frame.yuvStrides,
                    frame.yuvPlanes
            );
            yuvProgram.drawYuv(
                    textureIds,
                    frame.transformMatrix,
                    0,
                    0,
                    config.width,
                    config.height
            );

            // swapBuffers posts the drawn image to the codec's input Surface, which submits the
            // frame for encoding.
            eglHelper.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e(threadName, "drawYuv failed", e);
        }
    }

    private void drawByFilter(int textureId, boolean flipped) {
        try {
            // Display and output sizes both come from config, so frames are rendered at the
            // encoder's resolution whatever the source size.
            filterRenderer.setFlipped(flipped);
            filterRenderer.setSize(
                        config.width,
                        config.height,
                        config.width,
                        config.height
            );
            filterRenderer.draw(textureId);

            eglHelper.swapBuffers();
        } catch (RuntimeException e) {
            ALog.e(threadName, "drawByFilter failed", e);
        }
    }

    private void setupEgl(AudioChunk chunk) {
        // Case 1 makes a context with no sharing, since YUV bytes are uploaded here. Case 2 shares
        // the producer's EGL context so its texture id is valid here. Case 3 shares the surface
        // view's context for the same reason.
        switch (chunk.type) {
            case 1: {
                eglHelper = new EglCore(null, EglConfigType.RECORDABLE);
                eglHelper.createSurface(inputSurface);
                eglHelper.makeCurrent();
                // Unpack alignment 1 lets rows whose length is not a multiple of 4 upload without
                // padding, such as a 683-byte chroma row at width 1366.
                glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
                yuvProgram = new GlInitializer();
                return;
            }

            case 2: {
                // Without a TextureFrame payload the method returns before building any EGL state.
                if(chunk.payload==null || !(chunk.payload instanceof TextureFrame)) {
                    eglContext = null;
                    ALog.e(threadName, "frame not found TextureFrame instance");
                    return ;
                }
                eglContext = ((TextureFrame)chunk.payload).eglContext;
                eglHelper = new EglCore(new EglCore.EglContextHolder(eglContext), EglConfigType.RECORDABLE);
                eglHelper.createSurface(inputSurface);
                eglHelper.makeCurrent();
                glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
                if(filterRenderer==null) {
                    filterRenderer = new VideoMagicFilterRenderer(config);
                    break;
                }
                return;
            }

            case 3: {
                if(surfaceView==null)
                    return;
                eglHelper = new EglCore((EglCore.EglContextHolder)surfaceView.getEglContext(), EglConfigType.RECORDABLE);
                eglHelper.createSurface(inputSurface);
                eglHelper.makeCurrent();
                glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
                if(filterRenderer==null) {
                    filterRenderer = new VideoMagicFilterRenderer(config);
                    break;
                }
                return;
            }

            default: {
                return ;
            }
        }
        // Reached only when a new filter renderer was just created
        filterRenderer.init();
        filterRenderer.setSize(config.width, config.height, config.width, config.height);
    }

    /**
     * Empties the queue, handing texture and renderer-frame payloads back to their producers.
     */
    private void drainFrameQueue() {
        while (true) {
            AudioChunk chunk = frameQueue.poll();
            if (chunk == null)
                break;
            if(chunk.payload!=null) {
                switch (chunk.type) {
                    case 2:
                        ((TextureFrame) chunk.payload).listener.onFrameReleased((TextureFrame) chunk.payload);
                        break;

                    case 3:
                        VideoRenderer.releaseFrame((VideoRenderer.Frame)chunk.payload);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private boolean encodeOutput() {
        byte b;
        // Borrows a packet buffer with room for width*height bytes, 921600 at 1280x720; each call
        // copies at most one output buffer into it.
        AudioChunk chunk = AudioChunk.obtain(config.width * config.height);
        byte[] buffer = chunk.getData();

        int offset = 0;
        int encodeIdx = dequeueOutput(2000);
        if (encodeIdx >= 0) {
            ByteBuffer outBuffer = outputBuffers[encodeIdx];
            outBuffer.position(bufferInfo.offset);
            outBuffer.get(buffer, offset, bufferInfo.size);
            offset += bufferInfo.size;
            releaseOutput(encodeIdx, false);
        }

        // These two status codes carry no data, so offset stays 0 and the call returns false after
        // refreshing the buffer array or logging the format.
        if (encodeIdx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
        } else if (encodeIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = codec.getOutputFormat();
            ALog.e(threadName, newFormat.toString());
        }

        chunk.setSize(offset);
        if (offset == 0) {
            chunk.release();
            return false;
        }

        // Parse the stream looking for new sps and pps NALUs
        boolean streamValid = false;
        int nalType = 0;
        // Only the start of the packet is checked: a four-byte start code puts the header at index
        // 4, a three-byte one at index 3. H.264 keeps the low 5 bits, so 0x67 gives 7 (SPS) and
        // 0x65 gives 5 (IDR); HEVC keeps the whole byte.
        do {
            // H.264 and HEVC NAL units are preceded by 0x00000001
            if (buffer[0] == 0x00 && buffer[1] == 0x00 && buffer[2] == 0x00 && buffer[3] == 0x01) {
                streamValid = true;
                b = buffer[4];
                if(config.codecType == 0)
                    nalType = b & 0x1F;
                else
                    nalType = b & 0xFF;
                break;
            }

            // H.264 and HEVC NAL units may also be preceded by 0x000001
            if (buffer[0] == 0x00 && buffer[1] == 0x00 && buffer[2] == 0x01) {
                streamValid = true;
                b = buffer[3];
                if(config.codecType == 0)
                    nalType = b & 0x1F;
                else
                    nalType = b & 0xFF;
                break;
            }
        } while (false);
        if (!streamValid) {
            ALog.e(threadName, "NAL units are not preceeded by 0x00000001");
            ErrorReporter.of(3345).message("Video encoding failed").report();
            return false;
        }
        // For H.264, an SEI, SPS or PPS packet (6, 7, 8) is searched for a later 3-byte start code
        // of an IDR slice. If one is found, the packet counts as a key frame and started is
        // cleared. Otherwise, while started is set, the packet is dropped and true keeps the drain
        // loop going. Once started is clear, the packet goes out as a non-key packet.
        if(config.codecType == 0) {
            switch (nalType) {
                case 6 :
                case 7 :
                case 8 :
                    if(buffer.length>=3) {
                        for(int i=3; i<buffer.length-3-1; i++) {
                            if(buffer[i]==0x00 && buffer[i+1]==0x00 && buffer[i+2]==0x01
                                    && (buffer[i+3]&0x1F)==0x05) {
                                ALog.i(threadName, "find key frame after type = "+nalType);
                                started = false;
                                nalType = 5;
                                break;
                            }
                        }
                    }
                    if(started == true) {
                        ALog.d(threadName, "SPS or PPS present in the stream.");
                        chunk.release();
                        return true;
                    }
                    break;
                case 5 :
                    started = false;
                    break;
            }
        }
        else {
            switch (nalType) {
                // These are the header bytes of HEVC VPS, SPS and PPS (0x40, 0x42, 0x44) and of
                // IDR slices (0x26, 0x28). Parameter-set packets under 75 bytes are dropped
                // without clearing started.
                case 0x40:
                case 0x42:
                case 0x44:
                    ALog.d(threadName, "SPS or PPS present in the stream.");
                    if(offset < 75) {
                        chunk.release();
                        return false;
                    }
                    started = false;
                    break;
                case 0x26:
                case 0x28:
                    started = false;
                    break;
            }
        }

        // While started is set, each packet is dropped until one of the cases above clears it.
        // chunk.type 1 marks a key frame: H.264 type 5, or for HEVC 0x26, 0x28, 0x2A or a VPS
        // packet over 80 bytes.
        if (!started) {
            if(config.codecType == 0)
                chunk.type = (nalType == 5 ? 1 : 0);
            else
                chunk.type = (nalType == 0x26 || (nalType == 0x40 && offset > 80) || nalType == 0x28 || nalType == 0x2A ? 1 : 0);
            // The timestamp comes from elapsedMillis when the packet is read, not from the codec's
            // presentation time.
            chunk.timestamp = elapsedMillis();
            if(packetListener!=null)
                packetListener.onFrame(chunk);
            if(frameListener!=null)
                frameListener.onFrame(chunk);
        }
        else {
            ALog.d(threadName, "waiting key frame");
            chunk.release();
        }

        return true;
    }

    /**
     * Receives chunks from the session. When a YUV chunk arrives with more than one chunk already
     * queued, the oldest queued chunk, of any type, is released first, so raw frames do not build
     * up behind a slow encoder.
     */
    AudioFilterChain.FrameListener frameListener2  = new AudioFilterChain.FrameListener() {

        @Override
        public void onFrame(AudioChunk chunk) {
            if(chunk.type==1 && frameQueue.size()>1) {
                ALog.e(threadName, "Drop yuv frame !");
                frameQueue.poll().release();
            }
            frameQueue.offer(chunk);
        }
    };
}
