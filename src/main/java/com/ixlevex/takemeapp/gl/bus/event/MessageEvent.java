/*
 * Plain event object for the event bus: an integer type and an integer value, both public and
 * mutable.
 */
package com.ixlevex.takemeapp.gl.bus.event;

/**
 * EventBus event: a type from EventConstants and its value.
 */
public class MessageEvent {
    public int type;
    public int value;

    public MessageEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
