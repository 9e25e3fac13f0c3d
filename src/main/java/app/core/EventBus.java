/*
 * Keeps one lazily made instance with a subscriber list guarded by its lock and a Handler on the
 * main looper. post only queues a Runnable; the later delivery calls each EventAction's deliverTo
 * once per subscriber.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import app.base.EventAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands posted events to the registered subscribers (the push handler and the popup manager while
 * an activity is resumed), on the main looper after the poster has returned.
 */
public final class EventBus {
    private static EventBus instance;
    private final List subscribers = new ArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public final synchronized void register(Object subscriber) {
        // Null and already registered subscribers are ignored, so registering twice still delivers
        // once.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public final synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public final void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        List copy;
        synchronized (this) {
            // The copy lets a subscriber register or unregister during delivery without a
            // ConcurrentModificationException, and the lock isn't held while subscribers run.
            copy = new ArrayList(subscribers);
        }
        for (Object subscriber : copy) {
            // Events of any other type reach no subscriber.
            if (event instanceof EventAction) {
                ((EventAction) event).deliverTo(subscriber);
            }
        }
    }
}
