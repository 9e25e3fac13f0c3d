// Stands in for AndroidX Fragment's FragmentManager (obfuscated androidx.fragment.app.U): P tells
// whether the state was saved, D finds an added fragment by tag, A runs the committed transactions,
// E runs them too (executePendingTransactions; no transaction is postponed here).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashMap;

public final class U_2 {
    public final C_2 host;
    public final ArrayList<a_2> pending = new ArrayList<>();
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    public boolean stateSaved;

    public U_2(C_2 host) {
        this.host = host;
    }

    public boolean P() {
        return stateSaved;
    }

    public Fragment D(String tag) {
        return fragments.get(tag);
    }

    public boolean A(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            for (Fragment fragment : pending.remove(0).added) {
                fragments.put(fragment.tag, fragment);
                fragment.onAttach(host);
            }
        }
        return ran;
    }

    public boolean E() {
        return A(true);
    }
}
