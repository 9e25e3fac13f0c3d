// Stands in for androidx.core's NotificationCompat.BigTextStyle (obfuscated E.n): d the big text.
package E;

import android.app.Notification;

public final class n_2 extends q_2 {
    public CharSequence d;

    @Override
    public Notification.Style a() {
        return new Notification.BigTextStyle().bigText(d);
    }
}
