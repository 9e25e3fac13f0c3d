/*
 * Marks the given set read-only in place, not as a copy, so every existing reference to it sees
 * the change.
 */
package beacon;

import sets.BuilderSet;

/**
 * Ends the filling of a BuilderSet: it becomes read-only and is handed back.
 */
public final class SetFactory {
    public static BuilderSet build(BuilderSet set) {
        set.readOnly = true;
        return set;
    }
}
