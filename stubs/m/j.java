// Stands in for AndroidX AppCompat's MenuBuilder.Callback (obfuscated m.j): d is told of a selected
// item and says whether it was handled, q of a change of the menu's mode.
package m;

import android.view.MenuItem;

public interface j {
    boolean d(l_2 menu, MenuItem item);

    void q(l_2 menu);
}
