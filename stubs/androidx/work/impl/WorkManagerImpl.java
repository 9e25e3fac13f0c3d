// Stands in for WorkManager (androidx.work.impl.WorkManagerImpl): keeps the unique work it is given, by name.
package androidx.work.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WorkManagerImpl {
    private static WorkManagerImpl instance;
    public final Map<String, List<Object>> uniqueWork = new HashMap<>();

    public static synchronized WorkManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManagerImpl();
        }
        return instance;
    }

    /** Existing-work policy 0 replaces, 1 keeps what is there, 2 appends. */
    public final synchronized void enqueueUniqueWork(String name, int policy, List<?> work) {
        List<Object> existing = uniqueWork.get(name);
        if (existing == null || policy == 0) {
            // Work is only stored here and never run, unlike WorkManager.
            uniqueWork.put(name, new ArrayList<Object>(work));
        } else if (policy == 2) {
            existing.addAll(work);
        }
    }
}
