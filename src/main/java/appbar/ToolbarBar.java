/*
 * Pairs a Toolbar with the callback that fills its menu. Both are fixed at construction.
 */
package appbar;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

/**
 * An action bar shown by a Toolbar; its window callback builds the toolbar's menu (TaskDispatcher 20).
 */
public final class ToolbarBar {
    public final Toolbar toolbar;
    public final PanelCallback windowCallback;

    public ToolbarBar(Toolbar toolbar, PanelCallback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    /**
     * Returns the toolbar's live menu, not a copy, so changes show on the toolbar.
     */
    public Menu menu() {
        return toolbar.getMenu();
    }
}
