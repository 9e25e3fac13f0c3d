/*
 * Immutable record of what the inbox screen returned for one message: the message, the index of
 * the button used, an optional payload, and whether showing it waits for a later resume.
 */
package inbox;

import app.notification.NotificationMessage;

/**
 * A message opened from the inbox screen, with the button it was opened by.
 */
public final class InboxItem {
    public final NotificationMessage message;
    public final Integer buttonId;
    public final String payload;
    /**
     * A deferred in-app message is shown by the next resume rather than at once.
     */
    public final boolean deferred;

    public InboxItem(NotificationMessage message, Integer buttonId, String payload, boolean deferred) {
        this.message = message;
        this.buttonId = buttonId;
        this.payload = payload;
        this.deferred = deferred;
    }
}
