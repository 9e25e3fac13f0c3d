/*
 * Mutable holder that keeps a notification builder, its message and the emergency flag together
 * while the image job runs.
 */
package core;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationMessage;

/**
 * A notification waiting for its image job: the builder, the message and whether it is posted
 * as an emergency (without sound setup).
 */
public final class PendingNotification {
    public NotificationCompat.Builder builder;
    public NotificationMessage message;
    public boolean emergency;
}
