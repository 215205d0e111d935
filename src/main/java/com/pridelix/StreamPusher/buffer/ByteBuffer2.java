/*
 * Wraps a fixed array whose data always starts at offset 0; each size call scans back over the
 * trailing zero bytes.
 */
package com.pridelix.StreamPusher.buffer;

/**
 * A byte array that a native call fills from its start with one parameter-set NAL unit. size() is
 * the length written: the writer does not report it, and a NAL unit ends in a non-zero byte (the
 * RBSP stop bit), so the data ends at the last non-zero byte.
 */
public class ByteBuffer2 {
    private final byte[] data;

    private ByteBuffer2(int capacity) {
        data = new byte[capacity];
    }

    public static ByteBuffer2 allocate(int capacity) {
        return new ByteBuffer2(capacity);
    }

    public byte[] array() {
        return data;
    }

    public int offset() {
        return 0;
    }

    public int size() {
        int end = data.length;
        // For example, a 64-byte array whose last non-zero byte is at index 20 gives size 21, and
        // an all-zero array gives 0.
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return end;
    }
}
