/*
 * An immutable note with a kind, an action and a detail. EventDispatcher.post logs it through
 * toString, which joins the three with colons, e.g. "RECORD:stop:too short".
 */
package com.pridelix.StreamPusher.report;

/**
 * A note about a feature, such as a recording that stopped too early.
 */
public class EventMessage {
    public final Event.EventKind kind;
    public final String action;
    public final String detail;

    public EventMessage(Event.EventKind kind, String action, String detail) {
        this.kind = kind;
        this.action = action;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return kind + ":" + action + ":" + detail;
    }
}
