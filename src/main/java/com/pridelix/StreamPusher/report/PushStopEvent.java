/*
 * A QoS event that reports why a push ended; fillReport builds its bracketed payload for
 * EventDispatcher to send.
 */
package com.pridelix.StreamPusher.report;

/**
 * End-of-push event with its reason and the bytes sent since the push started.
 */
public class PushStopEvent extends QosEvent {
    private final String reason;

    public PushStopEvent(String reason) {
        this.reason = reason;
    }

    @Override
    protected String getEventName() {
        return "PUSH_STOP";
    }

    @Override
    public QosEvent fillReport() {
        // A new builder on each call replaces any earlier payload, so filling twice does not
        // double the fields.
        payload = new StringBuilder();
        payload.append("[rpt_tm:").append(getTimestamp()).append("]");
        payload.append("[evnt_ind:").append(eventCounter).append("]");
        payload.append("[rpt_evnt:").append(getEventName()).append("]");
        payload.append("[clnt_id:").append(getClientId()).append("]");
        payload.append("[chan_id:").append(getChannelId()).append("]");
        payload.append("[net_type:").append(getNetworkType()).append("]");
        // Read when the report is filled, so it counts the bytes added since the last
        // PushStartEvent was dispatched. A null reason prints as "null".
        payload.append("[snd_bytes:").append(EventDispatcher.getSentBytes()).append("]");
        payload.append("[stop_reason:").append(reason).append("]");
        return this;
    }
}
