/*
 * An event builder that also records when each code was last posted. post always publishes and
 * stamps the time; sendWithTimeout first compares that stamp with the interval set on this
 * instance. The map is static, so throttling covers every instance with the same code.
 */
package com.pridelix.StreamPusher.eventbus;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * A state or error code of the pusher for the SDK user's listeners. extra is an int detail (for
 * 3341/3342 the failed track, for 5306 the camera id). A throttled send is dropped when the same
 * code was sent less than the set interval ago.
 */
public class ErrorReporter extends TimedEvent {
    /**
     * Keyed by code and holding the elapsedRealtime of the last post by any instance; entries are
     * never removed.
     */
    private static final Map<Integer, Long> lastSent = new HashMap<>();

    /**
     * Zero by default, so sendWithTimeout drops nothing unless an interval is set.
     */
    private long interval = 0;

    private ErrorReporter(int id) {
        super(id);
    }

    public static ErrorReporter create(int id) {
        return new ErrorReporter(id);
    }

    public static ErrorReporter obtain(int id) {
        return new ErrorReporter(id);
    }

    public static ErrorReporter of(int id) {
        return new ErrorReporter(id);
    }

    public ErrorReporter message(String message) {
        this.message = message;
        return this;
    }

    public ErrorReporter setMessage(String message) {
        return message(message);
    }

    public ErrorReporter setExtra(int extra) {
        this.data = extra;
        return this;
    }

    public ErrorReporter setTimeout(long intervalMs) {
        this.interval = intervalMs;
        return this;
    }

    public ErrorReporter interval(long intervalMs) {
        return setTimeout(intervalMs);
    }

    public boolean post() {
        synchronized (lastSent) {
            // Stamped even when nobody subscribes, so a post with no subscriber still restarts the
            // throttle window.
            lastSent.put(id, SystemClock.elapsedRealtime());
        }
        return publish(ErrorReporter.class.getSimpleName());
    }

    public boolean report() {
        return post();
    }

    public boolean send() {
        return post();
    }

    public boolean sendWithTimeout() {
        synchronized (lastSent) {
            Long last = lastSent.get(id);
            // For example, with an interval of 3000 ms, a code last posted 1200 ms ago is dropped,
            // and one posted 3500 ms ago is sent.
            if (last != null && SystemClock.elapsedRealtime() - last < interval) {
                return false;
            }
        }
        return post();
    }

    public boolean reportThrottled() {
        return sendWithTimeout();
    }
}
