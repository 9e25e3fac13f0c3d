// Stands in for the hover runnable of AndroidX AppCompat's CascadingMenuPopup: closes the menu shown
// after the hovered one, then performs the hovered item's action (flag 4), which opens its submenu.
package menus;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class SubmenuHoverRunnable implements Runnable {
    public final Object owner;
    public final CascadingMenuPopup.CascadingMenuInfo next;
    public final MenuItemImpl item;
    public final MenuBuilder menu;

    public SubmenuHoverRunnable(Object owner, CascadingMenuPopup.CascadingMenuInfo next, MenuItemImpl item, MenuBuilder menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        // Runs for any item, unlike AppCompat, which performs the action only for an enabled item
        // that has a submenu.
        menu.performItemAction(item, 4);
    }
}
