/*
 * An unchecked exception whose only constructor passes its cause to RuntimeException.
 */
package app.errors;

/**
 * Thrown when a component can't be found or created; the cause tells why.
 */
public final class ComponentInitException extends RuntimeException {
    public ComponentInitException(Throwable cause) {
        super(cause);
    }
}
