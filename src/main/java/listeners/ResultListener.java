package listeners;

/**
 * Gives its result on request.
 */
public interface ResultListener {
    /**
     * A single accessor whose result is untyped, so callers cast it.
     */
    Object get();
}
