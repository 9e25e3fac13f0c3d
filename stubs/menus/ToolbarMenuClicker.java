// Stands in for the toolbar menu listener of AndroidX AppCompat's ToolbarActionBar: actionBar the
// action bar, whose decorToolbar is its decor toolbar, whose windowCallback is the window callback
// menu items go to.
package menus;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarMenuClicker implements Toolbar.OnMenuItemClickListener {
    public final ActionBar actionBar;

    public ToolbarMenuClicker(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public static final class ActionBar {
        public final DecorToolbar decorToolbar;

        public ActionBar(DecorToolbar decorToolbar) {
            this.decorToolbar = decorToolbar;
        }
    }

    public static final class DecorToolbar {
        public final Window.Callback windowCallback;

        public DecorToolbar(Window.Callback windowCallback) {
            this.windowCallback = windowCallback;
        }
    }
}
