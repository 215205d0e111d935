/*
 * The base of the event builders. It holds the public fields that subscribers read, and publish
 * passes the event to the process-wide EventBus2 under the topic named by the subclass.
 */
package com.pridelix.StreamPusher.eventbus;

/**
 * One event on the bus: a code, a message and an optional value. Each builder posts itself to the
 * topic named after its own class, and subscribers of that topic receive it.
 */
public class TimedEvent {
    public int id;
    public String message;
    public Object data;

    protected TimedEvent(int id) {
        this.id = id;
    }

    /**
     * Hands the event to every subscriber of the topic. Returns false when nobody subscribes to it.
     */
    protected boolean publish(String topic) {
        return EventBus2.getInstance().publish(topic, this);
    }
}
