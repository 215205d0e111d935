/*
 * Owns a fixed-size array and tracks the valid window, a separate write position used by put, and
 * a released flag that guards release. The getters that share a result (getData, data, array,
 * getBuffer, and getSize, size, getLength, length) all read the same fields. Writes clamp to the
 * remaining capacity and never grow the array. AudioChunkPool.obtain resets a pooled chunk before
 * reuse, which clears its window, released flag and tags.
 */
package com.pridelix.StreamPusher.buffer;

import java.nio.ByteBuffer;

/**
 * A block of media bytes with a valid window [offset, offset + size) in a reusable array, plus the
 * tags the pipeline attaches to it (type, timestamp, key-frame flag, a texture or frame object).
 * Chunks from obtain() come from AudioChunkPool and go back to it on release(); chunks from
 * allocate() are never pooled.
 */
public class AudioChunk {
    private byte[] data;
    private int offset;
    private int size;
    private int position;
    /**
     * True only for chunks made by AudioChunkPool; it decides whether release hands the chunk
     * back.
     */
    private boolean pooled;
    /**
     * Set by release and cleared by reset, so a chunk that is taken from the pool again can be
     * released again.
     */
    private boolean released;

    public int type;
    public int textureId;
    public int frameType;
    public long timestamp;
    public Object payload;
    public Object content;
    public Object extra;

    AudioChunk(int capacity, boolean pooled) {
        this.data = new byte[capacity];
        this.pooled = pooled;
    }

    public static AudioChunk obtain(int capacity) {
        return AudioChunkPool.obtain(capacity);
    }

    public static AudioChunk allocate(int capacity) {
        return new AudioChunk(capacity, false);
    }

    /**
     * Drops every chunk cached in the pool. Chunks still held elsewhere are untouched.
     */
    public static void releaseAll() {
        AudioChunkPool.clear();
    }

    int capacity() {
        return data.length;
    }

    /**
     * Called on every chunk the pool hands out, because a recycled chunk still carries its old
     * window and tags; the array contents are left as they were.
     */
    void reset() {
        offset = 0;
        size = 0;
        position = 0;
        released = false;
        type = 0;
        textureId = 0;
        frameType = 0;
        timestamp = 0;
        payload = null;
        content = null;
        extra = null;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] data() {
        return data;
    }

    public byte[] array() {
        return data;
    }

    public byte[] getBuffer() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int offset() {
        return offset;
    }

    /**
     * Moves the start of the valid window; its end stays where it was, so the bytes before the new
     * offset are consumed.
     */
    public void setOffset(int newOffset) {
        // For example, with offset 0 and size 100, setOffset(30) gives offset 30 and size 70,
        // while setOffset(150) stops at the end and leaves size 0.
        int end = offset + size;
        if (newOffset > end) {
            newOffset = end;
        }
        offset = newOffset;
        size = end - newOffset;
        // The write position follows the new start.
        position = newOffset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public int size() {
        return size;
    }

    public int getLength() {
        return size;
    }

    public int length() {
        return size;
    }

    public void setSize(int size) {
        // Clamped so the window never runs past the array; for example, with capacity 100 and
        // offset 20, setSize(200) gives 80.
        this.size = Math.min(size, data.length - offset);
    }

    public void setLength(int length) {
        setSize(length);
    }

    /**
     * Copies bytes to the end of the valid window.
     */
    public void append(byte[] src, int srcOffset, int length) {
        // Bytes beyond the free space are dropped without notice; for example, with capacity 100
        // and size 90, appending 20 bytes copies only 10.
        length = Math.min(length, data.length - offset - size);
        System.arraycopy(src, srcOffset, data, offset + size, length);
        size += length;
    }

    public void write(byte[] src) {
        append(src, 0, src.length);
    }

    /**
     * Copies the remaining bytes of the buffer to the end of the valid window.
     */
    public void write(ByteBuffer src) {
        // The source position advances only by the bytes actually copied, so any leftover bytes
        // stay readable in src.
        int length = Math.min(src.remaining(), data.length - offset - size);
        src.get(data, offset + size, length);
        size += length;
    }

    /**
     * Writes one byte at the position and advances it.
     */
    public void put(int value) {
        // The position is independent of size, so put never enlarges the valid window; only the
        // array's own bounds are checked.
        data[position++] = (byte) value;
    }

    /**
     * Returns a pooled chunk to the pool. A second release of the same chunk is ignored.
     */
    public void release() {
        if (released) {
            return;
        }
        // The flag is set before recycling, so a repeated release returns early and cannot add the
        // chunk to the pool a second time.
        released = true;
        // Object tags are cleared at once, so a cached chunk keeps nothing else alive.
        payload = null;
        content = null;
        extra = null;
        if (pooled) {
            AudioChunkPool.recycle(this);
        }
    }
}
