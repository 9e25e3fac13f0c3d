// Stands in for androidx.core's NotificationCompat.Builder (obfuscated E.p): the fields the SDK
// sets, and a() that builds a real android.app.Notification through Notification.Builder.
package E;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public final class p_2 {
    public final Context a;
    /** Actions, added in order. */
    public final ArrayList<j> b = new ArrayList<>();
    /** Title and text. */
    public CharSequence e;
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Large icon. */
    public Bitmap h;
    /** Lock screen visibility. */
    public int i;
    /** Priority. */
    public int j;
    public q_2 l;
    public Bundle m;
    /** Accent colour; 0 is the default. */
    public int o;
    /** Channel id. */
    public String q;
    /** Holds the small icon, the flags and the time. */
    public final Notification s = new Notification();

    public p_2(Context context, String channelId) {
        this.a = context;
        this.q = channelId;
        this.s.when = System.currentTimeMillis();
    }

    /** Text longer than 5120 characters is cut there. */
    public static CharSequence c(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    public void d(int flag, boolean on) {
        if (on) {
            s.flags |= flag;
        } else {
            s.flags &= ~flag;
        }
    }

    public void f(q_2 style) {
        this.l = style;
    }

    public void b(v_2 extender) {
        extender.a(this);
    }

    public Bundle extras() {
        if (m == null) {
            m = new Bundle();
        }
        return m;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(a, q) : new Notification.Builder(a);
        builder.setWhen(s.when)
                .setSmallIcon(s.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setDeleteIntent(s.deleteIntent)
                .setLargeIcon(h)
                .setPriority(j)
                .setColor(o)
                .setVisibility(i);
        for (j action : b) {
            builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.actionIntent).build());
        }
        if (l != null) {
            builder.setStyle(l.a());
        }
        if (m != null) {
            builder.addExtras(m);
        }
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
