/*
 * A single callback that takes an untyped result, which implementations cast.
 */
package results;

/**
 * Handles the result of an operation; TaskDispatcher 18 delivers true on the main thread.
 */
public interface ResultHandler {
    void deliver(Object result);
}
