/*
 * Buffers PCM chunks between a producer and a consumer, and lets the consumer read them back in
 * pieces of any byte size. put passes each non-empty chunk to enqueue, which blocks the producer
 * while the byte total is over its cap. take runs dequeue, which joins bytes from the head chunks
 * into one pooled chunk and wakes a waiting producer. Both sides share chunks and queuedBytes
 * under one lock. clear empties both and wakes every blocked producer.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class AudioQueue {
    private LinkedList<AudioChunk> chunks;
    private boolean endOfStream;
    private int queuedBytes;
    /**
     * Cap on queued bytes, set to sampleRate * 4; with a sample rate of 44100 the cap is 176400
     * bytes.
     */
    private int maxQueuedBytes;
    private final ReentrantLock lock;
    private final Condition notFull;

    public AudioQueue() {
        this.chunks = new LinkedList<>();
        this.endOfStream = false;
        this.queuedBytes = 0;
        this.maxQueuedBytes = AudioConfig.sampleRate * 4;
        this.lock = new ReentrantLock(false);
        this.notFull = this.lock.newCondition();
    }

    private void enqueue(AudioChunk chunk) throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try{
            // The check runs before the chunk is added, so the total can pass the cap by up to one
            // chunk; a producer waits only once the total is already over the cap.
            while(queuedBytes > maxQueuedBytes){
                this.notFull.await();
            }

            if(chunks.offer(chunk)){
                queuedBytes += chunk.getLength();
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * Returns null at once when the queue is empty rather than waiting, and returns a shorter
     * chunk when fewer than length bytes are queued. Example: with chunks of 300 and 500 bytes and
     * a length of 400, the 300 bytes are copied whole, that chunk is released and length drops to
     * 100; then 100 bytes come from the second chunk, whose offset moves on by 100.
     */
    private AudioChunk dequeue(int length) throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            AudioChunk chunk = chunks.peek();
            if(chunk == null){
                return null;
            }

            AudioChunk result = AudioChunkPool.obtain(length);
            while (chunk != null){
                if(chunk.getLength() > length){
                    result.append(chunk.getData() , chunk.getOffset() , length);
                    chunk.setOffset(chunk.getOffset() + length);
                    break;
                }else if(chunk.getLength() >= length){
                    result.append(chunk.getData() , chunk.getOffset() , length);
                    chunks.poll();
                    chunk.release();
                    break;
                }else{
                    length -= chunk.getLength();
                    result.append(chunk.getData() , chunk.getOffset() , chunk.getLength());
                    chunks.poll();
                    chunk.release();
                }

                chunk = chunks.peek();
            }

            queuedBytes -= result.getLength();
            if(queuedBytes < maxQueuedBytes){
                this.notFull.signal();
            }

            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * If the thread is interrupted while waiting for the lock, the stack trace is printed and null
     * is returned.
     */
    public AudioChunk take(int size){
        try {
            return dequeue(size);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void clear(){
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            this.chunks.clear();
            this.endOfStream = false;
            this.queuedBytes = 0;
            if(lock.hasWaiters(this.notFull)){
                this.notFull.signalAll();
            }
        }finally {
            lock.unlock();
        }
    }

    public void put(AudioChunk chunk, boolean endOfStream) {
        if(endOfStream){
            this.endOfStream = true;
        }
        if(chunk == null){
            return;
        }

        // Empty chunks go back to the pool here instead of being queued.
        if(chunk.getLength() == 0){
            chunk.release();
            return;
        }

        try{
            enqueue(chunk);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
