package app.request;

/**
 * The callback a UriRequest keeps for its results.
 */
public interface Callback {
}
