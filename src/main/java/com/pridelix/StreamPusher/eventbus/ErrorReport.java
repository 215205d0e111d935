/*
 * A builder in which several names do the same thing, each returning this for chaining: create and
 * obtain; data, withData, setData, setValue and setExtra; post, report and send. setExtra boxes
 * the int into data. post publishes to the ErrorReport topic and returns false when nobody
 * subscribes.
 */
package com.pridelix.StreamPusher.eventbus;

/**
 * A change of the pusher's own state (pushing, mute, flash, loop, reverb, recording results),
 * carrying the new value in data. Its subscriber runs on the posting thread, so the state is
 * updated before post() returns.
 */
public class ErrorReport extends TimedEvent {

    private ErrorReport(int id) {
        super(id);
    }

    public static ErrorReport create(int id) {
        return new ErrorReport(id);
    }

    /**
     * Like create, it builds a new object on every call; nothing is pooled.
     */
    public static ErrorReport obtain(int id) {
        return new ErrorReport(id);
    }

    public ErrorReport message(String message) {
        this.message = message;
        return this;
    }

    public ErrorReport data(Object data) {
        this.data = data;
        return this;
    }

    public ErrorReport withData(Object data) {
        return data(data);
    }

    public ErrorReport setData(Object data) {
        return data(data);
    }

    public ErrorReport setValue(Object data) {
        return data(data);
    }

    public ErrorReport setExtra(int extra) {
        return data(extra);
    }

    public boolean post() {
        return publish(ErrorReport.class.getSimpleName());
    }

    public boolean report() {
        return post();
    }

    public boolean send() {
        return post();
    }
}
