package core;

import E.p_2;

import app.notification.NotificationMessage;

/**
 * A notification waiting for its image job: the builder, the message and whether it is posted
 * as an emergency (without sound setup).
 */
public final class PendingNotification {
    public p_2 builder;
    public NotificationMessage message;
    public boolean emergency;
}
