/*
 * Encodes YUV frames to H.264 or HEVC with an Android MediaCodec encoder and passes the encoded
 * chunks to listeners. start builds the codec and, if that succeeded, registers a session listener
 * that pushes raw frames into frameQueue. encodeFrame polls that queue, converts the frame to a
 * semi-planar layout when the codec needs it, queues it, drains all ready output into one chunk
 * and, once a key frame has passed, hands it to packetListener and frameListener. createCodec and
 * releaseCodec share codecLock around the codec field. canEncode probes the device by encoding a
 * test frame until parameter sets appear.
 */
package com.pridelix.StreamPusher.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(16)
public class HwVideoEncoder extends Encoder {

    private static final String TAG = "VideoHwEncoder";

    protected MediaCodec codec = null;
    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    protected VideoConfig config = null;

    /**
     * Set by createCodec when the chosen color format is semi-planar; at most one is true, and
     * releaseCodec clears both.
     */
    protected boolean needsNv12Conversion = false;
    protected boolean needsNv21Conversion = false;


    // 输入缓冲区数组
    protected ByteBuffer[] inputBuffers = null;

    // 输出缓冲区数组
    protected ByteBuffer[] outputBuffers = null;

    protected RandomAccessFile dumpFile = null;

    /**
     * Holds raw frames between the session listener and encodeFrame; the listener keeps it at
     * about two entries.
     */
    protected ConcurrentLinkedQueue<AudioChunk> frameQueue = null;

    /**
     * Guards creation and release of codec; other codec calls are made without it.
     */
    protected final Object codecLock = new Object();

    public HwVideoEncoder(VideoConfig config) {
        this.threadName = "VideoHwEncoder";
        this.config = config;
        this.frameQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Each of these wrappers turns an IllegalStateException from the codec into a logged failure
     * (-1 where a value is returned), so callers treat a codec in the wrong state like having no
     * buffer.
     */
    private int queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        try {
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            return 0;
        }
        catch (IllegalStateException e) {
            ALog.e(TAG, "queueInputBuffer Exception ", e);
            return -1;
        }
    }

    private int dequeueInputBuffer(long timeoutUs) {
        try {
            return codec.dequeueInputBuffer(timeoutUs);
        }
        catch (IllegalStateException e) {
            ALog.e(TAG, "dequeueInputBuffer Exception ", e);
            return -1;
        }
    }

    /**
     * Walks each encoder that lists mimeType and returns the first of that codec's color formats,
     * in the codec's own order, that appears in desiredFormats. Codec list order decides, so the
     * order of desiredFormats matters only for the fallback, the planar entry, when nothing
     * matches.
     */
    private int findSupportedColorFormat(String mimeType) {
        ALog.d(TAG, "getSupportedFormat ...");

        int QC_FormatYVU = 0x7FA30C00;// qcom规定的YUV420sp 格式

        int desiredFormats[] =
                {
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,    // I420 == YUV420p, YV12 == YVU420p
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, // NV12 (A.K.A. YUV420sp)
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
                        MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
                        QC_FormatYVU
                };

        int numCodecs = MediaCodecList.getCodecCount();

        for(int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder())
                continue;

            String[] types = codecInfo.getSupportedTypes();
            for(int j = 0; j < types.length; ++j) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    ALog.d(TAG, "codec name: " + codecInfo.getName());
                    MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
                    for(int k = 0; k < codecCapabilities.colorFormats.length; k++){
                        int format = codecCapabilities.colorFormats[k];
                        ALog.d(TAG, "format " + format + ", 0x" + Integer.toHexString(format));
                        for (int f = 0; f < desiredFormats.length; f++) {
                            if (format == desiredFormats[f]) {
                                ALog.d(TAG, "supported format " + format + ", 0x" + Integer.toHexString(format));
                                return format;
                            }
                        }
                    }
                }
            }
        }
        // return default format MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
        return desiredFormats[0];
    }

    private void releaseOutputBuffer(int index, boolean render) {
        try {
            codec.releaseOutputBuffer(index, render);
        }
        catch (IllegalStateException e) {
            ALog.e(TAG, "releaseOutputBuffer Exception ", e);
        }
    }

    /**
     * Encodes the same input repeatedly until both an SPS and a PPS are found or about 3 s pass,
     * then stores them in config without start codes. Each dequeue waits one frame interval, e.g.
     * 1000000 / 15 = 66666 µs at 15 fps. Parameter sets come either from small output buffers,
     * split on 00 00 00 01 start codes, or from csd-0/csd-1 of a new output format, which ends the
     * search at once.
     */
    private boolean searchSpsPps(byte[] data, int offset, int length) {
        ALog.d(TAG, "searchSPSandPPS offset: " + offset + ", length: " + length);
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();

        int MAX_SPS_LEN =128;
        byte[] nal = new byte[MAX_SPS_LEN]; //leave enough space for pps

        long start = nowMicros();
        long timeout = 1000000 / config.frameRate;
        long duration = 0;

        byte[] sps = null;
        byte[] pps = null;
        byte[] vps = null;

        // scan positions are kept across output buffers
        int start_index = 0;
        int index = 4;

        while (duration<3000000 && (sps==null || pps==null)){

            // encode
            int bufferIndex = dequeueInputBuffer(timeout);
            if (bufferIndex >= 0) {
                inputBuffers[bufferIndex].clear();
                inputBuffers[bufferIndex].put(data, offset, length);
                queueInputBuffer(bufferIndex, offset, length, nowMicros(), 0);
            }

            // try get sps and pps
            int outIndex = codec.dequeueOutputBuffer(bufferInfo, timeout);
            if(outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            }
            else if (outIndex >= 0) {
                int len = bufferInfo.size;
                // Only outputs shorter than 128 bytes are parsed, since they must fit in nal;
                // larger outputs, such as coded pictures, are released unread.
                if(len < MAX_SPS_LEN){//just pass sps
                    outputBuffers[outIndex].get(nal, 0, len);
                    if(len>0 && nal[0]==0 && nal[1]==0 && nal[2]==0 && nal[3]==1){

                        // Each pass finds the next start code after index, and the NAL unit runs
                        // from start_index + 4 up to it, or to len for the last unit. E.g. for 00
                        // 00 00 01 67 a b 00 00 00 01 68 c, the first pass yields 67 a b (0x67 &
                        // 0x1F = 7, SPS) and the second yields 68 c (type 8, PPS).
                        while (index<len){

                            while ((nal[index+0] != 0||nal[index+1] != 0||nal[index+2] != 0||nal[index+3] != 0x01)  //search 00 00 00 01 flag
                                    && ((index+3)<len))
                                index++;

                            if((index+3)>=len)
                                index=len;

                            // sps
                            if ((nal[start_index+4]& 0x1F) == 7)
                            {
                                sps = new byte[index - start_index-4];
                                System.arraycopy(nal, start_index+4, sps, 0, index - start_index-4);
                            }

                            // pps
                            else if((nal[start_index+4]& 0x1F) == 8){
                                pps = new byte[index - start_index-4];
                                System.arraycopy(nal, start_index+4, pps, 0, index - start_index-4);

                            }

                            // hevc sps
                            else if ((nal[start_index+4] & 0xFF) == 0x42) {
                                sps = new byte[index - start_index-4];
                                System.arraycopy(nal, start_index+4, sps, 0, index - start_index-4);
                            }

                            // hevc pps
                            else if ((nal[start_index+4] & 0xFF) == 0x44) {
                                pps = new byte[index - start_index-4];
                                System.arraycopy(nal, start_index+4, pps, 0, index - start_index-4);
                            }

                            // hevc vps
                            else if ((nal[start_index+4] & 0xFF) == 0x40) {
                                vps = new byte[index - start_index-4];
                                System.arraycopy(nal, start_index+4, vps, 0, index - start_index-4);
                            }

                            start_index = index;
                            index = start_index + 4;
                        }

                    }
                }

                // Released directly on the codec, so an IllegalStateException here reaches the
                // caller, where canEncode catches it.
                codec.releaseOutputBuffer(outIndex, false);

            }
            else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // hevc vps sps pps
                if ( config.codecType != 0 )
                {
                    // HEVC puts VPS, SPS and PPS into csd-0 as one run of start-code-separated
                    // units. After the leading 4 bytes are dropped, the first scan ends the VPS,
                    // the second ends the SPS, and the rest is the PPS. E.g. 00 00 00 01 V 00 00
                    // 00 01 S 00 00 00 01 P gives vpsLen = 1, sps = S and pps = P.
                    MediaFormat mediaFormat = codec.getOutputFormat();
                    ByteBuffer     csd0 = mediaFormat.getByteBuffer("csd-0");
                    byte[] BinCxt0 = new byte[csd0.capacity()-4];
                    csd0.position(4);
                    csd0.get(BinCxt0, 0, BinCxt0.length);

                    int vpsLen;
                    int csd_len;

                    vpsLen = 0;
                    while ((BinCxt0[vpsLen+0] != 0||BinCxt0[vpsLen+1] != 0||BinCxt0[vpsLen+2] != 0||BinCxt0[vpsLen+3] != 0x01)  //search 00 00 00 01 flag
                            ) {
                        vpsLen++;
                    }
                    vps = new byte[vpsLen];
                    System.arraycopy(BinCxt0, 0, vps, 0, vpsLen);

                    int csdStart = vpsLen + 4;
                    csd_len = csdStart;
                    while ((BinCxt0[csd_len+0] != 0||BinCxt0[csd_len+1] != 0||BinCxt0[csd_len+2] != 0||BinCxt0[csd_len+3] != 0x01)  //search 00 00 00 01 flag
                            ) {
                        csd_len++;
                    }
                    sps = new byte[csd_len - csdStart];
                    System.arraycopy(BinCxt0, csdStart, sps, 0, csd_len - csdStart);

                    csdStart = csd_len+4;
                    csd_len = BinCxt0.length;
                    pps = new byte[csd_len - csdStart];
                    System.arraycopy(BinCxt0, csdStart, pps, 0, csd_len - csdStart);
                    // break leaves the search loop at once, so duration is not updated and the
                    // result check follows directly.
                    break;
                } else {

                    //h264 sps pps
                    MediaFormat mediaFormat = codec.getOutputFormat();
                    ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
                    ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
                    sps = new byte[csd0.capacity() - 4];
                    csd0.position(4);
                    csd0.get(sps, 0, sps.length);

                    pps = new byte[csd1.capacity() - 4];
                    csd1.position(4);
                    csd1.get(pps, 0, pps.length);
                    break;
                }

            }

            duration = nowMicros()-start;
        }

        // Parameter sets reach config only when both SPS and PPS were found; a VPS alone is never
        // stored.
        if(sps!=null && pps!=null){
            config.spsData = sps;
            config.ppsData = pps;
            if(vps!=null){
                config.vpsData = vps;
                ALog.d(TAG, "search vps " + Base64.encodeToString(vps, 0, vps.length, Base64.NO_WRAP));
            }
            ALog.d(TAG, "search sps " + Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP) + ", pps " + Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP));
            return true;
        }
        else
            return false;
    }

    private int dequeueOutputBuffer(long timeoutUs) {
        try {
            return codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
        }
        catch (IllegalStateException e) {
            ALog.e(TAG, "dequeueOutputBuffer Exception ", e);
            return -1;
        }
    }

    /**
     * True when any encoder for video/avc carries one specific component name; createCodec uses
     * this to choose NV21 over NV12.
     */
    private boolean hasIttiamAvcEncoder() {
        int numCodecs = MediaCodecList.getCodecCount();
        for(int i = 0; i < numCodecs; ++i) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();

                for(int j = 0; j < types.length; ++j) {
                    if(types[j].equalsIgnoreCase("video/avc") && codecInfo.getName().equalsIgnoreCase("OMX.ittiam.video.encoder.avc")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public synchronized boolean canEncode() {
        // testData holds pixels * 3 / 2 bytes, e.g. 1280x720 = 921600 pixels gives 1382400. The
        // result is whether searchSpsPps found parameter sets, which it also stores in config; any
        // exception yields false.
        boolean result = false;
        try {
            Class.forName("android.media.MediaCodec");
        } catch (ClassNotFoundException e) {
            ALog.i(TAG, "Phone does not support the MediaCodec API");
            return false;
        }

        int width = config.width * config.height;
        byte[] testData = new byte[width * 3 / 2];
        byte[] testOutData = YuvConvertor.createTestFrame(width);
        YuvConvertor.interleaveChroma(testOutData, testData, config.width, config.height);
        try {
            this.createCodec();
            result = this.searchSpsPps(testOutData, 0, testOutData.length);
            this.releaseCodec();
        } catch (Exception e) {
            ALog.e(TAG, "Exception ", e);
        }

        return result;
    }

    @Override
    public synchronized void start() {
        ALog.d(TAG, "start ...");
        // 创建编码器
        createCodec();

        // session监听
        FrameListener frameListener = new FrameListener() {
            @Override
            public void onFrame(AudioChunk audioChunk) {
                // 队列溢出时丢弃第一帧
                if (frameQueue.size() > 1) {
                    ALog.e(TAG, "Drop yuv frame !");
                    frameQueue.poll().release();
                }
                frameQueue.offer(audioChunk);
            }
        };

        // Without a codec no frame is queued, as in VideoSurfaceEncoder.
        if (session != null && codec != null) {
            session.setFrameListener(frameListener);
        }

        super.start();
    }

    @Override
    public synchronized void stop() {
        // super.stop runs first, then the listener is detached so no new frames are queued, then
        // the codec is released.
        super.stop();

        if (session != null) {
            session.setFrameListener((FrameListener) null);
        }

        releaseCodec();

        // debug
        try {
            if (dumpFile != null) {
                dumpFile.close();
            }
            dumpFile = null;
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void encodeFrame() {
        int bufferIndex = -1;
        int outIndex = -1;
        int width = config.width * config.height;

        // A pending request only pushes config.bitrate to the running codec on API 19+ and then
        // clears the flag.
        if(keyFrameRequested){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Bundle param = new Bundle();
                param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, config.bitrate);
                codec.setParameters(param);
            }
            else
                ALog.i(TAG, "Ignore adjust video bitrate,This functionality is only available on Android API 19+");

            keyFrameRequested = false;
        }

        AudioChunk yuv = frameQueue.poll();
        // An empty queue sleeps 1 ms and returns, so back-to-back calls on an empty queue wait 1
        // ms each.
        if (yuv == null) {
            try {
                Thread.sleep(1);
            }
            catch (InterruptedException e) {
            }
            return;
        }

        // 兼容NV21和NV12
        if (needsNv21Conversion || needsNv12Conversion) {
            // The converted frame goes into a new chunk of the same length; the source chunk is
            // released and replaced, so later steps see only the converted data.
            AudioChunk audioChunk = AudioChunk.obtain(yuv.getLength());

            if (needsNv21Conversion) {
                YuvConvertor.convertI420ToNV21(yuv.getData(), audioChunk.getData(),
                        config.width, config.height);
            }
            else {
                YuvConvertor.convertI420ToNV12(yuv.getData(), audioChunk.getData(),
                        config.width, config.height);
            }

            // copy
            audioChunk.setLength(yuv.getLength());
            yuv.release();
            yuv = audioChunk;
        }

        // Waits without limit for an input buffer; on a codec error the wrapper returns -1, and
        // the frame is skipped but still released.
        bufferIndex = dequeueInputBuffer(-1);
        if (bufferIndex >= 0) {
            inputBuffers[bufferIndex].clear();
            inputBuffers[bufferIndex].put(yuv.getData(), yuv.getOffset(), yuv.getLength());

            queueInputBuffer(bufferIndex, yuv.getOffset(), yuv.getLength(), nowMicros(), 0);
        }
        yuv.release();


        int offset = 0;
        // One chunk of width * height bytes (the pixel count, e.g. 921600 for 1280x720) receives
        // every output buffer ready now, with offset summing their sizes.
        AudioChunk out = AudioChunk.obtain(width);
        byte[] outData = out.getData();
        // The first dequeue blocks until output exists and later ones use timeout 0, so the loop
        // drains only what is already done and exits on the first negative status.
        outIndex = dequeueOutputBuffer(-1L);
        while (outIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outIndex];
            outputBuffer.position(bufferInfo.offset);

            // 取出编码后数据
            outputBuffer.get(outData, offset, bufferInfo.size);
            offset += bufferInfo.size;

            releaseOutputBuffer(outIndex, false);
            outIndex = dequeueOutputBuffer(0);
        }
        // The status that ended the drain is handled after it: a buffer change refreshes the array
        // for the next call, and a format change is only logged.
        if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec.getOutputBuffers();
        }
        else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = codec.getOutputFormat();
            ALog.e(TAG, newFormat.toString());
        }

        out.setLength(offset);

        if(offset==0){
            ALog.e(TAG, "drop frame");
            return;
        }

        byte type;
        // The first 4 bytes must be a start code. outData[4] is then read as the NAL header (see
        // nalType). Type 7/8 is codec config and is not emitted, unless an IDR follows it in the
        // same chunk, and type 5 is IDR.
        if (outData[0] == 0 && outData[1] == 0 && outData[2] == 0
                && outData[3] == 1){

            // E.g. an H.264 chunk 00 00 00 01 67 .. 00 00 00 01 68 .. 00 00 01 65 .. starts as
            // type 7 (0x67 & 0x1F). The scan then matches 00 00 01 before 0x65, whose type is 5,
            // so the chunk counts as IDR and is sent. 4-byte start codes also match, since their
            // last three bytes are 00 00 01.
            type = nalType(outData[4]);
            for (int i = 5; (type == 7 || type == 8) && i < offset - 3; i++) {
                if (outData[i] == 0 && outData[i + 1] == 0 && outData[i + 2] == 1 && nalType(outData[i + 3]) == 5) {
                    type = 5;
                }
            }
            if (type == 7 || type == 8){
                ALog.d(TAG, "SPS or PPS present in the stream.");
                return;
            }
            else if (type == 5) {
                Log.d(TAG, "key frame");
                started = false;
            }
        }
        else {
            ALog.e(TAG, "NAL units are not preceeded by 0x00000001");
            ErrorReporter.create(3345).setMessage("Video encoding failed").report();
            return;
        }

        // Chunks are withheld while the inherited started flag is true; the first IDR clears it,
        // so output begins on a key frame.
        if (started) {
            ALog.d(TAG, "waiting key frame");
            return;
        }

        // frameType 1 marks an IDR chunk and 0 any other; the timestamp is taken at emit time, not
        // from the codec.
        out.frameType = (type == 5 ? 1 : 0);
        out.timestamp = elapsedMillis();

        // 数据回调
        if (packetListener != null) {
            packetListener.onFrame(out);
        }

        if (frameListener != null) {
            frameListener.onFrame(out);
        }
    }

    /**
     * The H.264 type of a NAL header; for HEVC, VPS, SPS and PPS (32-34) give 7, IDR (19, 20) gives
     * 5 and any other type 1.
     */
    private byte nalType(byte header) {
        if (config.codecType == 0) {
            return (byte) (header & 0x1F);
        }
        // E.g. HEVC header byte 0x26: (0x26 & 0x7E) >> 1 = 19, an IDR type, so 5; 0x40 gives 32
        // and maps to 7.
        int type = (header & 0x7E) >> 1;
        return (byte) (type >= 32 && type <= 34 ? 7 : type == 19 || type == 20 ? 5 : 1);
    }

    protected void createCodec() {
        ALog.d(TAG, "createCodec ...");
        // Stores the frame interval in milliseconds, e.g. 1000.0 / 15 = 66.67; frameRate must be
        // nonzero.
        lastTimestamp = 1000.0 / config.frameRate;
        ALog.d(TAG, "video interval: " + lastTimestamp );

        // The color format is looked up for the AVC type even when codecType selects HEVC.
        int colorFormat = findSupportedColorFormat(MediaFormat.MIMETYPE_VIDEO_AVC);

        // semi-planar input: I420 frames are converted to NV21 or NV12 before encoding
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar ||
                colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||
                colorFormat == 0x7FA30C00) {

            // Semi-planar formats choose NV21 when that named AVC encoder exists and NV12
            // otherwise; planar formats leave both flags false, and frames are queued as received.
            if (hasIttiamAvcEncoder()) {
                needsNv21Conversion = true;
            }
            else {
                needsNv12Conversion = true;
            }
        }

        MediaFormat format = MediaFormat.createVideoFormat((config.codecType == 0 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC), config.width, config.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // 固定为1s
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        synchronized (codecLock) {
            // 检查编码器状态
            if (codec != null) {
                return;
            }

            try {
                if(config.codecType == 0){
                    codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                }
                else{
                    codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                }
            }
            catch (Exception e) {
                // On failure the error is reported and codec stays null.
                ALog.e(TAG, "MediaCodec.createEncoderByType Exception ", e);
                ErrorReporter.create(3343).setMessage("create video encoder exception").report();
                return;
            }

            // configure and start are not wrapped, so their exceptions reach the caller, where
            // canEncode catches them.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // The buffer arrays are cached for encodeFrame; INFO_OUTPUT_BUFFERS_CHANGED later
            // refreshes outputBuffers.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }

    }

    protected void releaseCodec() {
        ALog.d(TAG, "releaseCodec ...");

        synchronized (codecLock) {
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                }
                catch (Exception e) {
                    ALog.e(TAG, "stop exception ", e);
                }
                // Nulled even if stop or release throws, so a later createCodec builds a new
                // codec.
                codec = null;
            }
        }

        // Cleared so the next createCodec recomputes them; createCodec only ever sets them to
        // true.
        needsNv12Conversion = false;
        needsNv21Conversion = false;
        ALog.d(TAG, "releaseCodec done!");
    }
    /**
     * 调整视频比特率！
     */
    @Override
    protected void onBitrateChange(int bitrate) {
        super.onBitrateChange(bitrate);

        // Stored in config before the request, because encodeFrame reads config.bitrate when it
        // handles keyFrameRequested.
        config.bitrate = bitrate;
        requestKeyFrame();
    }

}
