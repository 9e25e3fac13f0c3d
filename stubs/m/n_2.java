// Stands in for AndroidX AppCompat's MenuItemImpl (obfuscated m.n): a menu item, enabled or not,
// with its submenu if it has one.
package m;

public final class n_2 {
    public boolean enabled = true;
    public l_2 subMenu;
}
