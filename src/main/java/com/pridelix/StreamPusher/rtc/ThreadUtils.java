/*
 * Blocking waits that keep going through interrupts and set the interrupt flag again afterwards.
 * callOnHandler builds on awaitLatch: it posts the callable to the handler's looper, blocks until
 * the runnable counts the latch down, and reads back the result or the exception through
 * one-element arrays.
 */
package com.pridelix.StreamPusher.rtc;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waiting helpers that are not cut short by interrupts: an interrupt that arrives while waiting is
 * kept and set again on the thread when the wait ends.
 */
public class ThreadUtils {

    public static void join(Thread thread) {
        boolean interrupted = false;
        // join throws and clears the interrupt flag when interrupted, so the loop joins again
        // until the thread has ended, and the flag is set back below.
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for the latch at most timeoutMs; returns whether it reached zero.
     */
    public static boolean awaitLatch(CountDownLatch latch, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        boolean done = false;
        while (true) {
            try {
                // The remaining time is recomputed after each interrupt, so the total wait stays
                // near timeoutMs: with 1000 ms and an interrupt at 300 ms, the next await gets
                // about 700. A passed deadline gives 0, which only checks the count.
                done = latch.await(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return done;
    }

    /**
     * Runs the callable on the handler's thread and returns its result; when called on that thread
     * it runs at once. An exception of the callable is thrown here as a RuntimeException.
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
        // On the looper's own thread a posted runnable would wait behind this very call, so the
        // callable runs inline instead.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = callable.call();
                } catch (Exception e) {
                    failure[0] = e;
                }
                done.countDown();
            }
        });
        // Half of Long.MAX_VALUE keeps the deadline sum from overflowing while still waiting with
        // no practical limit.
        awaitLatch(done, Long.MAX_VALUE / 2);
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
        @SuppressWarnings("unchecked")
        V value = (V) result[0];
        return value;
    }
}
