/*
 * Holds the anchor view, gravity and offsets captured by DeferredPopupWindow.showAtLocation, and
 * when run on the view's queue shows the popup through the non-deferring path.
 */
package app.inbox;

import android.view.View;

public final class PopupShowRunnable implements Runnable {
    public final int gravity;
    public final DeferredPopupWindow popup;
    public final View view;

    public final int x;

    public final int y;

    public PopupShowRunnable(DeferredPopupWindow popupWindow, View view, int gravity, int x, int y) {
        this.popup = popupWindow;
        this.view = view;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        // If the anchor is detached by run time, the request is dropped and nothing reposts it.
        View view = this.view;
        // Only show once the anchor view is attached to a window.
        if (view.getWindowToken() != null) {
            DeferredPopupWindow.showAtLocationNow(this.popup, view, this.gravity, this.x, this.y);
        }
    }
}
