/*
 * Lists what the second output can carry (nothing, the microphone, the mix or the background
 * music) and leaves switching between them to subclasses in this package.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioChunk;

/**
 * The mixer's second output, which feeds the headset loop; what it carries is chosen with
 * requestChangeDataType.
 */
public abstract class DataTypeController extends FilterDispatcher<AudioFormat, AudioChunk> {

    public enum DataType {
        NONE,
        MIC_ONLY,
        MIXED,
        BGM_ONLY
    }

    abstract void requestChangeDataType(DataType dataType);
}
