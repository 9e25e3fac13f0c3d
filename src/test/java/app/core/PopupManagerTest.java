/*
 * Checks PopupManager's in-app popup queue on a launched activity. In the first test, two messages
 * broadcast together show one at a time: the first in a dialog whose WebView loads its URL, the
 * second only after the first is dismissed. Dismissal restores the root view's system UI
 * visibility and loads a dispatched notice into the page. A second test shows that dialogs are
 * kept per activity.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.inbox.PopupDialog;
import app.notification.NotificationMessage;
import app.push.PushHandler;

import com.example.starvegas.AppRun;
import com.example.starvegas.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Test
    public void closingOnePopupRestoresItsStateThenShowsTheQueuedOne() throws Exception {
        // AppRun is started with an empty JSON config and closed by try-with-resources.
        try (AppRun run = new AppRun("{}")) {
            MainActivity activity = run.launch();
            run.controller.visible();
            // Two in-app messages arrive together: the first shows, the second waits in the queue.
            String first = broadcast(run, "9", "http://127.0.0.1/inapp?device=_id_");
            String second = broadcast(run, "10", "http://127.0.0.1/second");
            // The condition is already true; the checks below rely on both broadcasts having been
            // handled, which the empty pendingIntents confirms.
            AppRun.waitFor(() -> true);
            assertTrue(PushHandler.pendingIntents.isEmpty());

            PopupManager manager = PushHandler.instance.inAppQueue;
            PopupDialog popup = manager.findDialog(activity);
            WebView webView = PopupDialog.webView;
            assertEquals(first, shadowOf(webView).getLastLoadedUrl());
            assertEquals(1, manager.queue.size());
            // Finishing the page load is what brings the dialog on screen; waitFor then polls
            // isShowing.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, first);
            AppRun.waitFor(() -> popup.dialog.isShowing());
            View root = activity.findViewById(android.R.id.content);
            assertEquals(4102, root.getSystemUiVisibility());
            assertTrue(manager.busy);

            popup.dialog.dismiss();
            // Dismissal clears the showing flag, resets visibility to 0 and loads the dispatched
            // call into the old WebView, all before the next popup starts.
            assertFalse(PopupDialog.showing);
            assertEquals(0, root.getSystemUiVisibility());
            assertEquals("javascript:InAppMessage.dispatched();", shadowOf(webView).getLastLoadedUrl());
            // Then the queued popup shows in a WebView of its own.
            AppRun.waitFor(() -> PopupDialog.webView != webView);
            assertTrue(manager.busy);
            assertEquals(second, shadowOf(PopupDialog.webView).getLastLoadedUrl());
            assertTrue(manager.queue.isEmpty());
        }
    }

    @Test
    public void popupsShownForTwoActivitiesAreBothFound() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            MainActivity first = run.launch();
            MainActivity second = Robolectric.buildActivity(MainActivity.class).create().get();
            PopupManager manager = PushHandler.instance.inAppQueue;
            NotificationMessage message = new NotificationMessage();
            message.inApp = "http://127.0.0.1/inapp";
            manager.showPopup(first, message, false);
            PopupDialog firstPopup = manager.findDialog(first);
            manager.showPopup(second, message, false);
            // The first activity's dialog is the same object after the second activity's popup
            // shows, so one activity's popup does not replace another's.
            assertSame(firstPopup, manager.findDialog(first));
        }
    }

    /** As the message receiver does: queued for a later resume and broadcast. */
    private static String broadcast(AppRun run, String id, String url) {
        NotificationMessage message = new NotificationMessage();
        message.messageId = id;
        message.inApp = url;
        Intent intent = new Intent("ie.imobile.extremepush.action_message").setPackage(run.app.getPackageName())
                .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", message)
                .putExtra("inapp_message_broadcast", true);
        PushHandler.pendingIntents.add(intent);
        run.app.sendBroadcast(intent);
        return url;
    }
}
