/*
 * Checks how ConnectionManager's request queue turns hits into requests to the test server. Action
 * hits queued while the manager is disabled are held until it is enabled and
 * processPendingRequests runs. Event, tags and impressions hits arrive with their payloads, and a
 * tags hit that fails leaves its tags with the PushConnector. An inbox badge reply is stored in
 * preferences and drawn on the launched activity's badge view. The manager is a singleton, so each
 * test sets enabled itself, and PushConnector.busy is a static flag the tests wait on between
 * hits.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.AppUtils;

import com.example.starvegas.AppRun;
import com.example.starvegas.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    @Test
    public void actionHitsWaitWhileDisabledThenPostWithTheirFields() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.enabled = false;
            // The calls differ in their last flag: with false the hit goes to actionHit, and with
            // true to inboxMessageActionsHit, as the later awaits show.
            manager.enqueueActionHit(run.app, "m1", "payload", 1, null, false);
            manager.enqueueActionHit(run.app, "m2", null, 0, 1, true);
            // The sleep gives a wrongly sent request time to arrive; await with a timeout of 0
            // then checks without waiting.
            Thread.sleep(300);
            assertNull(run.server.await("actionHit", 0));

            manager.enabled = true;
            // Re-enabling alone sends nothing; processPendingRequests drains what was queued.
            manager.processPendingRequests();
            JSONObject hit = run.server.await("actionHit", 5000).body;
            assertEquals("m1", hit.getString("action_id"));
            assertEquals("payload", hit.getString("action_title"));
            assertEquals(1, hit.getInt("action_value"));
            // The device id is not an argument to enqueueActionHit; it is added from storage when
            // the request is built.
            assertEquals(AppUtils.getDeviceId(run.app), hit.getString("device_id"));
            JSONObject inboxHit = run.server.await("inboxMessageActionsHit", 5000).body;
            assertEquals("m2", inboxHit.getString("action_id"));
            // The 1 passed as the fifth argument of the second call is sent as action_extra.
            assertEquals(1, inboxHit.getInt("action_extra"));

            // No processPendingRequests call is made here: with the manager enabled, the
            // inboxMobile request arrives by itself.
            manager.enqueueInbox(run.app);
            assertEquals(AppUtils.getDeviceId(run.app), run.server.await("inboxMobile", 5000).body.getString("device_id"));
        }
    }

    @Test
    public void eventAndTagsHitsArriveAndFailedTagsGoBackToTheTagListener() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.requestQueue.offer(new EventTask(run.app));
            manager.processPendingRequests();
            // A fresh EventTask reports session_start as its category.
            assertEquals("session_start", run.server.await("eventHit", 5000).body.getString("category"));

            manager.tagListener.onResult(Arrays.asList("red", "blue"));
            assertEquals("[\"red\",\"blue\"]", run.server.await("tagsHit", 5000).body.getJSONArray("tags").toString());
            // The next listener call is made only after the connector's busy flag clears, so each
            // hit is awaited on its own.
            AppRun.waitFor(() -> !PushConnector.busy);
            manager.elementListener.onResult(Arrays.asList("m1"));
            assertEquals("m1", run.server.await("impressionsHit", 5000).body.getJSONArray("impressions").get(0));
            AppRun.waitFor(() -> !PushConnector.busy);

            // Nothing listens on port 1: the tags hit fails and the tags wait in the connector.
            AppUtils.putString(run.app, "server_url", "http://127.0.0.1:1");
            manager.tagListener.onResult(Arrays.asList("green"));
            // The tag listener is an ActivityCallbackAdapter wrapping the PushConnector, whose
            // items hold the tags not yet sent.
            PushConnector connector = ((ActivityCallbackAdapter) manager.tagListener).listener;
            AppRun.waitFor(() -> !PushConnector.busy && connector.items.contains("green"));
            // The whole request list is searched as text, so no request to any path carried the
            // green tag.
            assertFalse(run.server.requests.toString().contains("green"));
        }
    }

    @Test
    public void inboxBadgeReplyIsStoredAndShown() throws Exception {
        // Two of the three inbox entries lack "read": true, so the expected badge count is 2.
        try (AppRun run = new AppRun("{\"inbox\": [{\"id\": \"a\"}, {\"id\": \"b\"}, {\"id\": \"c\", \"read\": true}]}")) {
            TextView badge = run.launch().findViewById(R.id.txtBadge);
            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_INBOX_ENABLED", true)
                    .putInt("SHARED_INBOX_BADGE_BACKGROUND", Color.RED).apply();
            // The inbox preference and badge colour are written before this call so that the badge
            // request is made and drawn with them.
            app.push.PushHandler.instance.openInboxIfEnabled();
            assertTrue(run.server.await("inboxBadge", 5000).body.has("device_id"));
            AppRun.waitFor(() -> AppUtils.getInt(0, run.app, "SHARED_INBOX_BADGE") == 2);
            // Storing the count and updating the view both happen asynchronously, so each is
            // waited for separately.
            AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("2", badge.getText().toString());
            // The badge background is a GradientDrawable filled with the stored
            // SHARED_INBOX_BADGE_BACKGROUND colour.
            assertEquals(Color.RED, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        }
    }
}
