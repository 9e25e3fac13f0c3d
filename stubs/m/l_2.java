// Stands in for AndroidX AppCompat's MenuBuilder (obfuscated m.l): open while shown; c closes it,
// q performs an item's action, which opens the item's submenu (flags 4: from a hover).
package m;

public class l_2 {
    public boolean open = true;

    public void c(boolean closeAllMenus) {
        open = false;
    }

    public boolean q(n_2 item, int flags) {
        if (!item.enabled || item.subMenu == null) {
            return false;
        }
        item.subMenu.open = true;
        return true;
    }
}
