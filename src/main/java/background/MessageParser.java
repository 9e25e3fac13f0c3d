/*
 * Static holder only. The private constructor prevents instances, and appContext is null until
 * code assigns it.
 */
package background;

import android.content.Context;

/**
 * Holds the application context of the Flutter messaging plugin, whose preferences keep the
 * background callback handle.
 */
public final class MessageParser {
    public static Context appContext;

    private MessageParser() {
    }
}
