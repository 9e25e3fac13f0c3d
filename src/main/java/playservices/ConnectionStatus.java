/*
 * Immutable wrapper around one connection status code.
 */
package playservices;

/**
 * The result of a connection attempt, by status code (4: sign-in required).
 */
public final class ConnectionStatus {
    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }
}
