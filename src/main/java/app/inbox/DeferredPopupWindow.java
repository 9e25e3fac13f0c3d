/*
 * Popup window that defers showing: showAtLocation posts a PopupShowRunnable to the anchor view,
 * which later calls showAtLocationNow to reach the superclass show.
 */
package app.inbox;

import android.view.View;
import android.widget.PopupWindow;

public final class DeferredPopupWindow extends PopupWindow {
    public boolean visible;

    public static void showAtLocationNow(DeferredPopupWindow popup, View view, int gravity, int x, int y) {
        popup.superShowAtLocation(view, gravity, x, y);
    }

    // Defers showing until the view has been laid out and attached.
    @Override
    public final void showAtLocation(View view, int gravity, int x, int y) {
        view.post(new PopupShowRunnable(this, view, gravity, x, y));
    }

    public DeferredPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Calls PopupWindow's own showAtLocation, bypassing the posting override, which would
     * otherwise just post again.
     */
    private void superShowAtLocation(View view, int gravity, int x, int y) {
        super.showAtLocation(view, gravity, x, y);
    }
}
