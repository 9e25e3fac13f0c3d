package app.core;

import app.base.EventAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands posted events to the registered subscribers (the push handler and the popup manager while
 * an activity is resumed).
 */
public final class EventBus {
    private static EventBus instance;
    private final List subscribers = new ArrayList();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public final synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public final synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public final void post(Object event) {
        List copy;
        synchronized (this) {
            copy = new ArrayList(subscribers);
        }
        for (Object subscriber : copy) {
            if (event instanceof EventAction) {
                ((EventAction) event).deliverTo(subscriber);
            }
        }
    }
}
