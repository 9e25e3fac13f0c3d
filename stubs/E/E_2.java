// Stands in for androidx.core's NotificationManagerCompat (obfuscated E.E): b the system manager,
// a(id, notification) posts a notification.
package E;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class E_2 {
    public final NotificationManager b;

    public E_2(Context context) {
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        b.notify(null, id, notification);
    }
}
