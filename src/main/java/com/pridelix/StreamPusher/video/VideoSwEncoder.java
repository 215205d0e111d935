/*
 * Encodes raw video frames with a native encoder whose handle is created and destroyed under
 * codecLock. start creates the codec and installs a session listener that queues incoming frames,
 * keeping at most two. encodeFrame takes one queued frame, encodes it with any pending SEI text,
 * and hands the result to packetListener and frameListener. canEncode is a probe: it encodes a
 * synthetic frame until a key frame yields SPS and PPS, stores them in the config, and then
 * destroys the codec. A new bitrate reaches the native encoder when a pending key-frame request
 * makes encodeFrame reset the codec with the updated config.
 */
package com.pridelix.StreamPusher.video;

import android.util.Base64;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.ByteBuffer2;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoSwEncoder extends Encoder {
    private VideoConfig config = null;
    private long codecHandle = 0;
    /**
     * The native encoder fills this array; element 0 is 1 when the frame just encoded is a key
     * frame.
     */
    private byte[] frameType = new byte[2];
    /**
     * Raw frames waiting to be encoded. The session listener keeps at most two and releases the
     * oldest when a third arrives.
     */
    private ConcurrentLinkedQueue<AudioChunk> pendingFrames = null;
    private RandomAccessFile fp = null;
    /**
     * Guards codecHandle so that codec creation, codec destruction and the probe's encode loop
     * never overlap.
     */
    private final Object codecLock = new Object();

    public native long initVideo(int videoWidth, int videoHeight, int frameRate, int videoGop, int videoRate, int videoProfile, int videoPreset, int slices);

    public native int encodeVideo(long codecHandle, byte[] inputFrame, int framelen, byte[] outputFrame, byte[] frameType, String sei);

    public native int resetVideo(long codecHandle, int videoWidth, int videoHeight, int frameRate, int videoGop, int videoRate);

    public native void uninitVideo(long codecHandle);

    public native void getSPSAndPPS(byte[] spsAndPps, int len, byte[] sps, byte[] pps);

    public VideoSwEncoder(VideoConfig videoConfig) {
        super();
        threadName = "VideoSwEncoder";
        config = videoConfig;

        pendingFrames = new ConcurrentLinkedQueue<AudioChunk>();
    }

    /**
     * Encodes the same frame repeatedly for up to 3 seconds until the encoder reports a key frame,
     * then splits out the parameter sets into config.spsData and config.ppsData. Returns false if
     * the time runs out, the codec handle is zero, or either set has zero length.
     */
    private boolean searchSpsAndPps(byte[] inputFrame, int offset, int framelen) {
        ALog.d("VideoSwEncoder", "searchSPSandPPS offset: " + offset + ", length: " + framelen);

        ByteBuffer2 spsData = ByteBuffer2.allocate(128);
        ByteBuffer2 ppsData = ByteBuffer2.allocate(128);
        // The output buffer holds one byte per pixel, for example 921,600 bytes at 1280x720.
        ByteBuffer2 streamData = ByteBuffer2.allocate(config.width * config.height);
        int spsLen = 0;
        int ppsLen = 0;

        long t = nowMicros();
        while ((nowMicros() - t) < 3000000) { // will exit after 3 seconds
            // The lock is taken once per attempt, so destroyCodec can run between attempts, and a
            // zero handle then ends the search.
            synchronized (codecLock) {
                if (codecHandle == 0) {
                    break;
                }
                int encodedLen = encodeVideo(codecHandle, inputFrame, framelen, streamData.array(), frameType, null);
                if (frameType[0] == 1) {
                    getSPSAndPPS(streamData.array(), encodedLen,
                            spsData.array(), ppsData.array());
                    spsLen = spsData.size();
                    ppsLen = ppsData.size();
                    ALog.d("VideoSwEncoder", "spsSize:" + spsLen + ", ppsSize:" + ppsLen);
                    break;
                }
            }
        }

        if (spsLen != 0 && ppsLen != 0) {
            config.spsData = new byte[spsLen];
            config.ppsData = new byte[ppsLen];
            System.arraycopy(spsData.array(), spsData.offset(), config.spsData, 0, spsLen);
            System.arraycopy(ppsData.array(), ppsData.offset(), config.ppsData, 0, ppsLen);

            ALog.d("VideoSwEncoder", "search sps " + Base64.encodeToString(config.spsData, 0, config.spsData.length, Base64.NO_WRAP)
                    + ", pps " + Base64.encodeToString(config.ppsData, 0, config.ppsData.length, Base64.NO_WRAP));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canEncode() {
        ALog.i("VideoSwEncoder", "probe ...");
        int pixelsCount = config.width * config.height;
        byte[] yuv420sp = new byte[pixelsCount * 3 / 2];
        byte[] yuv420 = YuvConvertor.createTestFrame(pixelsCount);
        YuvConvertor.interleaveChroma(yuv420, yuv420sp, config.width, config.height);

        boolean result = false;
        try {
            createCodec();
            result = searchSpsAndPps(yuv420, 0, yuv420.length);
            destroyCodec();
        } catch (Exception e) {
            ALog.e("VideoSwEncoder", "Exception ", e);
        }
        return result;
    }

    @Override
    public synchronized void start() {
        ALog.d("VideoSwEncoder", "start ...");
        // The codec exists before the listener is installed, so the first queued frame finds a
        // live handle.
        createCodec();
        AudioFilterChain.FrameListener listener = new AudioFilterChain.FrameListener() {
            @Override
            public void onFrame(AudioChunk inFrame) {
                // When two frames are already waiting, the oldest is polled and released before
                // the new one is added. The size goes 2 → 1 → 2, so the encoder only works on
                // recent input.
                if (pendingFrames.size() > 1) {
                    pendingFrames.poll().release();
                }
                pendingFrames.offer(inFrame);
            }
        };
        if (session != null) {
            session.setListener(listener);
        }
        super.start();
    }

    @Override
    public synchronized void stop() {
        ALog.d("VideoSwEncoder", "stop ...");
        super.stop();
        if (session != null) {
            session.setListener(null);
        }
        destroyCodec();
        try {
            if (fp != null)
                fp.close();
            fp = null;
        } catch (Exception e) {
            // do nothing
        }
    }

    private void createCodec() {
        synchronized (codecLock) {
            // Repeated calls keep the existing handle instead of creating a second codec.
            if (codecHandle != 0) {
                return;
            }
            ALog.d("VideoSwEncoder", "createCodec ... " + config.width + ", " + config.height + ", " + config.frameRate);
            VideoConfig videoConfig = this.config;
            // The GOP argument equals the frame rate, for example 25 at 25 fps, so key frames come
            // once per second of frames. Profile and preset come from the resolution setting.
            codecHandle = initVideo(videoConfig.width, videoConfig.height,
                    videoConfig.frameRate, 1 * videoConfig.frameRate,
                    videoConfig.bitrate, videoConfig.resolution.getProfile(),
                    videoConfig.resolution.getPreset(), videoConfig.sliceCount);
        }
    }

    private void destroyCodec() {
        synchronized (codecLock) {
            // Zeroing the handle after release lets createCodec build a new codec and turns a
            // repeated call into a no-op.
            if (codecHandle != 0) {
                uninitVideo(codecHandle);
                codecHandle = 0;
            }
        }
    }

    @Override
    protected void encodeFrame() {
        // A key-frame request resets the codec with the current config; this is how a bitrate
        // stored by onBitrateChange reaches the native encoder.
        if (VideoSwEncoder.keyFrameRequested) {
            resetVideo(codecHandle, config.width, config.height,
                    config.frameRate, 1 * config.frameRate, config.bitrate);
            VideoSwEncoder.keyFrameRequested = false;
        }
        AudioChunk frame;
        // When the queue is empty, sleep 1 ms rather than spin.
        if ((frame = pendingFrames.poll()) == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // do nothing
            }
            return;
        }

        String sei = null;
        int obtainSeiType = 0;
        // The SEI text and its counter are read together under seiLock so they match each other.
        synchronized (seiLock) {
            sei = VideoSwEncoder.this.seiContent;
            obtainSeiType = seiType;
        }

        int seiLen = 0;
        if (sei != null) {
            // The output buffer gets 100 bytes of room beyond the SEI text length, on top of one
            // byte per pixel.
            seiLen = sei.length() + 100;
        }

        AudioChunk encodedFrame = AudioChunk.allocate(config.width * config.height + seiLen);
        int sz = encodeVideo(codecHandle, frame.data(), frame.length(), encodedFrame.data(), frameType, sei);
        encodedFrame.setLength(sz);
        // The raw frame is released right after encoding, whether or not any output was produced.
        frame.release(); // release raw frame if it is already encoded

        if (sz == 0) {
            ALog.e("VideoSwEncoder", "drop frame");
            return;
        }

        if (frameType[0] == 1) { // key frame
            // seiType counts the key frames that should still carry the SEI text. Each key frame
            // that carried it lowers the count, and the text is cleared at 0, so with seiType 2 it
            // rides on two key frames. The count is lowered only if it still holds the value read
            // before encoding.
            if (sei != null) {
                synchronized (seiLock) {
                    if (obtainSeiType == VideoSwEncoder.this.seiType) {
                        VideoSwEncoder.this.seiType--;
                        if (VideoSwEncoder.this.seiType <= 0) {
                            VideoSwEncoder.this.seiContent = null;
                        }
                    }
                }
            }
            started = false; // clear sync flag
        }

        // Until a key frame clears started, frames are discarded, so delivered output always
        // begins with a key frame.
        if (started) {
            ALog.d("VideoSwEncoder", "waiting key frame");
            return;
        }

        encodedFrame.frameType = frameType[0] == 1 ? 1 : 0;
        encodedFrame.timestamp = elapsedMillis();

        if (packetListener != null) {
            packetListener.onFrame(encodedFrame);
        }
        if (frameListener != null) {
            frameListener.onFrame(encodedFrame);
        }
    }

    @Override
    protected void onBitrateChange(int bitrate) {
        super.onBitrateChange(bitrate);
        config.bitrate = bitrate;
        requestKeyFrame();
    }
}
