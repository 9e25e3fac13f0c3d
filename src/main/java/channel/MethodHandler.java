/*
 * Callback contract: each incoming channel call arrives together with the result used to answer
 * it.
 */
package channel;

/**
 * Handles calls that arrive on a method channel and answers through the result.
 */
public interface MethodHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
