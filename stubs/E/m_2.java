// Stands in for androidx.core's NotificationCompat.BigPictureStyle (obfuscated E): e the picture.
package E;

import android.app.Notification;
import android.graphics.Bitmap;

public final class m_2 extends q_2 {
    public Bitmap e;

    @Override
    public Notification.Style a() {
        return new Notification.BigPictureStyle().bigPicture(e);
    }
}
