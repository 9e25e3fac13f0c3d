/*
 * Keeps its elements as the keys of a LinkedHashMap, so order is first insertion and a repeated
 * add keeps the element's place. readOnly blocks add, and the iterator refuses removal.
 */
package sets;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * An insertion-ordered set that is filled, then built read-only ({@code beacon.SetFactory.build}).
 */
public final class BuilderSet extends AbstractSet<Object> {
    public final LinkedHashMap<Object, Boolean> backingMap = new LinkedHashMap<>();
    public boolean readOnly;

    @Override
    public boolean add(Object element) {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
        // put returns the old value, which is Boolean.TRUE for a present element, so only a new
        // element yields true; a null element is accepted.
        return backingMap.put(element, Boolean.TRUE) == null;
    }

    @Override
    public Iterator<Object> iterator() {
        return java.util.Collections.unmodifiableSet(backingMap.keySet()).iterator();
    }

    @Override
    public int size() {
        return backingMap.size();
    }
}
