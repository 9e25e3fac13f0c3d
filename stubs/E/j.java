// Stands in for androidx.core's NotificationCompat.Action (obfuscated E.j): an icon, a title and
// the intent a tap sends.
package E;

import android.app.PendingIntent;

public final class j {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public j(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = p_2.c(title);
        this.actionIntent = actionIntent;
    }
}
