/*
 * Runnable that first serializes the sessions map and the stored session state into
 * sessions_log.txt in the app's private files folder, then takes a follow-up step chosen by
 * action. Action -1 clears the upload flag, 0 ends a session, 1 posts an upload of popupData to
 * the main thread, and 2 switches the user and starts a new session. It reads and sets
 * MessageParser's static uploadInProgress, sessionStarted, sessionStartTime and contextRef, so the
 * order of runs matters. Nothing happens once the context has been collected.
 */
package app.core;

import app.dispatch.DispatchTask;
import app.session.MessageParser;
import app.util.AppUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.TreeMap;

public final class SessionWriter implements Runnable {
    public final WeakReference contextRef;
    public final TreeMap sessions;
    public final int action;
    public final String userId;
    public final TreeMap popupData;

    public SessionWriter(int action, String userId, WeakReference contextRef, TreeMap sessions, TreeMap popupData) {
        this.contextRef = contextRef;
        this.sessions = sessions;
        this.action = action;
        this.userId = userId;
        this.popupData = popupData;
    }

    @Override
    public final void run() {
        if (contextRef != null && contextRef.get() != null) {
            TreeMap sessionMap = this.sessions;
            Logger2.logDebug("f", "Session-Write : " + sessionMap.toString());
            try {
                Context context = (Context) contextRef.get();
                File file = new File(context.getFilesDir(), "sessions_log.txt");
                // The file is overwritten on each run, and its two objects are written in order,
                // so a reader must read the map first and the state second.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     ObjectOutputStream obs = new ObjectOutputStream(fileOutputStream)) {
                    obs.writeObject(sessionMap);
                    obs.writeObject(AppUtils.getSessionState((Context) contextRef.get()));
                }
            } catch (IOException e) {
                Logger2.logException("f", e);
            }
            // This step runs even when the write failed, because the IOException is caught above.
            switch (action) {
                case -1 -> MessageParser.uploadInProgress = false;
                case 0 -> {
                    // Integer division truncates to whole seconds: a session started 95,400 ms ago
                    // gives "95".
                    String duration = String.valueOf((System.currentTimeMillis() - MessageParser.sessionStartTime) / 1000);
                    String start = String.valueOf(MessageParser.sessionStartTime / 1000);
                    Logger2.logDebug("f", new StringBuilder().append("session duration: ").append(duration).append("sec").append(", start at: ").append(start).toString());
                    if (this.contextRef.get() == null) {
                        return;
                    }
                    // When no upload is running, the stored session data is read and handed to
                    // scheduleSessionWrite with action 1, together with a new empty map.
                    if (!MessageParser.uploadInProgress) {
                        if (contextRef.get() != null) {
                            TreeMap messagesMap = MessageParser.readSessionData(contextRef);
                            TreeMap notificationMap = new TreeMap();
                            MessageParser.scheduleSessionWrite(1, null, contextRef, notificationMap, messagesMap);
                        }
                    }
                    MessageParser.sessionStarted = false;
                }
                case 1 -> {
                    // An empty popupData ends the run without setting uploadInProgress, so later
                    // runs can still schedule uploads.
                    if (this.popupData.size() == 0) {
                        return;
                    }
                    // Set before posting so that action 0 and 2 runs made in the meantime skip
                    // scheduling another upload; an action -1 run clears it.
                    MessageParser.uploadInProgress = true;
                    new Handler(Looper.getMainLooper()).post(new DispatchTask(3, this.contextRef, this.popupData, false));
                }
                case 2 -> {
                    MessageParser.sessionStarted = false;
                    // The new user id is stored before the new session starts.
                    AppUtils.setUserId((Context) this.contextRef.get(), this.userId);
                    Context appContext = (Context) this.contextRef.get();
                    // Start a new session for the stored context
                    if (!MessageParser.sessionStarted) {
                        WeakReference reference = new WeakReference<>(appContext);
                        MessageParser.contextRef = reference;
                        MessageParser.sessionStarted = true;
                        if (!MessageParser.uploadInProgress && reference.get() != null) {
                            TreeMap messagesMap = MessageParser.readSessionData(reference);
                            MessageParser.scheduleSessionWrite(1, null, reference, new TreeMap(), messagesMap);
                        }
                        // The start time is taken after the upload is scheduled; action 0 later
                        // measures the session duration from it.
                        MessageParser.sessionStartTime = System.currentTimeMillis();
                    }
                }
                default -> {
                }
            }
        }
    }
}
