// Stands in for AndroidX AppCompat's CascadingMenuPopup: mSubMenuHoverHandler the handler that posts
// submenu hover actions, mShowingMenus the menus shown (CascadingMenuInfo, menu the menu shown at
// one level of the cascade), outermost first.
package androidx.appcompat.view.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class CascadingMenuPopup {
    public final Handler mSubMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<CascadingMenuInfo> mShowingMenus = new ArrayList<>();

    /**
     * CascadingMenuInfo here holds only the menu, while AppCompat's also keeps the popup window
     * and position.
     */
    public static final class CascadingMenuInfo {
        public MenuBuilder menu;
    }
}
