/*
 * Runs the app once and prints what happened rather than checking results. It routes Robolectric's
 * log to standard output, turns on the SDK's logs, launches MainActivity, then pauses and stops
 * it. It waits for a sessionsHit request and finally lists every request the PushServer recorded.
 */
package com.example.starvegas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pushserver.PushServer;

/**
 * The app's run: MyApp from the manifest, MainActivity through create, start, resume, pause and
 * stop against the push server stand-in, printing the SDK's debug log and the requests the server
 * got. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        // Robolectric's log, and with it the SDK's debug lines, goes to standard output.
        ShadowLog.stream = System.out;
        try (AppRun run = new AppRun("{}")) {
            app.push.PushHandler.config.logsEnabled = true;
            run.launch();
            run.controller.pause().stop();
            // The session closed on pause is uploaded in the background.
            AppRun.waitFor(() -> {
                try {
                    // A 0 timeout inside waitFor leaves the 5 s limit to waitFor, and the main
                    // looper keeps running between polls.
                    return run.server.await("sessionsHit", 0) != null;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            // Log routing is turned off before printing, so the request list is not interleaved
            // with log lines.
            ShadowLog.stream = null;
            System.out.println("--- requests the push server got:");
            for (PushServer.Request request : run.server.requests) {
                System.out.println(request);
            }
        }
    }
}
