// Stands in for WorkManager's work continuation (androidx.work.impl.WorkContinuationImpl): unique
// work by name.
package androidx.work.impl;

import java.util.List;

public final class WorkContinuationImpl {
    public final WorkManagerImpl mWorkManagerImpl;
    public final String mName;
    public final int mExistingWorkPolicy;
    public final List<?> mWork;

    public WorkContinuationImpl(WorkManagerImpl workManagerImpl, String name, int existingWorkPolicy, List<?> work) {
        this.mWorkManagerImpl = workManagerImpl;
        this.mName = name;
        this.mExistingWorkPolicy = existingWorkPolicy;
        this.mWork = work;
    }

    public final void enqueue() {
        // Enqueues again on each call; WorkManager enqueues a continuation only once.
        mWorkManagerImpl.enqueueUniqueWork(mName, mExistingWorkPolicy, mWork);
    }
}
