/*
 * Declares native conversions between planar and semi-planar 4:2:0 layouts and RGB, plus two Java
 * helpers that VideoSwEncoder's probe uses. createTestFrame builds a synthetic frame of 4:2:0
 * size, and interleaveChroma rearranges the chroma of such a frame.
 */
package com.pridelix.StreamPusher.video;

import java.nio.ByteBuffer;

public class YuvConvertor {

    public static native int copyPlane(ByteBuffer src, int srcStride, int width, int height,
                                       ByteBuffer dst, int dstStride);

    /* * 4:2:0
       |Y|Y|Y|Y|Y|Y|Y|Y|
       |Y|Y|Y|Y|Y|Y|Y|Y|
       |Y|Y|Y|Y|Y|Y|Y|Y|
       |Y|Y|Y|Y|Y|Y|Y|Y|
       |Y|Y|Y|Y|Y|Y|Y|Y|
       |U|U|U|U|V|V|V|V|
       |U|U|U|U|V|V|V|V| * */
    public static native int convertI420ToNV12(byte[] src, byte[] dst, int width, int height);

    public static native int convertI420ToNV21(byte[] src, byte[] dst, int width, int height);

    public static native int convertNV21ToI420(ByteBuffer srcY, ByteBuffer srcVU,
                                               ByteBuffer dstY, ByteBuffer dstU,
                                               ByteBuffer dstV, int width, int height, int srcYStride,
                                               int srcVUStride, int dstStride);

    public native int convertABGRToI420(byte[] src, byte[] dst, int width, int height,
                                        int srcStride, int dstStride, int rotation);

    public native int convertABGRToYUVI420(ByteBuffer src, byte[] dst, int width, int height,
                                           int srcStride);

    public static native int convertYUVI420ToARGB(ByteBuffer src, ByteBuffer dst, int width, int height);

    /**
     * Copies the Y plane unchanged, then reads the source chroma as byte pairs. The second byte of
     * each pair goes to the first quarter-plane and the first byte to the second. For 4x2, Y is 8
     * bytes, and the pairs (a,b),(c,d) become b,d followed by a,c. Both arrays need at least
     * width*height*3/2 bytes, and the filled output array is returned.
     */
    public static byte[] interleaveChroma(byte[] yuv420, byte[] yuv420sp, int width, int height) {
        int uplaneStepStart = width * height;
        int uvStepCount = 0, yuvDataIndex = 0;

        System.arraycopy(yuv420, 0, yuv420sp, 0, yuvDataIndex + width * height);
        yuvDataIndex = yuvDataIndex + width * height;
        // source chroma is read as interleaved pairs and written as two separate planes (swapped)
        while (uvStepCount < (width * height / 4)) {
            int srcIndex = uvStepCount * 2 + uplaneStepStart;
            yuv420sp[yuvDataIndex + uvStepCount] = yuv420[srcIndex + 1];
            yuv420sp[yuvDataIndex + width * height / 4 + uvStepCount] = yuv420[srcIndex];

            uvStepCount = uvStepCount + 1;
        }

        return yuv420sp;
    }

    /**
     * Returns pixelCount*3/2 bytes. The luma values cycle through 40..238 with period 199. The
     * chroma is then written in pairs, each value taken from a 40..239 cycle, with the second byte
     * offset by 99. The pair loop expects a chroma region of even length, which holds when width
     * and height are even and pixelCount is therefore a multiple of 4.
     */
    public static byte[] createTestFrame(int pixelCount){
        int len = pixelCount * 3/2;
        byte[] buffer = new byte[len];
        int i;
        for (i = 0; i < pixelCount; ++i) {
            buffer[i] = (byte)((i % 199) + 40);
        }
        
        for (; i < len; i+=2){
            buffer[i] = (byte)(i % 200 + 40);
            buffer[i+1] = (byte)((i + 99 ) % 200 + 40);
        }

        return buffer;
    }

}
