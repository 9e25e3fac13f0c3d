/*
 * Loads the serialized session map from the app's files directory. Writes go through a
 * single-thread executor, so session writes never overlap.
 */
package app.session;

import android.content.Context;

import app.core.Logger2;
import app.core.SessionWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stored app sessions: start time in seconds to the session JSON, kept in the file that
 * SessionWriter writes.
 */
public final class MessageParser {
    public static WeakReference contextRef;
    public static boolean sessionStarted;
    public static boolean uploadInProgress;
    public static long sessionStartTime;
    public static int sessionStoreLimit = 1000;
    /**
     * With one thread, each scheduled write finishes before the next begins, in submission order.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    /**
     * Returns an empty map when the context is gone, the file is missing, or reading fails. A
     * failure is logged and not rethrown.
     */
    public static TreeMap<Long, String> readSessionData(WeakReference contextRef) {
        Context context = (Context) contextRef.get();
        if (context != null) {
            File file = new File(context.getFilesDir(), "sessions_log.txt");
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    // Only the TreeMap class is checked here; key and value types are not verified
                    // until entries are used.
                    return (TreeMap<Long, String>) in.readObject();
                } catch (Exception e) {
                    Logger2.logException("f", e);
                }
            }
        }
        return new TreeMap<>();
    }

    /**
     * Writes the sessions and then takes the step of the action on the writer thread, one write
     * at a time.
     */
    public static void scheduleSessionWrite(int action, String userId, WeakReference contextRef, TreeMap sessions, TreeMap popupData) {
        // Returns at once; the write happens later on the writer thread.
        writer.execute(new SessionWriter(action, userId, contextRef, sessions, popupData));
    }
}
