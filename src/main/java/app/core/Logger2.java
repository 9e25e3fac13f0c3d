/*
 * Static logger that sends each message to up to three sinks. A line is appended to a text file
 * under the external Documents folder when the stored SHARED_FILE_LOGS_ENABLED setting is on;
 * Logcat gets it when debugEnabled is set; and a broadcast limited to the app's own package
 * carries the prefixed text when broadcastEnabled is set. All state is static and none of it is
 * assigned in this class, so until contextRef holds a Context neither the file nor the broadcast
 * is written.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public abstract class Logger2 {
    /**
     * Built once at class load from the external storage root, ending in a slash so the file name
     * can be appended directly.
     */
    public static final String logDir = Environment.getExternalStorageDirectory() + "/Documents/";
    public static boolean debugEnabled;
    public static boolean broadcastEnabled;
    public static final String tagPrefix = "[XPush]-";
    /**
     * Held weakly so the logger does not keep a Context alive; each use calls get() again because
     * it can be cleared at any time.
     */
    public static WeakReference contextRef;

    /**
     * The file line always gets the full stack trace, and when a broadcast is sent it carries the
     * stack trace rather than a short message.
     */
    public static void logException(String tag, Exception exception) {
        writeToFile(tag + " - " + Log.getStackTraceString(exception));
        if (debugEnabled) {
            Log.e(tagPrefix + tag, "Exception: ", exception);
            if (contextRef != null && contextRef.get() != null) {
                Context context = (Context) contextRef.get();
                if (context != null && broadcastEnabled) {
                    context.sendBroadcast(new Intent("ie.imobile.extremepush.action_event_message").putExtra("extras_message", tagPrefix + Log.getStackTraceString(exception)).setPackage(context.getPackageName()));
                    return;
                }
                return;
            }
            return;
        }
        // Without debugEnabled the same broadcast is sent; only the Logcat call is skipped.
        if (contextRef != null && contextRef.get() != null) {
            Context context = (Context) contextRef.get();
            if (context != null && broadcastEnabled) {
                context.sendBroadcast(new Intent("ie.imobile.extremepush.action_event_message").putExtra("extras_message", tagPrefix + Log.getStackTraceString(exception)).setPackage(context.getPackageName()));
                return;
            }
            return;
        }
    }

    public static void logError(String tag, String message) {
        writeToFile(tag + " - " + message);
        if (debugEnabled) {
            Log.e(tagPrefix + tag, message);
        }
        if (contextRef != null && contextRef.get() != null) {
            Context context = (Context) contextRef.get();
            if (context != null && broadcastEnabled) {
                context.sendBroadcast(new Intent("ie.imobile.extremepush.action_event_message").putExtra("extras_message", tagPrefix + message).setPackage(context.getPackageName()));
            }
        }
    }

    /**
     * The file and Logcat get the message text, while the broadcast carries the exception's stack
     * trace instead.
     */
    public static void logErrorWithException(String tag, String message, Exception exception) {
        writeToFile(tag + " - " + message);
        if (debugEnabled) {
            Log.e(tagPrefix + tag, message, exception);
        }
        if (contextRef != null && contextRef.get() != null) {
            Context context = (Context) contextRef.get();
            if (context != null && broadcastEnabled) {
                context.sendBroadcast(new Intent("ie.imobile.extremepush.action_event_message").putExtra("extras_message", tagPrefix + Log.getStackTraceString(exception)).setPackage(context.getPackageName()));
                return;
            }
            return;
        }
    }

    public static void logDebug(String tag, String message) {
        writeToFile(tag + " - " + message);
        if (debugEnabled) {
            Log.d(tagPrefix + tag, message);
        }
        if (contextRef != null && contextRef.get() != null) {
            Context context = (Context) contextRef.get();
            if (context != null && broadcastEnabled) {
                context.sendBroadcast(new Intent("ie.imobile.extremepush.action_event_message").putExtra("extras_message", tagPrefix + message).setPackage(context.getPackageName()));
            }
        }
    }

    /**
     * The setting is read through AppUtils on every call, so changing it affects the very next
     * message.
     */
    public static void writeToFile(String message) {
        try {
            if (contextRef != null && contextRef.get() != null && AppUtils.getBoolean((Context) contextRef.get(), "SHARED_FILE_LOGS_ENABLED", false)) {
                // The pattern kk is the hour from 1 to 24, so a message logged at 00:30 is stamped
                // with 24:30.
                Calendar instance = Calendar.getInstance(Locale.ENGLISH);
                instance.setTimeInMillis(System.currentTimeMillis());
                String line = DateFormat.format("dd-MM-yyyy kk:mm:ss", instance).toString() + "\t" + message;
                File dir = new File(logDir);
                // The result of mkdir is ignored; if the folder cannot be made, createNewFile or
                // the stream throws IOException, which is caught below.
                dir.mkdir();
                File logFile = new File(logDir + "XPushLogsTxt.txt");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Append mode keeps earlier lines, and the stream is closed after each line.
                try (FileOutputStream fileOutputStream = new FileOutputStream(logFile, true)) {
                    fileOutputStream.write((line + System.getProperty("line.separator")).getBytes());
                }
            }
        } catch (FileNotFoundException e) {
            // Failures go only to Logcat under a fixed tag and never back through writeToFile, so
            // a broken log file cannot cause recursion.
            Log.d("Logging", e.getMessage());
        } catch (IOException e) {
            Log.d("Logging", e.getMessage());
        }
    }
}
