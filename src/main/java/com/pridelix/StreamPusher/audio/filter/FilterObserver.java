/*
 * Each callback forwards to a narrower one: onInput goes to onFormatData and then onFormat, onData
 * goes to onFrame, and onRemove goes to onFlush. A subclass can override at whichever level it
 * needs; only onFlush must be implemented.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * An observer of a FilterDispatcher: it is given the format F of the stream, then its data D,
 * and is told when the stream is removed (flushed).
 */
public abstract class FilterObserver<F, D> {

    public void onInput(F format) {
        onFormatData(format);
    }

    public void onFormatData(F format) {
        onFormat(format);
    }

    public void onFormat(F format) {
    }

    public void onData(D data) {
        onFrame(data);
    }

    public void onFrame(D data) {
    }

    public void onRemove(boolean removeCached) {
        onFlush(removeCached);
    }

    public abstract void onFlush(boolean removeCached);
}
