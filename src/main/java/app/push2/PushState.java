package app.push2;

/**
 * The SDK stays suspended until an application attaches its settings.
 */
public final class PushState {
    public static boolean suspended = true;
}
