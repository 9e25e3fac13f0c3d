/*
 * Runs either a ConnectionManager queue drain or the timeout check of an EventTask's tags request,
 * chosen by kind.
 */
package app.tasks;

import app.core.Logger2;
import app.push2.ConnectionManager;
import app.push2.ContextTask;
import app.push2.EventTask;
import app.push2.PushConnector;

/**
 * Kind 1 runs the tasks queued on a {@link ConnectionManager}, in order, while it is enabled;
 * kind 2 is an {@link EventTask}'s follow-up: a tags request with no outcome after 30 s no longer
 * holds the connector busy.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ConnectionManager manager = (ConnectionManager) target;
                Object task;
                // Stops as soon as the queue is empty or enabled turns false, leaving the
                // remaining tasks queued. A polled task is already removed, so a task that fails
                // is not retried.
                while (manager.enabled && (task = manager.requestQueue.poll()) != null) {
                    try {
                        ((ContextTask) task).run();
                    } catch (Exception e) {
                        // Catching each task's failure separately keeps later tasks running.
                        Logger2.logException("ConnectionManager", e);
                    }
                }
                return;
            }
            // Every kind other than 1 lands here, not only 2.
            default: {
                EventTask task = (EventTask) target;
                // Only a title holding Boolean.TRUE leaves busy alone; null or any other value,
                // including a String, clears it.
                if (!Boolean.TRUE.equals(task.title)) {
                    Logger2.logDebug("t", "No reply to the tags request");
                    PushConnector.busy = false;
                }
            }
        }
    }
}
