/*
 * Runs PCM chunks through the AudioReverb effect when it is set up, and otherwise passes them
 * through unchanged. processFormat records the format and, when the push state's audioReverbLevel
 * is above zero, sets the effect up again for that format. setLevel turns the effect on or off and
 * posts an ErrorReport with code 5006 that carries the level.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.buffer.AudioChunkPool;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

public class AudioReverbFilter extends AudioFilter {
    private AudioFormat format = null;
    private byte[] reverbBuffer = null;

    /**
     * Does nothing until a format is known, or while the effect is already set up, so a setLevel
     * call made before the first format still passes on the level but starts no effect.
     */
    private void allocateBuffer(){
        if(format != null){
            if(AudioReverb.isInited()){
                return;
            }
            // Room for 1024 frames times two; for 2 channels of 2-byte samples that is 8192 bytes.
            reverbBuffer = new byte[1024 * format.channelNum * format.byteWidth * 2];
            AudioReverb.init(format);
        }
    }

    private void releaseReverb(){

        if(AudioReverb.isInited()){
            AudioReverb.release();
        }

    }

    @Override
    protected AudioChunk processFrame(AudioChunk chunk) {
        if(!AudioReverb.isInited()){
            return chunk;
        }

        if(format == null){
            ALog.e("AudioReverbFilter" , "error , mFormat is null");
            return chunk;
        }

        // A frame is one sample for each channel, so 4096 bytes of 2-byte stereo give 1024 frames.
        int frame = chunk.getLength() /  format.byteWidth  / format.channelNum;
        int ret = AudioReverb.process(chunk.getData() , chunk.getOffset() , frame , reverbBuffer);
        // When the effect yields no bytes, the input chunk is returned unchanged.
        if(ret > 0){
            AudioChunk outChunk = AudioChunkPool.obtain(ret);
            outChunk.append(reverbBuffer , 0 , ret);
            chunk.release();
            chunk = outChunk;
        }

        return chunk;
    }

    @Override
    protected AudioFormat processFormat(AudioFormat newFormat) {
        if(newFormat != null){
            if(newFormat.matches(format)){
                return newFormat;
            }

            format = newFormat;
            if(SPManager.getPushState().audioReverbLevel > 0){
                if(AudioReverb.isInited()){
                    releaseReverb();
                }
                allocateBuffer();
            }
            return newFormat;
        }
        return newFormat;
    }

    public synchronized void setLevel(int level){

        // Levels above 5 are capped at 5; zero or negative levels release the effect and are
        // reported as 0.
        if(level > 0){
            allocateBuffer();
            if(level > 5) level = 5;
            AudioReverb.setLevel(level);
        }else{
            releaseReverb();
            level = 0;
        }

        //加入该事件
        ErrorReport.create(5006)
                .withData(Integer.valueOf(level))
                .post();
    }

    @Override
    protected void releaseFilter() {
        releaseReverb();
        format = null;
    }
}
