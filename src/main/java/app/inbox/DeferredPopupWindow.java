package app.inbox;

import android.view.View;
import android.widget.PopupWindow;

public final class DeferredPopupWindow extends PopupWindow {
    public boolean visible;

    /**
     * Static entry point so the runnable can reach the private super call.
     */
    public static void showAtLocationNow(DeferredPopupWindow popup, View view, int i, int i2, int i3) {
        popup.superShowAtLocation(view, i, i2, i3);
    }

    // Defers showing until the view has been laid out and attached.
    @Override
    public final void showAtLocation(View view, int i, int i2, int i3) {
        view.post(new PopupShowRunnable(this, view, i, i2, i3));
    }

    public DeferredPopupWindow(View view, int i, int i2) {
        super(view, i, i2);
    }

    /**
     * Bypasses the deferring override. Calling showAtLocation here would post another runnable
     * instead of showing.
     */
    private void superShowAtLocation(View view, int i, int i2, int i3) {
        super.showAtLocation(view, i, i2, i3);
    }
}
