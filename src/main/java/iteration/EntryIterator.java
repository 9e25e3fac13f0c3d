/*
 * Gives a stable, ordered walk over map entries: the constructor copies them into a list, and the
 * iterator reads only that copy.
 */
package iteration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterates, in order, over the entries a map held when the iteration began, so the map may change
 * meanwhile.
 */
public final class EntryIterator implements Iterator<Map.Entry> {
    private final Iterator<Map.Entry> entries;

    public EntryIterator(Collection<? extends Map.Entry> entries) {
        // remove is not overridden, so it throws UnsupportedOperationException and never reaches
        // the map.
        this.entries = new ArrayList<Map.Entry>(entries).iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry next() {
        return entries.next();
    }
}
