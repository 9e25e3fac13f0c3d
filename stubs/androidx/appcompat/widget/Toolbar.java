// Stands in for AndroidX AppCompat's androidx.appcompat.widget.Toolbar: S its menu host (menu
// providers that may take a selected item first), U the listener other menu item clicks go to,
// getMenu its menu, u() shows the overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Toolbar extends FrameLayout {
    public final MenuHost S = new MenuHost();
    public OnMenuItemClickListener U;
    private menus.MenuModel menu;

    public Toolbar(Context context) {
        super(context);
    }

    // The toolbar's menu, made on first use.
    public android.view.Menu getMenu() {
        if (menu == null) {
            menu = new menus.MenuModel(getContext());
        }
        return menu;
    }

    // showOverflowMenu: shows the menu's items in a popup anchored on the toolbar; false when there
    // are none to show.
    public boolean u() {
        return menu != null && menu.hasVisibleItems()
                && new com.android.internal.view.menu.MenuPopupHelper(getContext(), menu, this).tryShow();
    }

    public static final class MenuHost {
        public final ArrayList<BooleanSupplier> providers = new ArrayList<>();

        // True when one of the menu providers took the selection.
        public boolean a() {
            for (BooleanSupplier provider : providers) {
                if (provider.getAsBoolean()) {
                    return true;
                }
            }
            return false;
        }
    }

    // The listener menu item clicks go to that the menu host did not take.
    public interface OnMenuItemClickListener {
    }
}
