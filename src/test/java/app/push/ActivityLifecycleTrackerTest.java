/*
 * Drives real activity lifecycles through AppRun's controller and checks what ActivityRegistry
 * reports to its AppLifecycleListener. It also checks that a session ended on pause is stored and
 * then uploaded at the next start, that an excluded activity class is never tracked, and that an
 * opened in-app message is left unchanged. request wraps the server's await so it can be used
 * inside waitFor lambdas, turning an interruption into a test failure.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.AppLifecycleListener;
import app.handler.ActivityRegistry;
import app.notification.NotificationMessage;
import app.session.MessageParser;
import app.util.AppUtils;

import com.example.starvegas.AppRun;
import com.example.starvegas.MainActivity;

import ie.imobile.extremepush.ui.LocationDialogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    /**
     * A timeout of 0 is used where a null result is read as not received yet.
     */
    static PushServer.Request request(AppRun run, String name) {
        try {
            return run.server.await(name, 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lifecycleReachesListenersAndThePausedSessionIsUploadedAtTheNextStart() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            // The static session flags are reset so that the pause below starts from a known
            // state.
            MessageParser.sessionStarted = false;
            MessageParser.uploadInProgress = false;
            List<String> calls = new ArrayList<>();
            ActivityRegistry.getInstance().addListener(new AppLifecycleListener() {
                public void onApplicationStart(Activity activity) { calls.add("start"); }
                public void onApplicationStop() { calls.add("stop"); }
                public void onApplicationForeground(Activity activity) { calls.add("foreground"); }
                public void onApplicationBackground() { calls.add("background"); }
            });
            run.launch();
            // The launch session's start is kept in seconds, to match the start field of the
            // upload.
            long start = MessageParser.sessionStartTime / 1000L;
            // The upload at pause fails (nothing listens there): the session is stored again.
            AppUtils.putString(run.app, "server_url", "http://127.0.0.1:9");
            run.controller.pause().stop();
            long end = System.currentTimeMillis() + 5000;
            // Waits up to five seconds for the failing upload to begin and then for it to end, so
            // it is over before the URL changes.
            while (!MessageParser.uploadInProgress) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
            AppRun.waitFor(() -> !MessageParser.uploadInProgress);

            // The next start uploads it, and sends the session-start event when flagged.
            AppUtils.putString(run.app, "server_url", run.server.url());
            // Turns on the session-start event that the next start is expected to send.
            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_START_FOREGROUND_SESSION_ENABLED", true).apply();
            run.controller.restart().resume();
            // Resuming starts a new session at once, while the stored one is uploaded in the
            // background.
            assertTrue(MessageParser.sessionStarted);
            AppRun.waitFor(() -> request(run, "sessionsHit") != null);
            JSONObject session = request(run, "sessionsHit").body.getJSONArray("sessions").getJSONObject(0);
            // The uploaded session is the one started at launch, sent with the current user id.
            assertEquals(start, session.getLong("start"));
            assertEquals(AppUtils.getUserId(run.app), session.getString("user_id"));
            assertEquals("session_start", run.server.await("eventHit", 5000).body.getString("category"));

            // An excluded activity is not tracked at all.
            Robolectric.buildActivity(LocationDialogActivity.class).create().start().resume().pause().stop();
            // No instance of the excluded class appears in the registry's list of created
            // activities.
            assertFalse(ActivityRegistry.getInstance().createdActivities.stream().anyMatch(a -> a instanceof LocationDialogActivity));
            run.controller.pause().stop().destroy();
            // Two foreground and background pairs come from the two resumes and pauses, framed by
            // one start at launch and one stop at destroy.
            assertEquals(Arrays.asList("start", "foreground", "background", "foreground", "background", "stop"), calls);
        }
    }

    @Test
    public void theAppStaysForegroundWhileAnotherActivityIsStarted() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            List<String> calls = new ArrayList<>();
            ActivityRegistry.getInstance().addListener(new AppLifecycleListener() {
                public void onApplicationStart(Activity activity) { }
                public void onApplicationStop() { }
                public void onApplicationForeground(Activity activity) { calls.add("foreground"); }
                public void onApplicationBackground() { calls.add("background"); }
            });
            run.launch();
            // A second activity is started before the first stops, so the app goes to background
            // only when this one stops too.
            ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create().start();
            run.controller.pause().stop();
            assertEquals(Arrays.asList("foreground"), calls);
            second.stop();
            assertEquals(Arrays.asList("foreground", "background"), calls);
        }
    }

    @Test
    public void anOpenedInAppMessageWithoutUrlParameterIsQueuedUnchanged() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            run.launch();
            run.controller.pause();
            NotificationMessage message = new NotificationMessage();
            message.inApp = "http://127.0.0.1/inapp?device=a%20b";
            // The handler is given a message marked as opened while paused, so the resume below
            // handles it.
            PushHandler.instance.currentMessage = message;
            PushHandler.instance.messageOpened = true;
            run.controller.resume();
            // An inApp value with no url parameter is kept exactly as it was, %20 escape included.
            assertEquals("http://127.0.0.1/inapp?device=a%20b", message.inApp);
        }
    }
}
