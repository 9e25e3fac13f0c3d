/*
 * Checks where log lines go as settings change. With logs enabled, a line goes only to logcat.
 * Once file logs and log intents are switched on in preferences and reloaded, a line also lands in
 * the log file and in a broadcast.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.util.AppUtils;

import com.example.starvegas.AppRun;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @Test
    public void logLinesReachLogcatFileAndBroadcastWhenEnabled() throws Exception {
        try (AppRun run = new AppRun("{}")) {
            // Set before launch, so the connection manager's startup lines are already in logcat.
            app.push.PushHandler.config.logsEnabled = true;
            run.launch();
            assertFalse(ShadowLog.getLogsForTag("[XPush]-ConnectionManager").isEmpty());
            File file = new File(Logger2.logDir + "XPushLogsTxt.txt");
            file.getParentFile().mkdirs();
            // Deleting the file first means that any file found later comes only from this test's
            // calls.
            file.delete();
            Logger2.logDebug("T", "only logcat");
            assertFalse(file.exists());

            AppUtils.getPreferences(run.app).edit().putBoolean("SHARED_FILE_LOGS_ENABLED", true)
                    .putBoolean("shared_logs_enabled", false).putBoolean("shared_log_intents_enabled", true).apply();
            AppUtils.updateSettings(run.app);
            Logger2.logDebug("T", "everywhere");
            assertTrue(new String(Files.readAllBytes(file.toPath())).contains("\tT - everywhere"));
            assertEquals(1, ShadowLog.getLogsForTag("[XPush]-T").size());
            List<Intent> sent = Shadows.shadowOf(run.app).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals("ie.imobile.extremepush.action_event_message", last.getAction());
            // The broadcast carries the message text with the same prefix that the logcat tags
            // use.
            assertEquals("[XPush]-everywhere", last.getStringExtra("extras_message"));
        }
    }
}
