/*
 * Inherits all of HwAudioEncoder, so it also reports that it cannot encode and drops what it
 * queues; only threadName differs.
 */
package com.pridelix.StreamPusher.audio;

/**
 * Stand-in for the native software AAC encoder (no native library on this host); it behaves as
 * the hardware stand-in does.
 */
public class AudioSwEncoder extends HwAudioEncoder {

    public AudioSwEncoder(AudioConfig config) {
        super(config);
        threadName = "AudioSwEncoder";
    }
}
