// Stands in for androidx.core's NotificationCompat.WearableExtender (obfuscated E.v): h the
// background a watch shows, put in the builder's extras as the extender does.
package E;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class v_2 {
    public Bitmap h;

    public void a(p_2 builder) {
        Bundle wearable = new Bundle();
        if (h != null) {
            wearable.putParcelable("background", h);
        }
        builder.extras().putBundle("android.wearable.EXTENSIONS", wearable);
    }
}
