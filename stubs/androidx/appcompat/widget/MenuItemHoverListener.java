// Stands in for AndroidX AppCompat's MenuItemHoverListener: onItemHoverEnter when the pointer enters
// an item of a menu, onItemHoverExit when it leaves.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * These methods take MenuItemImpl, where AppCompat's interface takes MenuItem.
 */
public interface MenuItemHoverListener {
    void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item);

    void onItemHoverExit(MenuBuilder menu, MenuItemImpl item);
}
