/*
 * Carries audio settings. The copying constructor overwrites the static sample rate, so it changes
 * the value every instance sees.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.PushConfig2;

/**
 * Audio capture and encoding settings: 16-bit PCM at sampleRate, AAC at bitrate (bits per second).
 * The sample rate is one for the whole process, since the audio queues are sized from it.
 */
public class AudioConfig {
    public static int sampleRate = 44100;

    public int channels = 1;

    /**
     * 64 * 1024 = 65536 bits per second.
     */
    public int bitrate = 64 * 1024;

    /**
     * Attach the platform's echo canceller to the recording.
     */
    public boolean recordOption = false;

    public AudioConfig() {
    }

    /**
     * Only sample rate, channel count and echo cancellation are taken from the config; bitrate
     * keeps its default.
     */
    public AudioConfig(PushConfig2 config) {
        sampleRate = config.audioSampleRate;
        channels = config.audioChannelCount;
        recordOption = config.echoCancellation;
    }
}
