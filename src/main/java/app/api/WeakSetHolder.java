/*
 * Shared set with weakly held members, so objects that are no longer strongly reachable drop out
 * of it.
 */
package app.api;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class WeakSetHolder {
    public static final Set ACTIVE_SET = Collections.newSetFromMap(new WeakHashMap());
}
