package app.push2;

import app.channels.NotificationChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tags or elements given to it, at most limit of them, and hands them on as one list to
 * the attached listener. In batching mode (1) they wait for the next attach; otherwise each result
 * is handed on at once. While one list is on its way (busy) the next ones wait.
 */
public final class PushConnector {
    public static volatile boolean busy;
    public final int mode;
    public final int limit;
    public final List items = new ArrayList();
    public NotificationChannels listener;

    public PushConnector(int mode, int limit) {
        this.mode = mode;
        this.limit = limit;
    }

    public final synchronized void handleResult(List list) {
        items.addAll(list);
        while (items.size() > limit) {
            items.remove(0);
        }
        if (mode != 1) {
            send();
        }
    }

    public final synchronized void attachListener(NotificationChannels callback) {
        listener = callback;
        send();
    }

    public final synchronized void detachListener(NotificationChannels callback) {
        if (listener == callback) {
            listener = null;
        }
    }

    private void send() {
        if (listener != null && !busy && !items.isEmpty()) {
            busy = true;
            List list = new ArrayList(items);
            items.clear();
            listener.onElements(list);
        }
    }
}
