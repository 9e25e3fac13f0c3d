package instances;

/**
 * Makes a new instance of the type it was made for.
 */
public interface InstanceFactory {
    /**
     * Callers cast the Object that create returns to the type the factory was made for.
     */
    Object create();
}
