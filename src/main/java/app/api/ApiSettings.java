package app.api;

/**
 * The options an api is used with.
 */
public final class ApiSettings {
}
