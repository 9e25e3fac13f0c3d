/*
 * Subclasses supply onElements, which receives each list handed on.
 */
package app.channels;

import java.util.List;

/**
 * Takes the element lists a {@link app.push2.PushConnector} hands on.
 */
public abstract class NotificationChannels {
    public abstract void onElements(List list);
}
