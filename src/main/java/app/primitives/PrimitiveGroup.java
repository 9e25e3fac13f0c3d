package app.primitives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The primitives of the keys of a keyset; one of them, the primary, is used to compute. */
public final class PrimitiveGroup {

    private final List<Object> primitives = new ArrayList<>();
    private Object primary;

    public void add(Object primitive, boolean isPrimary) {
        primitives.add(primitive);
        if (isPrimary) {
            primary = primitive;
        }
    }

    public Object getPrimary() {
        return primary;
    }

    public List<Object> getAll() {
        return Collections.unmodifiableList(primitives);
    }
}
