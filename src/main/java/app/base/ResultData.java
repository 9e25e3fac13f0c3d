package app.base;

/**
 * The result handed to an app.api.ResultListener.
 */
public interface ResultData {
}
