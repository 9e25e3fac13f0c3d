package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.AppLifecycleListener;
import app.handler.ActivityRegistry;
import app.session.MessageParser;
import app.util.AppUtils;

import com.example.starvegas.AppRun;

import ie.imobile.extremepush.ui.LocationDialogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    static PushServer.Request request(AppRun run, String name) {
        try {
            return run.server.await(name, 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lifecycleReachesListenersAndThePausedSessionIsUploaded() throws Exception {
        try (AppRun run = new AppRun("{}")) {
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
            long start = MessageParser.sessionStartTime / 1000L;
            run.controller.pause().stop();
            AppRun.waitFor(() -> request(run, "sessionsHit") != null);
            JSONObject session = request(run, "sessionsHit").body.getJSONArray("sessions").getJSONObject(0);
            assertEquals(start, session.getLong("start"));
            assertEquals(AppUtils.getUserId(run.app), session.getString("user_id"));
            AppRun.waitFor(() -> !MessageParser.uploadInProgress && !MessageParser.sessionStarted);

            // The next start begins a new session; an excluded activity is not tracked at all.
            run.controller.restart().resume();
            assertTrue(MessageParser.sessionStarted);
            Robolectric.buildActivity(LocationDialogActivity.class).create().start().resume().pause().stop();
            assertFalse(ActivityRegistry.getInstance().createdActivities.stream().anyMatch(a -> a instanceof LocationDialogActivity));
            run.controller.pause().stop().destroy();
            assertEquals(Arrays.asList("start", "foreground", "background", "foreground", "background", "stop"), calls);
        }
    }
}
