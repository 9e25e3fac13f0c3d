/*
 * Same shape as ResultHandler; the result arrives untyped.
 */
package results;

/**
 * Receives the result of an operation; TaskDispatcher 17 delivers true on the main thread.
 */
public interface ResultSink {
    void deliver(Object result);
}
