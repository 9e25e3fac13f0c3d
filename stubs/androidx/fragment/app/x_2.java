// Stands in for AndroidX Fragment's Fragment (obfuscated androidx.fragment.app.x) as far as its
// postponed enter transition goes: V its view (null while it has none), kept invisible while the
// enter transition is postponed; e() starts the postponed transition, showing the view.
package androidx.fragment.app;

import android.view.View;

public class x_2 {
    public View V;
    public boolean enterPostponed;

    public void e() {
        if (enterPostponed) {
            enterPostponed = false;
            V.setVisibility(View.VISIBLE);
        }
    }
}
