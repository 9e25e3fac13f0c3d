// Stands in for androidx.core's NotificationCompat.Style (obfuscated E): a style gives the
// platform style that Notification.Builder applies.
package E;

import android.app.Notification;

public abstract class q_2 {
    public abstract Notification.Style a();
}
