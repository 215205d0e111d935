/*
 * A feature event carried as three final fields: kind, value and action. EventDispatcher.dispatch
 * logs it through toString.
 */
package com.pridelix.StreamPusher.report;

/**
 * A feature of the pusher switched on, off or changed, with its new value (for example
 * BEAUTY "BEAUTYG1-6" MODIFY).
 */
public class Event {

    public enum EventKind {
        FILTER,
        RECORD,
        CAMERA,
        BEAUTY,
        AUEFF,
        AUMIX,
        WATER,
        SKIP
    }

    public enum EventAction {
        OPEN,
        CLOSE,
        MODIFY
    }

    public final EventKind kind;
    public final String value;
    public final EventAction action;

    public Event(EventKind kind, String value, EventAction action) {
        this.kind = kind;
        this.value = value;
        this.action = action;
    }

    @Override
    public String toString() {
        // Joined with colons: RECORD, "x" and OPEN give "RECORD:x:OPEN", and a null value prints
        // as "null".
        return kind + ":" + value + ":" + action;
    }
}
