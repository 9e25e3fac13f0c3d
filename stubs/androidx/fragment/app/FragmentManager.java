// Stands in for AndroidX Fragment's FragmentManager: isStateSaved tells whether the state was saved,
// findFragmentByTag finds an added fragment by tag, execPendingActions runs the committed
// transactions, executePendingTransactions runs them too (no transaction is postponed here).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentManager {
    public final FragmentActivity host;
    public final ArrayList<BackStackRecord> pending = new ArrayList<>();
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    public boolean stateSaved;

    public FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    /**
     * This ignores allowStateLoss and the thread, while AndroidX throws off the main thread, or
     * after state saving when allowStateLoss is false.
     */
    public boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            for (Fragment fragment : pending.remove(0).added) {
                fragments.put(fragment.tag, fragment);
                fragment.onAttach(host);
            }
        }
        return ran;
    }

    public boolean executePendingTransactions() {
        return execPendingActions(true);
    }
}
