/*
 * Wraps one FailureCallbacks fixed at construction; the nested interface receives the
 * ConnectionStatus of a failed connection.
 */
package app.dispatch;

import playservices.ConnectionStatus;

/**
 * Holds the listener that TaskDispatcher 3 tells of a failed connection.
 */
public final class ConnectionManager {
    public interface FailureCallbacks {
        void onConnectionFailed(ConnectionStatus status);
    }

    public final FailureCallbacks callbacks;

    public ConnectionManager(FailureCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
