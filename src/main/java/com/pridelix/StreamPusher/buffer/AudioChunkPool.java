/*
 * Keeps a bounded list of released pooled chunks for the whole process and guards it by locking
 * the list. obtain does a best-fit linear search and resets whatever it returns.
 */
package com.pridelix.StreamPusher.buffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of released AudioChunks. obtain() reuses the smallest cached chunk that is large enough and
 * allocates a new one otherwise; at most MAX_CACHED chunks are kept.
 */
public class AudioChunkPool {
    private static final int MAX_CACHED = 32;
    private static final List<AudioChunk> cache = new ArrayList<>();

    public static AudioChunk obtain(int capacity) {
        AudioChunk chunk = null;
        synchronized (cache) {
            int best = -1;
            for (int i = 0; i < cache.size(); i++) {
                int c = cache.get(i).capacity();
                // Best fit: with cached capacities 1024, 4096 and 2048, a request for 1500 takes
                // the 2048 chunk.
                if (c >= capacity && (best < 0 || c < cache.get(best).capacity())) {
                    best = i;
                }
            }
            if (best >= 0) {
                chunk = cache.remove(best);
            }
        }
        if (chunk == null) {
            // Allocated outside the lock, and created as pooled so it comes back here on release.
            chunk = new AudioChunk(capacity, true);
        }
        chunk.reset();
        return chunk;
    }

    static void recycle(AudioChunk chunk) {
        synchronized (cache) {
            // When the cache is full, the chunk is not kept and is left to the garbage collector.
            if (cache.size() < MAX_CACHED) {
                cache.add(chunk);
            }
        }
    }

    static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
