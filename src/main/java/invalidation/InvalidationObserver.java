package invalidation;

import java.util.Set;

/**
 * Told the ids of the tables that changed.
 */
public interface InvalidationObserver {
    /**
     * A single callback; the set is raw, so receivers cast each table id they read from it.
     */
    void onInvalidated(Set tableIds);
}
