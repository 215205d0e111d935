/*
 * Builds the text payload for a push-start QoS event from the current push state and video
 * configuration. The constructor captures media details once. `fillReport` then writes them, with
 * the shared fields from `QosEvent`, into bracketed key/value pairs.
 */
package com.pridelix.StreamPusher.report;

import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.text.DecimalFormat;

public class PushStartEvent extends QosEvent {
    private String resolution;
    private String frameRate;
    private String audioCodec;
    private String videoCodec;
    private String bitrate;
    private boolean autoRate;

    public PushStartEvent(SPManager.PushState ps, VideoConfig mConfig) {
        // Video fields are set only when the push has video and a config was given. With a null
        // state, every media field stays null and `autoRate` stays false.
        if (ps != null) {
            if (ps.hasVideo && mConfig != null) {
                autoRate = mConfig.useHwEncoder;
                resolution = mConfig.width + "," + mConfig.height;
                // The pattern has no required integer digits. A rate of 25 gives "25.000" and 0.5
                // gives ".500".
                frameRate = new DecimalFormat(".000").format(mConfig.frameRate);
                videoCodec = "x264";
                bitrate = String.valueOf(mConfig.bitrate);
            }
            if (ps.hasAudio) {
                audioCodec = "aac";
            }
        }
    }

    /**
     * Always emits four dashes, with an empty slot for each missing field. A 1280x720, 30 fps,
     * 800000 bps push with audio gives "1280,720-30.000-aac-x264-800000", and an audio-only push
     * gives "--aac--".
     */
    private String buildMediaInfo() {
        StringBuilder mediaInfo = new StringBuilder();
        if (resolution != null) {
            mediaInfo.append(resolution);
        }
        mediaInfo.append("-");
        if (frameRate != null) {
            mediaInfo.append(frameRate);
        }
        mediaInfo.append("-");
        if (audioCodec != null) {
            mediaInfo.append(audioCodec);
        }
        mediaInfo.append("-");
        if (videoCodec != null) {
            mediaInfo.append(videoCodec);
        }
        mediaInfo.append("-");
        if (bitrate != null) {
            mediaInfo.append(bitrate);
        }

        return mediaInfo.toString();
    }

    @Override
    protected String getEventName() {
        return "PUSH_START";
    }

    @Override
    public QosEvent fillReport() {
        if (payload == null) {
            payload = new StringBuilder();
        }
        // The builder is reused and cleared, so calling this again replaces the earlier payload
        // instead of appending to it.
        payload.setLength(0);

        // `getTimestamp` and `getClientId` are called anew here. `rpt_tm` and `push_click_tm` are
        // formatted separately and can differ by a millisecond.
        payload.append("[rpt_tm:").append(getTimestamp()).append("]");
        // The counter shows its current value; `report()` increments it afterwards.
        payload.append("[evnt_ind:").append(eventCounter).append("]");
        payload.append("[rpt_evnt:").append(getEventName()).append("]");
        payload.append("[clnt_id:").append(getClientId()).append("]");
        payload.append("[chan_id:").append(getChannelId()).append("]");
        payload.append("[push_click_tm:").append(getTimestamp()).append("]");
        payload.append("[sys_info:").append(osVersion).append("]");
        payload.append("[dev_type:").append(deviceModel).append("]");
        payload.append("[net_type:").append(getNetworkType()).append("]");
        payload.append("[sdk_type:").append(sdkType).append("]");
        payload.append("[sdk_ver:").append(sdkVersion).append("]");
        payload.append("[dat_fl_info:").append(buildMediaInfo()).append("]");
        payload.append("[auto_rate:").append(autoRate).append("]");

        return this;
    }
}
