/*
 * Scales 16-bit little-endian samples in place, with saturation.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * Volume change of 16-bit little-endian PCM, in place.
 */
public class AudioGain {

    /**
     * Multiplies each sample of data[offset, offset + bytes) by gain, clipping at the 16-bit range.
     */
    public static void apply(byte[] data, int offset, float gain, int bytes) {
        // Unity gain skips the loop, so the bytes stay untouched.
        if (gain == 1.0f) {
            return;
        }
        // The i + 1 bound skips a trailing odd byte.
        for (int i = offset; i + 1 < offset + bytes; i += 2) {
            // The low byte is masked and the high byte is sign-extended by the shift; for example,
            // bytes 0x00 and 0x80 give -32768.
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            int scaled = Math.round(sample * gain);
            // For example, sample 20000 with gain 2 gives 40000, which is clipped to 32767.
            if (scaled > Short.MAX_VALUE) {
                scaled = Short.MAX_VALUE;
            } else if (scaled < Short.MIN_VALUE) {
                scaled = Short.MIN_VALUE;
            }
            // Writes the low byte first, keeping little-endian order.
            data[i] = (byte) scaled;
            data[i + 1] = (byte) (scaled >> 8);
        }
    }
}
