/*
 * Adapts a JobWorkItem to WorkItem: the intent comes from the item, and completion is reported to
 * the engine's current job.
 */
package jobs;

import android.app.job.JobWorkItem;
import android.content.Intent;

/**
 * A work item dequeued from the running job; completing it tells the job it is done.
 */
public final class JobWorkItemWrapper implements WorkItem {
    public final JobEngine engine;
    public final JobWorkItem item;

    public JobWorkItemWrapper(JobEngine engine, JobWorkItem item) {
        this.engine = engine;
        this.item = item;
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    @Override
    public void complete() {
        // The lock keeps completion from racing a change of params; when params is null, the item
        // is not reported and nothing fails.
        synchronized (engine.lock) {
            if (engine.params != null) {
                engine.params.completeWork(item);
            }
        }
    }
}
