/*
 * Drives the path from a push or a queued event to what the user sees. An EventTask or a message
 * fetch asks the test server for messages, and the reply becomes system notifications, an in-app
 * broadcast or an immediate-processing broadcast. Results are read from Robolectric's
 * ShadowNotificationManager and from the application's sent broadcasts, which the sent helper
 * filters. Which output a reply yields depends on stored preferences and on whether the activity
 * is in the foreground, so the order of preference writes and lifecycle calls matters.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import app.core.MessageFetcher;
import app.notification.NotificationMessage;
import app.util.AppUtils;

import com.example.starvegas.AppRun;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Job 7: a push starts the fetch, and a server reply becomes notifications, in-app broadcasts or
 * immediate broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    /**
     * A one-message reply shared by two tests; its id 104 is also the notification id checked
     * later.
     */
    static final String LATER = "{\"id\":\"104\",\"title\":\"Later\",\"text\":\"Four\"}";

    @Test
    public void eventReplyShowsTwoNotificationsAndBroadcastsInApp() throws Exception {
        // The server answers the eventHit path with three messages: two plain ones, and one
        // carrying an inapp field that should become a broadcast rather than a notification.
        try (AppRun run = new AppRun("{\"hits\":{\"eventHit\":["
                + "{\"id\":\"101\",\"title\":\"First\",\"text\":\"One\",\"actions\":[{\"id\":\"b1\",\"title\":\"Buy\",\"mode\":\"background\"}]},"
                + "{\"id\":\"102\",\"title\":\"Second\",\"text\":\"Two\",\"data\":{\"priority\":\"1\"}},"
                + "{\"id\":\"103\",\"inapp\":\"<p>Hi</p>\"}]}}")) {
            run.launch();
            ShadowNotificationManager notifications = shadowOf(run.app.getSystemService(NotificationManager.class));
            // Offering the task only queues it; processPendingRequests is what sends it.
            ConnectionManager.getInstance().requestQueue.offer(new EventTask(run.app));
            ConnectionManager.getInstance().processPendingRequests();
            // The reply is handled on OkHttp's thread: 101 and 102 are posted before 103 is
            // broadcast, so both are waited for.
            AppRun.waitFor(() -> notifications.size() == 2 && !sent(run, "inapp_message_broadcast").isEmpty());

            Notification first = notifications.getNotification(101);
            assertEquals("First", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("One", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("Buy", first.actions[0].title.toString());
            assertEquals("xp_default_channel", first.getChannelId());
            assertEquals("ie.imobile.extremepush.NOTIFICATION_CLEARED", shadowOf(first.deleteIntent).getSavedIntent().getAction());
            // Message 102 carries priority "1" in its data and lands on the priority channel,
            // while 101, which has no priority, uses the default channel.
            assertEquals("xp_priority_channel", notifications.getNotification(102).getChannelId());
            List<Intent> inApp = sent(run, "inapp_message_broadcast");
            assertEquals(1, inApp.size());
            // The broadcast carries the parsed NotificationMessage as a parcelable extra, whose
            // messageId identifies message 103.
            assertEquals("103", ((NotificationMessage) inApp.get(0).getParcelableExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message")).messageId);
        }
    }

    @Test
    public void foregroundSettingsLeaveOnlyTheImmediateBroadcast() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            ShadowNotificationManager notifications = shadowOf(run.app.getSystemService(NotificationManager.class));
            // commit writes synchronously, so the preference is in place before the handler reads
            // it.
            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_SHOW_FOREGROUND_NOTIFICATIONS", false).commit();
            // The handler is built directly and given the application through a weak reference, so
            // onMessage can be called without going through the receiver.
            PushMessageHandler handler = new PushMessageHandler(28);
            handler.contextRef = new WeakReference<>(run.app);
            String reply = "{\"messages\":[" + LATER + "]}";
            // With the activity launched in the foreground and foreground notifications off, the
            // message is neither shown nor sent for immediate processing.
            handler.onMessage(reply);
            assertEquals(0, notifications.size());
            assertTrue(sent(run, "ie.imobile.extremepush.extras_immediate_processing").isEmpty());
            // Turning immediate processing on makes the same reply send exactly one immediate
            // broadcast, still with no notification.
            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_IMMEDIATE_PUSH_PROCESSING", true).commit();
            handler.onMessage(reply);
            assertEquals(0, notifications.size());
            assertEquals(1, sent(run, "ie.imobile.extremepush.extras_immediate_processing").size());
            // In the background a push shows its notification.
            run.controller.pause().stop();
            new PushMessageReceiver(run.app).onMessage(reply);
            assertEquals(1, notifications.size());
        }
    }

    @Test
    public void pushToTheDeclaredServiceFetchesTheMessagesAndRetriesAFailedFetch() throws Exception {
        try (AppRun run = new AppRun("{\"fail\":{\"messages\":1},\"hits\":{\"messages\":[" + LATER + ","
                + "{\"id\":\"105\",\"title\":\"Fifth\",\"text\":\"Five\"}]}}")) {
            run.launch();
            ShadowNotificationManager notifications = shadowOf(run.app.getSystemService(NotificationManager.class));
            // The push intent is resolved through the package manager, so the test starts
            // whichever service the manifest declares for the messaging action without naming its
            // class.
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(run.app.getPackageName());
            String service = run.app.getPackageManager().resolveService(push, 0).serviceInfo.name;
            // Calling create and then startCommand runs the service the way the system does when a
            // push is delivered.
            Robolectric.buildService(Class.forName(service).asSubclass(Service.class), push).create().startCommand(0, 1);
            // The stand-in fails the first fetch; the retry 5 s later gets both messages.
            AppRun.waitFor(() -> {
                // Each poll advances the main looper by one second, so the delayed retry falls due
                // after about five polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return notifications.size() == 2;
            });
            assertEquals("Later", notifications.getNotification(104).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // Exactly two requests to the messages path: the failed fetch and a single retry.
            assertEquals(2, run.server.requests.stream().filter(r -> r.path.endsWith("/messages")).count());
            // The fetcher's fetching flag is back to false once the retry has finished.
            assertFalse(MessageFetcher.getInstance().fetching);
        }
    }

    /**
     * Returns the broadcasts sent by the application whose action is the message action and whose
     * boolean extra named by flag is true; a missing extra counts as false, and the list is empty
     * when nothing matches.
     */
    private static List<Intent> sent(AppRun run, String flag) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(run.app).getBroadcastIntents()) {
            if ("ie.imobile.extremepush.action_message".equals(intent.getAction()) && intent.getBooleanExtra(flag, false)) {
                found.add(intent);
            }
        }
        return found;
    }
}
