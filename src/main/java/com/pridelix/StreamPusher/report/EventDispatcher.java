/*
 * Routes reports from across the SDK through static methods. init and updateUrl write the app and
 * channel ids into QosEvent's static fields. dispatch fills and sends QoS events only once an app
 * id is set. A shared counter sums addSentBytes calls from one PushStartEvent to the next, and
 * PushStopEvent reads it. Feature events, messages and network changes only go to the log.
 */
package com.pridelix.StreamPusher.report;

import com.pridelix.StreamPusher.utils.ALog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Front of the SDK's reporting. QoS events (push start, push stop, statistics) are sent to the
 * stats server once init has named the app; feature events and notes go to the log.
 */
public class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    private static final AtomicLong sentBytes = new AtomicLong(0);

    public static synchronized void init(String appId) {
        QosEvent.appId = appId;
    }

    /**
     * The push URL names the channel in the reports.
     */
    public static synchronized void updateUrl(String url) {
        QosEvent.channelId = url;
    }

    public static void dispatch(QosEvent event) {
        if (event instanceof PushStartEvent) {
            // The reset comes before the app id check, so a new push restarts the count even when
            // nothing is reported.
            sentBytes.set(0);
        }
        // Until init has run, every QoS event is dropped here, StatsRecords included.
        if (QosEvent.appId == null) {
            return;
        }
        event.fillReport().report();
    }

    public static void dispatch(Event event) {
        ALog.i(TAG, "event " + event);
    }

    public static void post(EventMessage message) {
        ALog.i(TAG, "message " + message);
    }

    public static void addSentBytes(int bytes) {
        sentBytes.addAndGet(bytes);
    }

    static long getSentBytes() {
        // Package-private; PushStopEvent reads it when it fills its report.
        return sentBytes.get();
    }

    public static void reportStats(StatsRecord record) {
        dispatch(record);
    }

    public static void onNetworkWeak(String detail) {
        ALog.w(TAG, "network weak " + detail);
    }

    public static void onNetworkNeutral(String detail) {
        ALog.i(TAG, "network normal " + detail);
    }
}
