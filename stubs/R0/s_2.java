// Stands in for WorkManager (obfuscated R0.s_2): keeps the unique work it is given, by name.
package R0;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class s_2 {
    private static s_2 instance;
    public final Map<String, List<Object>> uniqueWork = new HashMap<>();

    /** getInstance(context). */
    public static synchronized s_2 T(Context context) {
        if (instance == null) {
            instance = new s_2();
        }
        return instance;
    }

    /** Existing-work policy 0 replaces, 1 keeps what is there, 2 appends. */
    public final synchronized void enqueueUniqueWork(String name, int policy, List<?> work) {
        List<Object> existing = uniqueWork.get(name);
        if (existing == null || policy == 0) {
            uniqueWork.put(name, new ArrayList<Object>(work));
        } else if (policy == 2) {
            existing.addAll(work);
        }
    }
}
