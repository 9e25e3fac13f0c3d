/*
 * Static fields describe the one popup on screen and reset returns every one of them to its
 * starting value; an instance only wraps its DeferredPopupWindow.
 */
package app.inbox;

import android.webkit.WebView;

import app.notification.NotificationMessage;

import java.lang.ref.WeakReference;

/**
 * State of the in-app popup on screen (one at a time, so static), and the window of one shown
 * popup.
 */
public final class PopupDialog {
    public static boolean showing;
    public static boolean resumePending;
    public static boolean fromInbox;
    public static boolean fullScreen;
    public static WeakReference activityRef;
    /**
     * Starts as an empty reference, not null, so readers can call get() without a null check.
     */
    public static WeakReference contentViewRef = new WeakReference<>(null);
    public static WebView webView;
    public static Integer systemUiVisibility;
    public static NotificationMessage currentMessage;
    public final DeferredPopupWindow dialog;

    public PopupDialog(DeferredPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static boolean isOpen() {
        // Reads the static flag only; no window is asked.
        return showing;
    }

    /**
     * A popup kept for the next resume of its activity is pending: its dismiss is not a close.
     */
    public static boolean isPending() {
        return resumePending;
    }

    public static void reset() {
        showing = false;
        resumePending = false;
        fromInbox = false;
        fullScreen = false;
        activityRef = null;
        // Emptied rather than nulled, for the same reason as its starting value.
        contentViewRef = new WeakReference<>(null);
        webView = null;
        systemUiVisibility = null;
        currentMessage = null;
    }
}
