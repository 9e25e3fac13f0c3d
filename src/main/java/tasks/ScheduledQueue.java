/*
 * Keeps one queue's waiting tasks sorted by due time and puts the queue on the shared
 * TaskScheduler's ready list when it can run. Every change to these lists happens while holding
 * the scheduler's monitor, which nextTask and afterRun also expect their callers to hold.
 */
package tasks;

import java.util.ArrayList;

/**
 * A queue of tasks that run one at a time, in due order.
 */
public final class ScheduledQueue {
    public final TaskScheduler scheduler;
    public final String name;
    /** The task a runner is running now, or null. */
    public ScheduledTask activeTask;
    /** Tasks waiting to run, earliest due first. */
    public final ArrayList<ScheduledTask> futureTasks = new ArrayList<>();

    public ScheduledQueue(TaskScheduler scheduler, String name) {
        this.scheduler = scheduler;
        this.name = name;
    }

    /** Queues the task to run after delayNanos. */
    public void schedule(ScheduledTask task, long delayNanos) {
        synchronized (scheduler) {
            task.queue = this;
            scheduleLocked(task, delayNanos);
            // A busy queue is not added here; afterRun adds it back when its running task ends.
            if (activeTask == null && !scheduler.readyQueues.contains(this)) {
                scheduler.readyQueues.add(this);
            }
            // Wakes a nextTask that is waiting on the scheduler, so it recomputes its wait against
            // this possibly earlier task.
            scheduler.notifyAll();
        }
    }

    void scheduleLocked(ScheduledTask task, long delayNanos) {
        futureTasks.remove(task);
        task.nextRunNanos = System.nanoTime() + delayNanos;
        int index = 0;
        // Removing the task first means a reschedule moves it rather than listing it twice. Equal
        // times go after existing ones: due times 10, 20, 20 and a new 20 give index 3, so ties
        // keep arrival order.
        while (index < futureTasks.size() && futureTasks.get(index).nextRunNanos <= task.nextRunNanos) {
            index++;
        }
        futureTasks.add(index, task);
    }
}
