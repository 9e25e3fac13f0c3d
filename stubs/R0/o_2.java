// Stands in for WorkManager's work continuation (obfuscated R0.o_2): unique work by name.
package R0;

import java.util.List;

public final class o_2 {
    public final s_2 workManager;
    public final String name;
    public final int policy;
    public final List<?> work;

    public o_2(s_2 workManager, String name, int policy, List<?> work) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.work = work;
    }

    /** enqueue(). */
    public final void T() {
        workManager.enqueueUniqueWork(name, policy, work);
    }
}
