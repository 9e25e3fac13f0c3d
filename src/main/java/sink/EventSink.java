/*
 * Implementers supply one clock, time(), which is read when each event is stamped.
 */
package sink;

/**
 * Stamps the events it takes with time(), a monotonic clock in milliseconds.
 */
public interface EventSink {
    long time();
}
