/*
 * Shows in-app campaign content in a full-screen popup built on a WebView, and keeps one popup
 * dialog per activity in activityPairs, with each activity held weakly. showPopup drops the
 * activity's earlier pair, fills PopupDialog's static fields for the current popup, builds the
 * WebView and popup window, and records the new dialog. findDialog looks a dialog up by activity,
 * and showNext takes the next PopupRequest from queue while busy is false. activityPairs and queue
 * are not assigned in this class, so they must be set before these methods run.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import app.inbox.DeferredPopupWindow;
import app.inbox.InboxDismissListener;
import app.inbox.PopupDialog;
import app.inbox.PopupWebViewClient;
import app.notification.NotificationMessage;

import com.example.starvegas.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class PopupManager {
    public String popupId;
    public PopupDialog dialog;
    public WeakReference activityRef;
    public NotificationMessage currentMessage;
    public ArrayList activityPairs;
    public static boolean initialized=false;
    public boolean busy;
    public LinkedList queue;
    /**
     * The request is shown through its own manager, which is then marked busy. If that manager's
     * activity has been collected, the request is still removed from the queue and busy stays
     * false.
     */
    public final void showNext() {
        if (!this.busy) {
            PopupRequest request = (PopupRequest) this.queue.poll();
            if (request != null) {
                PopupManager manager=request.manager;
                Activity activity = (Activity) manager.activityRef.get();
                if (activity != null) {
                    manager.showPopup(activity, request.campaign, false);
                    manager.busy = true;
                }
            }
        }
    }
    /**
     * A pair whose activity was collected gives null from its reference, and equals never matches
     * null. Returns null when the activity has no pair.
     */
    public final PopupDialog findDialog(Activity activity) {
        Pair foundPair=null;
        Iterator<Pair> iterator = activityPairs.iterator();
        while (iterator.hasNext()) {
            Pair pair = iterator.next();
            Activity pairActivity = ((WeakReference<Activity>)pair.first).get();

            if (activity.equals(pairActivity)) {
                foundPair = pair;
                break;
            }
        }
        if (foundPair == null) return null;
        else return (PopupDialog) foundPair.second;
    }
    public final void showPopup(Activity activity, NotificationMessage campaign, boolean fromInbox) {
        WeakReference activityWeakRef = new WeakReference<>(activity);
        // Only this activity's earlier pair is replaced; other activities keep theirs.
        for (Iterator<Pair> iterator = activityPairs.iterator(); iterator.hasNext(); ) {
            if (activity.equals(((WeakReference<Activity>) iterator.next().first).get())) iterator.remove();
        }

        Activity targetActivity = (Activity) activityWeakRef.get();

        Logger2.logDebug("j", "PopupDialog ShowInApp");
        // These PopupDialog fields are static, so only one popup's state is held at a time;
        // another showPopup call overwrites the web view and message.
        PopupDialog.showing = true;
        PopupDialog.fromInbox = fromInbox;
        PopupDialog.activityRef = new WeakReference<>(targetActivity);
        PopupDialog.currentMessage = campaign;
        PopupDialog.contentViewRef = new WeakReference<>(targetActivity.findViewById(android.R.id.content));
        View view = targetActivity.getLayoutInflater().inflate(R.layout.popup_webview, null);
        PopupDialog.webView = (WebView) view.findViewById(R.id.webview);
        PopupDialog.webView.getSettings().setJavaScriptEnabled(true);
        PopupDialog.webView.loadUrl(campaign.inApp);
        int systemUiFlags = 0;
        // A transparent WebView background together with the transparent window drawable below
        // leaves uncovered areas see-through; layer type 1 is View.LAYER_TYPE_SOFTWARE.
        PopupDialog.webView.setBackgroundColor(0);
        PopupDialog.webView.setLayerType(1, null);
        // -1 for width and height is the same value as ViewGroup.LayoutParams.MATCH_PARENT.
        DeferredPopupWindow popupWindow = new DeferredPopupWindow(view, -1, -1);
        popupWindow.visible = false;
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new InboxDismissListener());
        // The content view's current flags are saved in PopupDialog.systemUiVisibility; when that
        // view is gone, 0 is saved and the client gets no extra flags.
        if (PopupDialog.contentViewRef.get() != null) {
            PopupDialog.systemUiVisibility = ((View) PopupDialog.contentViewRef.get()).getSystemUiVisibility();
            // full-screen immersive flags for the popup
            systemUiFlags = 4102;
        } else {
            PopupDialog.systemUiVisibility = 0;
        }
        PopupWebViewClient webViewClient = new PopupWebViewClient(targetActivity, popupWindow, systemUiFlags, campaign);
        PopupDialog.webView.setWebViewClient(webViewClient);
        PopupDialog dialog = new PopupDialog(popupWindow);
        // The pair stores a new weak reference, so it does not keep the activity alive.
        activityPairs.add(new Pair(new WeakReference(activity), dialog));
    }
}
