package channel;

/**
 * A call that arrived on a method channel.
 */
public final class MethodCall {
}
