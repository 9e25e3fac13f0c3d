// Stands in for AndroidX AppCompat's MenuItemImpl: a menu item, enabled or not, with its submenu if
// it has one.
package androidx.appcompat.view.menu;

public final class MenuItemImpl {
    public boolean enabled = true;
    public MenuBuilder subMenu;
}
