/*
 * deliver picks the thread. POSTING calls onEvent directly, while SINGLE hands the event to a
 * single-thread executor that is created on the first delivery and kept for the subscriber's life.
 * The topic and mode are set with chained setters before subscribing.
 */
package com.pridelix.StreamPusher.eventbus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Receives the events of one topic. In SINGLE mode (the default) events are handled one after
 * another, in the order they were posted, on a worker thread of this subscriber; in POSTING mode
 * they are handled at once on the thread that posts them.
 */
public abstract class Subscriber {

    public enum ThreadMode {
        SINGLE,
        POSTING
    }

    private String topic;
    private ThreadMode threadMode = ThreadMode.SINGLE;
    private ExecutorService worker;

    public abstract void onEvent(TimedEvent event);

    public Subscriber setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public Subscriber setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    String getTopic() {
        return topic;
    }

    void deliver(final TimedEvent event) {
        if (threadMode == ThreadMode.POSTING) {
            onEvent(event);
            return;
        }
        // Locks the subscriber, so two posting threads cannot each create an executor.
        synchronized (this) {
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        // The thread is named after the topic when it is created; a later setTopic
                        // does not rename it.
                        Thread thread = new Thread(r, "EventBus-" + topic);
                        // A daemon thread, so an idle worker does not keep the process alive.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                onEvent(event);
            }
        });
    }
}
