/*
 * Keeps one process-wide delay line in static state. init sizes it from the format, setLevel sets
 * the feedback, process runs every sample through it, and release drops it. All methods lock the
 * class, so a level change or a release cannot interleave with a running process call.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * A reverb for 16-bit PCM: each sample is mixed with the output of 60 ms before, fed back with a
 * strength that grows with the level (1 to 5). One reverb serves the process.
 */
public class AudioReverb {
    private static final int DELAY_MS = 60;

    private static boolean inited = false;
    private static int channels = 1;
    private static short[] delayLine;
    private static int delayPos = 0;
    private static float feedback = 0.15f;

    public static synchronized boolean isInited() {
        return inited;
    }

    public static synchronized void init(AudioFormat format) {
        channels = Math.max(1, format.channelNum);
        // Holds 60 ms of samples for all channels, with at least one frame; for example, 44100 Hz
        // stereo gives 2646 × 2 = 5292 samples.
        delayLine = new short[Math.max(1, format.sampleRate * DELAY_MS / 1000) * channels];
        delayPos = 0;
        inited = true;
    }

    public static synchronized void release() {
        inited = false;
        delayLine = null;
    }

    public static synchronized void setLevel(int level) {
        // The level is clamped to 1..5, so feedback runs from 0.15 to 0.75; for example, level 3
        // gives 0.45.
        feedback = 0.15f * Math.max(1, Math.min(5, level));
    }

    /**
     * Processes frames (samples per channel) of in starting at offset into out; returns the bytes
     * written, or 0 when the reverb is not set up or out is too small.
     */
    public static synchronized int process(byte[] in, int offset, int frames, byte[] out) {
        // Samples are interleaved at two bytes each; for example, 1024 stereo frames take 4096
        // bytes.
        int bytes = frames * channels * 2;
        if (!inited || out.length < bytes || in.length < offset + bytes) {
            return 0;
        }
        for (int i = 0; i < bytes; i += 2) {
            int dry = (short) ((in[offset + i] & 0xff) | (in[offset + i + 1] << 8));
            // The delay line holds earlier outputs, not inputs, so each echo is fed back again and
            // shrinks by the feedback factor on every pass.
            int wet = Math.round(dry + feedback * delayLine[delayPos]);
            wet = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, wet));
            delayLine[delayPos] = (short) wet;
            // Wraps around, so the slot read next was written delayLine.length samples ago.
            delayPos = (delayPos + 1) % delayLine.length;
            out[i] = (byte) wet;
            out[i + 1] = (byte) (wet >> 8);
        }
        return bytes;
    }
}
