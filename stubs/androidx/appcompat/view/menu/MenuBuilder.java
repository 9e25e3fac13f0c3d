// Stands in for AndroidX AppCompat's MenuBuilder: open while shown; close closes it,
// performItemAction performs an item's action, which opens the item's submenu (flags 4: from a
// hover). Its Callback is told of a selected item (onMenuItemSelected, which says whether it was
// handled) and of a change of the menu's mode (onMenuModeChange).
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public class MenuBuilder {
    public boolean open = true;

    public void close(boolean closeAllMenus) {
        open = false;
    }

    /**
     * This ignores flags and never invokes the item or closes the menu, as AppCompat's does, and
     * it returns false for items without a submenu.
     */
    public boolean performItemAction(MenuItemImpl item, int flags) {
        if (!item.enabled || item.subMenu == null) {
            return false;
        }
        item.subMenu.open = true;
        return true;
    }

    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
