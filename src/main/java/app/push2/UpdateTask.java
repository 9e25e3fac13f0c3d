/*
 * Runs a single inbox request synchronously, then hands control back to the ConnectionManager so
 * that its next queued update can start.
 */
package app.push2;

import android.content.Context;

/**
 * An update waiting in the manager's pending queue: it requests the inbox in the given mode (see
 * {@link InboxTask}), then lets the next pending update move on.
 */
public final class UpdateTask extends ContextTask {
    public final ConnectionManager manager;
    public final int mode;

    public UpdateTask(ConnectionManager manager, Context context, int mode) {
        super(context);
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            // The inbox request runs on this thread, so the flag below is cleared only after it
            // returns.
            new InboxTask(context, mode).run();
        }
        // Cleared even when the context is gone, so a dead context never stalls the update queue.
        manager.processing = false;
        manager.processUpdateQueue();
    }
}
