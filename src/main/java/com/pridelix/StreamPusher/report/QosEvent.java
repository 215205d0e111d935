/*
 * Base for QoS report events, each sent as the body of a reporting request. A subclass builds
 * `payload` in `fillReport`, and `report()` then queues the event with `QosReporter`, which later
 * calls `getContent`. `fillReport` must therefore run before `report()`. Static fields (counter,
 * ids, device info, date format) are shared by every event in the process.
 */
package com.pridelix.StreamPusher.report;

import android.content.Context;
import android.os.Build;

import com.pridelix.StreamPusher.StreamManager;
import com.pridelix.StreamPusher.command.RequestBody2;
import com.pridelix.StreamPusher.utils.ALog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class QosEvent implements RequestBody2 {
    protected static String appId;
    protected static String channelId;
    protected static volatile String clientId;
    protected static volatile String sessionId;
    /**
     * The event index is shared by all subclasses; each `report()` moves it on for the next filled
     * event.
     */
    protected static AtomicInteger eventCounter = new AtomicInteger(1);
    protected static Context context = StreamManager.appContext;
    protected static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    protected static int sequence = 0;

    protected static String sdkVersion = "V1.8.7.20180202";
    protected static String sdkType = "push_android";

    protected static String osVersion = "Android_" + Build.VERSION.RELEASE;
    protected static String deviceModel = Build.MODEL;

    protected StringBuilder payload;

    protected abstract String getEventName();

    public abstract QosEvent fillReport();

    @Override
    public String getContent() {
        // Prefixes the payload with two fixed header lines, each ending in CRLF.
        return "#Type Liveqoss\r\n#Lineheader [local_time:$local_time][remove_ip:$remove_ip]\r\n" + payload.toString();
    }

    public void report() {
        eventCounter.getAndIncrement();
        ALog.d("QosEvent", payload.toString());
        QosReporter.getInstance().enqueue(this);
    }

    protected String getClientId() {
        // Built anew on every call, with the current epoch seconds. Two events a second apart get
        // different ids.
        return "android_" + appId + "_" + deviceModel + "_" + (System.currentTimeMillis() / 1000);
    }

    protected String getChannelId() {
        return channelId;
    }

    protected String getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }

    protected String getTimestamp() {
        // Recreates the formatter only if it has been set to null.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        }
        return timeFormat.format(new Date());
    }
}
