package channel;

/**
 * The answer to a method channel call.
 */
public interface MethodResult {
}
