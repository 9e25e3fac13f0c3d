/*
 * Holds the service, a lock object and the current JobParameters, which work items read under that
 * lock; while params is null there is no job to report completion to.
 */
package jobs;

import android.app.Service;
import android.app.job.JobParameters;

/**
 * The job scheduler side of a job service: the parameters of the running job, from which work
 * is dequeued under lock.
 */
public final class JobEngine {
    public final Object lock = new Object();
    public final Service service;
    public JobParameters params;

    public JobEngine(Service service) {
        this.service = service;
    }
}
