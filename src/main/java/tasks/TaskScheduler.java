/*
 * Picks the next due task across all ready queues and lets each queue run only one task at a time.
 * nextTask and afterRun expect their caller to hold this object's monitor, the same one
 * ScheduledQueue.schedule takes before it adds work and calls notifyAll. nextTask blocks in wait
 * until the earliest first task is due, and that notifyAll ends such a wait early. After a run,
 * afterRun frees the queue and decides whether the task comes back.
 */
package tasks;

import holders.Holder;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Runs the tasks of its queues on runner threads (TaskDispatcher 5). A queue is ready while it
 * has tasks and none of them is running, busy while one runs.
 */
public final class TaskScheduler {
    public final Holder backend;
    public final Logger logger;
    /** How many runners have started. */
    public int runCount;
    public final ArrayList<ScheduledQueue> readyQueues = new ArrayList<>();
    /** Tasks whose last run threw. */
    public final ArrayList<ScheduledTask> failedTasks = new ArrayList<>();

    public TaskScheduler(Holder backend, Logger logger) {
        this.backend = backend;
        this.logger = logger;
    }

    /**
     * Called holding this scheduler: takes the earliest due task of the ready queues and marks its
     * queue busy, waiting until one is due. Returns null when no queue is ready or the wait is
     * interrupted.
     */
    public ScheduledTask nextTask() {
        // Queues enter readyQueues only after they gain a future task and leave it when one is
        // taken, so get(0) finds a task.
        while (!readyQueues.isEmpty()) {
            long now = System.nanoTime();
            ScheduledTask next = null;
            for (ScheduledQueue queue : readyQueues) {
                ScheduledTask first = queue.futureTasks.get(0);
                // A strict < keeps the first queue in list order when due times are equal.
                if (next == null || first.nextRunNanos < next.nextRunNanos) {
                    next = first;
                }
            }
            long waitNanos = next.nextRunNanos - now;
            if (waitNanos <= 0) {
                ScheduledQueue queue = next.queue;
                queue.futureTasks.remove(next);
                readyQueues.remove(queue);
                // A non-null activeTask marks the queue busy; schedule does not re-add the queue
                // while this is set.
                queue.activeTask = next;
                return next;
            }
            try {
                // wait releases the monitor so schedule can run in the meantime. The delay is
                // split into milliseconds and nanoseconds, for example 2,500,000 ns becomes
                // wait(2, 500000), and the loop then recomputes from a fresh clock.
                wait(waitNanos / 1000000L, (int) (waitNanos % 1000000L));
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller, which gets null just as when nothing
                // is ready.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /**
     * Called holding the scheduler after a run: frees the task's queue, queues the task again after
     * delayNanos unless it is -1, and records the task as failed when the run threw.
     */
    public static void afterRun(TaskScheduler scheduler, ScheduledTask task, long delayNanos, boolean completedNormally) {
        ScheduledQueue queue = task.queue;
        queue.activeTask = null;
        if (!completedNormally) {
            scheduler.failedTasks.add(task);
        }
        // A delay of -1 drops the task; any other delay queues it again, even after a failed run.
        if (delayNanos != -1L) {
            queue.scheduleLocked(task, delayNanos);
        }
        // This also covers tasks that were scheduled while the queue was busy, which schedule left
        // out of readyQueues.
        if (!queue.futureTasks.isEmpty()) {
            scheduler.readyQueues.add(queue);
        }
    }
}
