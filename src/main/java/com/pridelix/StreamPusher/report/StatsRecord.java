/*
 * A QoS statistics event whose five values arrive as ready-made strings and go into the payload
 * unchanged. EventDispatcher.reportStats sends it the same way as any other QoS event.
 */
package com.pridelix.StreamPusher.report;

/**
 * A one-minute statistics report of a push: bitrate (bits per second), the timestamps of the last
 * audio and video packets, and the audio and video packets dropped.
 */
public class StatsRecord extends QosEvent {
    private final String bitrate;
    private final String lastAudioTime;
    private final String lastVideoTime;
    private final String audioDropped;
    private final String videoDropped;

    public StatsRecord(String bitrate, String lastAudioTime, String lastVideoTime, String audioDropped, String videoDropped) {
        this.bitrate = bitrate;
        this.lastAudioTime = lastAudioTime;
        this.lastVideoTime = lastVideoTime;
        this.audioDropped = audioDropped;
        this.videoDropped = videoDropped;
    }

    @Override
    protected String getEventName() {
        return "PUSH_STATS";
    }

    @Override
    public QosEvent fillReport() {
        // Rebuilt on every call. The first five fields come in the same order as PushStopEvent's,
        // but there is no network type.
        payload = new StringBuilder();
        payload.append("[rpt_tm:").append(getTimestamp()).append("]");
        payload.append("[evnt_ind:").append(eventCounter).append("]");
        payload.append("[rpt_evnt:").append(getEventName()).append("]");
        payload.append("[clnt_id:").append(getClientId()).append("]");
        payload.append("[chan_id:").append(getChannelId()).append("]");
        // Each value is written as given: bitrate "800000" becomes "[bitrate:800000]", and a null
        // value prints as "null".
        payload.append("[bitrate:").append(bitrate).append("]");
        payload.append("[audio_tm:").append(lastAudioTime).append("]");
        payload.append("[video_tm:").append(lastVideoTime).append("]");
        payload.append("[audio_drop:").append(audioDropped).append("]");
        payload.append("[video_drop:").append(videoDropped).append("]");
        return this;
    }
}
