/*
 * Copies tightly packed RGBA bytes into an ARGB_8888 bitmap, first repacking ImageReader rows that
 * carry padding.
 */
package com.pridelix.StreamPusher.utils;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Builds bitmaps from RGBA pixels read back from GL or an ImageReader.
 */
public class BitmapUtils {

    public static Bitmap fromRgbaBuffer(ByteBuffer rgba, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the current position and needs width * height * 4 bytes;
        // the second rewind leaves the buffer ready for the caller to reuse.
        rgba.rewind();
        bitmap.copyPixelsFromBuffer(rgba);
        rgba.rewind();
        return bitmap;
    }

    /**
     * The image's rows may be padded past width * 4 bytes; the padding is cut off.
     */
    public static Bitmap fromImage(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int rowBytes = width * 4;
        // Example: width 100 gives 400 row bytes; with a stride of 448, each row is read from y *
        // 448 and its last 48 bytes are skipped.
        if (rowStride == rowBytes) {
            return fromRgbaBuffer(buffer, width, height);
        }
        ByteBuffer packed = ByteBuffer.allocate(rowBytes * height);
        byte[] row = new byte[rowBytes];
        for (int y = 0; y < height; y++) {
            buffer.position(y * rowStride);
            buffer.get(row);
            packed.put(row);
        }
        return fromRgbaBuffer(packed, width, height);
    }
}
