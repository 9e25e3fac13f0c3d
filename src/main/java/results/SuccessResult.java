/*
 * Adds the success path to a method channel result, with the value passed untyped.
 */
package results;

import channel.MethodResult;

/**
 * A method channel result that is answered with a value.
 */
public interface SuccessResult extends MethodResult {
    void success(Object result);
}
