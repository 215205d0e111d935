/*
 * onAudioFrame copies each filtered PCM chunk into a pooled chunk and queues it. Each encodeFrame
 * call takes one queued chunk and releases it, and sleeps 5 ms when the queue is empty. stop
 * drains whatever is still queued, so those pooled chunks go back to AudioChunkPool.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.audio.filter.AudioFilterManager;
import com.pridelix.StreamPusher.buffer.AudioChunk;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the MediaCodec AAC encoder (no audio codec on this host). It takes the filtered PCM
 * frames while started, as the encoder does, but has nothing to encode them with: it reports that
 * it cannot encode, and the frames it takes are dropped without producing packets.
 */
public class HwAudioEncoder extends Encoder implements AudioFilterManager.FrameListener {
    protected final AudioConfig config;
    /**
     * A lock-free queue with no size limit, so the producer and the consumer can run on different
     * threads without extra locking.
     */
    private final ConcurrentLinkedQueue<AudioChunk> pcmQueue = new ConcurrentLinkedQueue<>();

    public HwAudioEncoder(AudioConfig config) {
        this.config = config;
        threadName = "AudioHwEncoder";
    }

    @Override
    public boolean canEncode() {
        return false;
    }

    /**
     * The caller releases the chunk when this returns, so it is copied.
     */
    @Override
    public void onAudioFrame(AudioChunk chunk) {
        // The copy's capacity equals the source size and obtain resets it to offset 0, so append
        // copies the whole window; for example, a 4096-byte chunk gives a copy of size 4096.
        AudioChunk copy = AudioChunk.obtain(chunk.size());
        copy.append(chunk.getData(), chunk.getOffset(), chunk.size());
        copy.timestamp = chunk.timestamp;
        pcmQueue.offer(copy);
    }

    @Override
    protected void encodeFrame() {
        AudioChunk pcm = pcmQueue.poll();
        if (pcm == null) {
            try {
                // This short wait keeps an empty queue from spinning the calling thread; an
                // interrupt only ends the wait early.
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }
            return;
        }
        pcm.release();
    }

    @Override
    public void stop() {
        // The encoder is stopped first and then the queue is drained, so the leftover copies are
        // released instead of being held.
        super.stop();
        AudioChunk pcm;
        while ((pcm = pcmQueue.poll()) != null) {
            pcm.release();
        }
    }
}
