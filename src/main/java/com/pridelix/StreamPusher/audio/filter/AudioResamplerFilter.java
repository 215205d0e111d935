/*
 * Resamples PCM into a fixed output format, working in fixed-size blocks of input bytes.
 * processFormat sets up AudioResampler and the block buffers for a new input format and moves the
 * filter to INITED; until then processFrame returns chunks unchanged. processFrame gathers bytes
 * in inputBuffer and assembles each full block in outputBuffer. It converts each block into
 * convertBuffer and returns the converted pieces from one call joined as a single chunk, or null
 * while the block is still incomplete. releaseFilter resets the filter so that the next format
 * triggers a fresh setup.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.util.Log;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.LinkedList;

public class AudioResamplerFilter extends AudioFilter {
    private AudioFormat inFormat;
    private AudioFormat outFormat;
    private State state;
    private int bufferSize;
    /**
     * Holds the bytes at the tail of the last chunk that did not complete a block; bufferedBytes
     * gives their count, and they are carried into the next call.
     */
    private byte[] inputBuffer;
    private byte[] outputBuffer;
    private byte[] convertBuffer;
    private int bufferedBytes;
    /**
     * Converted output collected during one processFrame call; the list is emptied before the call
     * returns.
     */
    private LinkedList<AudioChunk> pendingChunks;

    private enum State{
        IDLE,
        INITED
    }

    public AudioResamplerFilter(AudioFormat outFormat) {
        this.inFormat = null;
        this.state = State.IDLE;
        this.bufferSize = 2048;
        this.inputBuffer = null;
        this.outputBuffer = null;
        this.convertBuffer = null;
        this.bufferedBytes = 0;
        this.pendingChunks = new LinkedList<>();

        if(outFormat == null){
            this.outFormat = new AudioFormat(44100, 1, 2);
        }else{
            this.outFormat = outFormat;
        }
    }

    @Override
    public AudioChunk processFrame(AudioChunk chunk) {
        if(state != State.INITED){
            return chunk;
        }

        // data is resampled in blocks of bufferSize bytes; the remainder waits in inputBuffer
        if(chunk.getLength() < bufferSize - bufferedBytes){
            System.arraycopy(chunk.getData() , chunk.getOffset() , inputBuffer , bufferedBytes , chunk.getLength());
            bufferedBytes += chunk.getLength();
            chunk.setOffset(chunk.getOffset() + chunk.getLength());
            chunk.release();
            return null;
        }else{
            if(bufferedBytes > 0){
                // The carried-over bytes go to the front of outputBuffer, so the incoming data
                // continues the same block from bufferedBytes onward.
                System.arraycopy(inputBuffer , 0 , outputBuffer , 0 , bufferedBytes);
            }

            int totalLen = 0;
            while (true){
                // Example: with a bufferSize of 4096 and 1000 bytes carried over, a 10000-byte
                // chunk gives 3096 bytes to finish the first block and 4096 bytes for a second
                // block; its last 2808 bytes wait in inputBuffer.
                int copyLen = bufferSize - bufferedBytes;
                if(chunk.getLength() < copyLen){
                    System.arraycopy(chunk.getData() , chunk.getOffset() , inputBuffer , 0 , chunk.getLength());
                    bufferedBytes = chunk.getLength();
                    chunk.setOffset(chunk.getOffset() + chunk.getLength());
                    chunk.release();
                    break;
                }else{
                    System.arraycopy(chunk.getData() , chunk.getOffset() , outputBuffer , bufferedBytes , copyLen);
                    chunk.setOffset(chunk.getOffset() + copyLen);
                    bufferedBytes = 0;
                    int ret = AudioResampler.convert(outputBuffer, convertBuffer);
                    if (ret > 0){
                        AudioChunk convertChunk = AudioChunkPool.obtain(ret);
                        convertChunk.append(convertBuffer , 0 , ret);
                        pendingChunks.add(convertChunk);
                        totalLen += ret;
                    }else {
                        Log.e("AudioResamplerFilter" , "AudioResampler convert error");
                    }
                }
            }

            if(totalLen > 0){
                AudioChunk result = null;
                // A single converted piece is returned as it is; several pieces are copied into
                // one pooled chunk of totalLen bytes, and each piece is released.
                if(pendingChunks.size() == 1){
                    result = pendingChunks.get(0);
                }else if(pendingChunks.size() > 1){
                    result = AudioChunkPool.obtain(totalLen);
                    for (AudioChunk pendingChunk : pendingChunks) {
                        result.append(pendingChunk.getData() ,
                                pendingChunk.getOffset(),
                                pendingChunk.getLength());
                        pendingChunk.release();
                    }
                }
                pendingChunks.clear();
                return result;
            }

            return null;
        }
    }

    @Override
    protected AudioFormat processFormat(AudioFormat newFormat) {
        if(newFormat != null){
            // When the new format matches the current input format, the running resampler and any
            // buffered bytes are kept.
            if(newFormat.matches(this.inFormat)) return outFormat;
            this.inFormat = newFormat;
            ALog.i("AudioResamplerFilter" , "doFormatChanged resamle from mInFormat sampleRate : " + inFormat.sampleRate
                    + ", channelNum : " + inFormat.channelNum + ", byteWidth: " + inFormat.byteWidth);
            ALog.i("AudioResamplerFilter" , "doFormatChanged resamle to mOutFormat sampleRate : " + outFormat.sampleRate
                    + ", channelNum : " + outFormat.channelNum + ", byteWidth: " + outFormat.byteWidth);
            if(AudioResampler.isReady()){
                AudioResampler.release();
            }
            int converter = AudioResampler.initResampler(inFormat, outFormat);
            // One block is 1024 frames; for 2-byte samples in 2 channels that is 4096 bytes.
            this.bufferSize = this.inFormat.byteWidth * this.inFormat.channelNum * 1024;
            this.inputBuffer = new byte[this.bufferSize];
            this.outputBuffer = new byte[this.bufferSize];
            // fall back to a fixed output size when the resampler reports none
            if (converter <= 0){
                // With 2 channels of 2-byte samples, the fallback is 16384 bytes.
                converter = 1024 * inFormat.channelNum * inFormat.byteWidth * 4;
            }else {
                converter += 2048;
            }

            convertBuffer = new byte[converter];
            bufferedBytes = 0;
            state = State.INITED;
            return outFormat;
        }
        return newFormat;
    }

    /**
     * processFormat returns the new format at once, but the resampler is only set up with it when
     * processFormat next sees an input format that does not match the current one.
     */
    public void setOutFormat(AudioFormat outFormat){

        if(outFormat == null){
            return;
        }

        this.outFormat = outFormat;
    }

    @Override
    protected void releaseFilter() {
        if(AudioResampler.isReady()){
            AudioResampler.release();
            state = State.IDLE;
        }

        bufferedBytes = 0;
        inFormat = null;
        pendingChunks.clear();
    }
}
