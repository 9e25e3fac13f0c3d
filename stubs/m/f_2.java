// Stands in for AndroidX AppCompat's CascadingMenuPopup (obfuscated m.f): r the handler that posts
// submenu hover actions, t the menus shown (CascadingMenuInfo), outermost first.
package m;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class f_2 {
    public final Handler r = new Handler(Looper.getMainLooper());
    public final ArrayList<e_2> t = new ArrayList<>();
}
