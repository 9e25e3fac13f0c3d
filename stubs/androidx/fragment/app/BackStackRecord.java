// Stands in for AndroidX Fragment's BackStackRecord, a fragment transaction: doAddOp adds a fragment
// under a tag, commitInternal commits the transaction to its manager, which runs it with its pending
// actions.
package androidx.fragment.app;

import java.util.ArrayList;

public final class BackStackRecord {
    public final FragmentManager manager;
    public final ArrayList<Fragment> added = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void doAddOp(int containerViewId, Fragment fragment, String tag, int command) {
        fragment.tag = tag;
        added.add(fragment);
    }

    /**
     * Committing twice queues the record twice, while AndroidX throws on a second commit.
     */
    public void commitInternal(boolean allowStateLoss, boolean reorderingAllowed) {
        if (!allowStateLoss && manager.stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        manager.pending.add(this);
    }
}
