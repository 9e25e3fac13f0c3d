/*
 * Contract for reporting whether something is ready and giving its integer priority.
 */
package app.api;

public interface Readiness {
    boolean isReady();

    int getPriority();
}
