// Stands in for AndroidX Fragment's BackStackRecord (obfuscated androidx.fragment.app.a), a fragment
// transaction: f adds a fragment under a tag, e commits the transaction to its manager, which runs
// it with its pending actions.
package androidx.fragment.app;

import java.util.ArrayList;

public final class a_2 {
    public final U_2 manager;
    public final ArrayList<Fragment> added = new ArrayList<>();

    public a_2(U_2 manager) {
        this.manager = manager;
    }

    public void f(int containerViewId, Fragment fragment, String tag, int command) {
        fragment.tag = tag;
        added.add(fragment);
    }

    public void e(boolean allowStateLoss, boolean reorderingAllowed) {
        if (!allowStateLoss && manager.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        manager.pending.add(this);
    }
}
