/*
 * Base for work that a queue runs again and again: each run goes through runOnce, and its returned
 * delay decides whether and when the task is queued again.
 */
package tasks;

/**
 * A named unit of work of a {@link ScheduledQueue}, run by the {@link TaskScheduler}'s runners.
 */
public abstract class ScheduledTask {
    public final String name;
    public ScheduledQueue queue;
    /** When the task is next due, in System.nanoTime() terms. */
    public long nextRunNanos;

    protected ScheduledTask(String name) {
        this.name = name;
    }

    /** Runs the task once and returns the delay in nanoseconds until its next run, or -1 for none. */
    public abstract long runOnce();
}
