/*
 * Built with create and message; post then hands it to the subscribers of the ErrorEvent topic and
 * returns false if there are none.
 */
package com.pridelix.StreamPusher.eventbus;

/**
 * An error for the SDK user's error listener (bad parameters and the like).
 */
public class ErrorEvent extends TimedEvent {

    private ErrorEvent(int id) {
        super(id);
    }

    public static ErrorEvent create(int id) {
        return new ErrorEvent(id);
    }

    public ErrorEvent message(String message) {
        this.message = message;
        return this;
    }

    public boolean post() {
        return publish(ErrorEvent.class.getSimpleName());
    }
}
