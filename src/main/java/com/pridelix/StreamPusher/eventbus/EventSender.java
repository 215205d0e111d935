/*
 * Keeps a static map from command id to the waiting non-urgent command; post either merges into
 * that entry or registers itself and publishes. The handler must call markHandled when it takes a
 * command; otherwise every later post with that id keeps merging into a command already handled.
 */
package com.pridelix.StreamPusher.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * A command for the pusher's event thread. A non-urgent command posted while the same command is
 * still waiting in the queue is merged into the waiting one: that one takes the new data, and
 * post() returns false because no new command was queued. Urgent commands are always queued.
 */
public class EventSender extends TimedEvent {
    /**
     * Holds at most one entry per id; urgent commands never enter it.
     */
    private static final Map<Integer, EventSender> waiting = new HashMap<>();

    private final boolean urgent;

    private EventSender(int id, boolean urgent) {
        super(id);
        this.urgent = urgent;
    }

    public static EventSender create(int id, boolean urgent) {
        return new EventSender(id, urgent);
    }

    public EventSender data(Object data) {
        this.data = data;
        return this;
    }

    public boolean post() {
        if (!urgent) {
            synchronized (waiting) {
                EventSender queued = waiting.get(id);
                if (queued != null) {
                    // Only data is replaced, so the waiting command keeps its place in the
                    // subscriber's queue.
                    queued.data = data;
                    return false;
                }
                waiting.put(id, this);
            }
        }
        boolean delivered = publish(EventSender.class.getSimpleName());
        if (!delivered && !urgent) {
            // No subscriber got the command, so its entry is dropped at once; otherwise later
            // posts would merge into a command that no one will handle.
            markHandled(id);
        }
        return delivered;
    }

    /**
     * Called by the handler as it takes a command, so that later commands with this id are queued
     * again rather than merged.
     */
    public static void markHandled(int id) {
        synchronized (waiting) {
            waiting.remove(id);
        }
    }
}
