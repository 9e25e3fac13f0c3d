/*
 * Made per popup with its activity, window, system UI flags and message; when the WebView reports
 * a finished page, the window is shown centred over the activity's decor view if that popup is
 * still the current one.
 */
package app.inbox;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.Logger2;
import app.notification.NotificationMessage;

import java.lang.ref.WeakReference;

/**
 * Shows the in-app popup over its activity once the message page has loaded.
 */
public final class PopupWebViewClient extends WebViewClient {
    public final WeakReference activityRef;
    public final DeferredPopupWindow popupWindow;
    public final int systemUiFlags;
    public final NotificationMessage message;

    public PopupWebViewClient(Activity activity, DeferredPopupWindow popupWindow, int systemUiFlags, NotificationMessage message) {
        // Held weakly, so a page still loading doesn't keep the activity alive.
        this.activityRef = new WeakReference<>(activity);
        this.popupWindow = popupWindow;
        this.systemUiFlags = systemUiFlags;
        this.message = message;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Activity activity = (Activity) activityRef.get();
        // A page that finishes after its activity went away, or after another message took the
        // popup, is not shown.
        if (activity == null || activity.isFinishing() || PopupDialog.currentMessage != message
                || popupWindow.isShowing()) {
            // The message is compared by identity, and a window already showing is skipped, since
            // a page can report finishing more than once.
            return;
        }
        Logger2.logDebug("j", "PopupDialog page loaded: " + url);
        View rootView = (View) PopupDialog.contentViewRef.get();
        // Flags of 0 leave the root view as it is.
        if (rootView != null && systemUiFlags != 0) {
            // Restored from PopupDialog.systemUiVisibility when the popup is dismissed.
            rootView.setSystemUiVisibility(systemUiFlags);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
