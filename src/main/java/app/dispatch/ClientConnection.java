/*
 * Pairs a client with a first-in, first-out queue of calls; connected stays false until
 * handleConnected sets it and drains the queue.
 */
package app.dispatch;

import java.util.ArrayDeque;

/**
 * One API client's connection: the client, and the calls queued until it connects.
 */
public final class ClientConnection {
    /** The client; it is signed out and disconnected through TaskDispatcher 2. */
    public final Object client;
    public final ArrayDeque<Runnable> queuedCalls = new ArrayDeque<>();
    public boolean connected;

    public ClientConnection(Object client) {
        this.client = client;
    }

    /** Marks the connection connected and runs the calls queued while it was not, in order. */
    public void handleConnected() {
        connected = true;
        // A call queued while draining runs in this same loop, after the ones ahead of it.
        while (!queuedCalls.isEmpty()) {
            queuedCalls.poll().run();
        }
    }
}
