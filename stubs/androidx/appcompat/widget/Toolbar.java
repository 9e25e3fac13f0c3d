// Stands in for AndroidX AppCompat's androidx.appcompat.widget.Toolbar: mMenuHostHelper its menu
// host (menu providers that may take a selected item first), mOnMenuItemClickListener the listener
// other menu item clicks go to, getMenu its menu, showOverflowMenu() shows the overflow menu.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Toolbar extends FrameLayout {
    public final MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    public OnMenuItemClickListener mOnMenuItemClickListener;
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

    // Shows the menu's items in a popup anchored on the toolbar; false when there are
    // none to show.
    public boolean showOverflowMenu() {
        // This builds its own MenuPopupHelper, while AppCompat's Toolbar asks its ActionMenuView
        // to show the overflow.
        return menu != null && menu.hasVisibleItems()
                && new com.android.internal.view.menu.MenuPopupHelper(getContext(), menu, this).tryShow();
    }

    public static final class MenuHostHelper {
        public final ArrayList<BooleanSupplier> mMenuProviders = new ArrayList<>();

        // True when one of the menu providers took the selection.
        public boolean onMenuItemSelected() {
            for (BooleanSupplier provider : mMenuProviders) {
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
