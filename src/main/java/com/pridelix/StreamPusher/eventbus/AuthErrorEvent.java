/*
 * Built with create and message; post then hands it to the subscribers of the AuthErrorEvent topic
 * and returns false if there are none.
 */
package com.pridelix.StreamPusher.eventbus;

/**
 * A result of the licence check for the SDK user's error listener.
 */
public class AuthErrorEvent extends TimedEvent {

    private AuthErrorEvent(int id) {
        super(id);
    }

    public static AuthErrorEvent create(int id) {
        return new AuthErrorEvent(id);
    }

    public AuthErrorEvent message(String message) {
        this.message = message;
        return this;
    }

    public boolean post() {
        return publish(AuthErrorEvent.class.getSimpleName());
    }
}
