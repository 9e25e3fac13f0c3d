package jobs;

import android.content.Intent;

/**
 * One piece of queued work of a job service: its intent, and complete() once it has been handled.
 */
public interface WorkItem {
    /**
     * Implementations decide where completion goes; JobWorkItemWrapper reports it to the running
     * job.
     */
    Intent getIntent();

    void complete();
}
