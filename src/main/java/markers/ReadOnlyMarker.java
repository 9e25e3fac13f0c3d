package markers;

/**
 * Marks an iterator or collection that can't be changed through itself.
 */
public interface ReadOnlyMarker {
}
