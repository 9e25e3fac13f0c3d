package access;

/**
 * The reflection access in use; ReflectionHelper.ACCESSOR holds the one instance.
 */
public final class Accessor {
}
