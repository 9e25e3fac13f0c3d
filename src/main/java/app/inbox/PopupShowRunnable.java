package app.inbox;

import android.view.View;

public final class PopupShowRunnable implements Runnable {
    public final int gravity;
    public final DeferredPopupWindow popup;
    public final View view;

    public final int x;

    public final int y;

    public PopupShowRunnable(DeferredPopupWindow popupWindow, View view, int i, int i2, int i3) {
        this.popup = popupWindow;
        this.view = view;
        this.gravity = i;
        this.x = i2;
        this.y = i3;
    }

    @Override
    public final void run() {
        View view = this.view;
        // Only show once the anchor view is attached to a window.
        if (view.getWindowToken() != null) {
            // Goes through showAtLocationNow rather than showAtLocation, which would only post
            // this runnable again. If the anchor is detached, the popup is never shown and nothing
            // retries.
            DeferredPopupWindow.showAtLocationNow(this.popup, view, this.gravity, this.x, this.y);
        }
    }
}
