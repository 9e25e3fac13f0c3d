/*
 * Sends broadcasts to the app's own receiver inside an AppRun, then checks which activities it
 * starts and which requests it makes to the test server. actionMessage builds an action-message
 * intent carrying a NotificationMessage with an id, text and either a URL or a deeplink. broadcast
 * sends an intent, lets queued work settle, and returns the next activity started, or null if
 * there is none.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.notification.NotificationMessage;
import app.util.AppUtils;

import com.example.starvegas.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    static Intent actionMessage(AppRun run, String id, String url, String deeplink) {
        NotificationMessage message = new NotificationMessage();
        message.messageId = id;
        message.text = "Hello";
        message.url = url;
        message.deeplink = deeplink;
        return new Intent("ie.imobile.extremepush.action_message").setPackage(run.app.getPackageName())
                .putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", message);
    }

    static Intent broadcast(AppRun run, Intent intent) {
        run.app.sendBroadcast(intent);
        // A waitFor on a condition that is true at once serves as the settle step before the
        // started activity is read.
        AppRun.waitFor(() -> true);
        return shadowOf(run.app).getNextStartedActivity();
    }

    @Test
    public void actionMessageWhileResumedOpensItsUrlOrDeeplinkOnce() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            // A message with a URL opens it with a VIEW intent, stores its id as last_push_id and
            // reports the action with that id.
            Intent opened = broadcast(run, actionMessage(run, "7", "http://127.0.0.1/offer", null));
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1/offer", opened.getDataString());
            assertEquals("7", AppUtils.getString(run.app, "last_push_id", null));
            assertEquals("7", run.server.await("actionHit", 5000).body.getString("action_id"));
            // The same id again is skipped.
            assertNull(broadcast(run, actionMessage(run, "7", "http://127.0.0.1/offer", null)));

            // With no URL, the deeplink is opened instead.
            assertEquals("starvegas://promo", broadcast(run, actionMessage(run, "8", null, "starvegas://promo")).getDataString());

            // The receiver also answers a request to register on the server again.
            run.app.sendBroadcast(new Intent("ie.imobile.extremepush.register_on_server_please").setPackage(run.app.getPackageName()));
            AppRun.waitFor(() -> {
                // The request list is read while holding the server's lock; two deviceCreate
                // requests mean the one at launch plus the one this broadcast asked for.
                synchronized (run.server) {
                    return run.server.requests.stream().filter(r -> r.path.endsWith("/deviceCreate")).count() == 2;
                }
            });
        }
    }

    @Test
    public void encryptionKeysAreStoredAndTheInboxUpdateSendsThePublicKey() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            // Encrypted messages are turned on only after launch, so the keys are made at the next
            // resume.
            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_ENCRYPTED_MESSAGES_ENABLED", true).apply();
            // Keys missing on resume are generated.
            run.controller.pause().resume();
            String publicKey = AppUtils.getString(run.app, "SHARED_PUSH_PUBLIC", null);
            // The public key sent in the inbox update matches the one stored in preferences.
            assertEquals(publicKey, run.server.await("inboxMobile", 5000).body.getString("public_key"));
            // The stored private key is only checked for length, over 1000 characters.
            assertTrue(AppUtils.getString(run.app, "SHARED_PUSH_PRIVATE", "").length() > 1000);
        }
    }
}
