/*
 * Thin subclass of the platform menu builder that exposes its stop and start of item-change
 * dispatch under other names; the two calls bracket a rebuild.
 */
package menus;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

/**
 * A menu whose change notices can be paused while it is rebuilt, on the platform's menu builder.
 */
public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }

    public void stopDispatchingChanges() {
        stopDispatchingItemsChanged();
    }

    /** Resumes change notices, sending one for the changes made while paused. */
    public void startDispatchingChanges() {
        startDispatchingItemsChanged();
    }
}
