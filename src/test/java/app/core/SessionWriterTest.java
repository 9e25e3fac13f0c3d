/*
 * Drives SessionWriter twice against the local test server. The first run, with code -1 and no
 * user, saves the given session map and clears the upload flag. The second run, with code 2 and a
 * user id, stores that user, starts a new session and uploads the stored sessions. MessageParser's
 * flags and start time are static and shared, so the test sets them before each step, and the
 * server_url preference points the upload at run.server.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.MessageParser;
import app.util.AppUtils;

import com.example.starvegas.AppRun;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionWriterTest {

    @Test
    public void storedSessionsAreReadBackAndAUserChangeUploadsThemForANewSession() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            // The flags are static, so they are set here rather than left to whatever state came
            // before.
            MessageParser.sessionStarted = false;
            MessageParser.uploadInProgress = false;
            AppUtils.putString(run.app, "server_url", run.server.url());
            WeakReference ref = new WeakReference<>(run.app);
            TreeMap<Long, String> stored = new TreeMap<>();
            stored.put(100L, "{\"start\":100,\"length\":5}");
            // Set to true first, so the assertion below shows that the -1 run clears it.
            MessageParser.uploadInProgress = true;
            new SessionWriter(-1, null, ref, stored, null).run();
            assertFalse(MessageParser.uploadInProgress);
            assertEquals(stored, MessageParser.readSessionData(ref));

            // Captured so the new session's start time can be checked as not earlier than this.
            long before = MessageParser.sessionStartTime;
            new SessionWriter(2, "user-2", ref, stored, null).run();
            assertEquals("user-2", AppUtils.getUserId(run.app));
            assertTrue(MessageParser.sessionStarted && MessageParser.sessionStartTime >= before);
            // The upload finishes away from the test thread, so the test polls until the server
            // has recorded a sessions request.
            AppRun.waitFor(() -> {
                try {
                    return run.server.await("sessionsHit", 0) != null;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            // The start of 100 comes from the stored entry keyed 100L, which shows that the stored
            // map is what gets sent.
            assertEquals(100, run.server.await("sessionsHit", 0).body.getJSONArray("sessions").getJSONObject(0).getInt("start"));
        }
    }
}
