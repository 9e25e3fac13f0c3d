/*
 * Singleton empty set: iteration yields nothing and size is 0, so contains is always false, and
 * the add inherited from AbstractSet throws UnsupportedOperationException.
 */
package collect;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty read-only set.
 */
public final class EmptyValues extends AbstractSet<Object> {
    public static final EmptyValues INSTANCE = new EmptyValues();

    private EmptyValues() {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
