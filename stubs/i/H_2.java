// Stands in for the toolbar menu listener of AndroidX AppCompat's ToolbarActionBar (obfuscated i.H):
// a the action bar, whose b is its decor toolbar, whose m is the window callback menu items go to.
package i;

import android.view.Window;

public final class H_2 implements n.n1 {
    public final ActionBar a;

    public H_2(ActionBar actionBar) {
        this.a = actionBar;
    }

    public static final class ActionBar {
        public final DecorToolbar b;

        public ActionBar(DecorToolbar decorToolbar) {
            this.b = decorToolbar;
        }
    }

    public static final class DecorToolbar {
        public final Window.Callback m;

        public DecorToolbar(Window.Callback windowCallback) {
            this.m = windowCallback;
        }
    }
}
