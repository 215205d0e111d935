/*
 * Maps each topic name to its list of subscribers. subscribe registers a subscriber under its own
 * topic, and publish hands an event to each subscriber of that topic. The map is locked only while
 * lists are read or changed, never during delivery.
 */
package com.pridelix.StreamPusher.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide bus that routes each event to the subscribers of its topic.
 */
public class EventBus2 {
    private static final EventBus2 instance = new EventBus2();

    private final Map<String, List<Subscriber>> subscribers = new HashMap<>();

    public static EventBus2 getInstance() {
        return instance;
    }

    public void subscribe(Subscriber subscriber) {
        synchronized (subscribers) {
            List<Subscriber> list = subscribers.get(subscriber.getTopic());
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(subscriber.getTopic(), list);
            }
            // A second subscribe of the same object is ignored, so the object never gets an event
            // twice.
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    boolean publish(String topic, TimedEvent event) {
        List<Subscriber> targets;
        synchronized (subscribers) {
            List<Subscriber> list = subscribers.get(topic);
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Delivery uses a copy so it can run outside the lock; a subscriber that subscribes
            // others during delivery causes no deadlock or concurrent modification.
            targets = new ArrayList<>(list);
        }
        for (Subscriber subscriber : targets) {
            subscriber.deliver(event);
        }
        return true;
    }
}
