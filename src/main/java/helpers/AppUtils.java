/*
 * Static helpers: task events go to a java.util.logging Logger at FINE, durations reuse OkHttp's
 * formatter, closeFinally closes without losing the first failure, and logDebug writes to
 * Android's debug log.
 */
package helpers;

import android.util.Log;

import java.io.Closeable;
import java.util.logging.Logger;

import okhttp3.internal.concurrent.TaskLoggerKt;

import tasks.ScheduledQueue;
import tasks.ScheduledTask;

/**
 * Logging and closing helpers of the task and scan code.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Logs, at FINE, an event of a task run: the queue, the padded message and the task's name. */
    public static void logTaskEvent(Logger logger, ScheduledTask task, ScheduledQueue queue, String message) {
        // For example, the message starting (8 characters) is followed by 14 spaces, so task names
        // line up across log lines.
        logger.fine(queue.name + " " + String.format("%-22s", message) + ": " + task.name);
    }

    /** Formats nanoseconds as a six-character duration in s, ms or µs (OkHttp's task log format). */
    public static String formatDuration(long nanos) {
        return TaskLoggerKt.formatDuration(nanos);
    }

    /** Closes the closeable after a failure; a failure of the close is added to the cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // The close failure is attached as suppressed rather than thrown, so the cause stays
            // the exception callers see; cause must not be null.
            cause.addSuppressed(closeFailure);
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
